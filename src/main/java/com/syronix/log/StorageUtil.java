/*
 * Reports whether the app's external files directory exists and can be written, giving false when
 * that directory is unavailable.
 */
package com.syronix.log;

import com.baidu.homework.base.AppContextHolder;

import java.io.File;

public class StorageUtil {
	public static boolean isExternalWritable() {
        File file = AppContextHolder.getContext().getExternalFilesDir(null);
        return file != null && file.canWrite();
	}
}
