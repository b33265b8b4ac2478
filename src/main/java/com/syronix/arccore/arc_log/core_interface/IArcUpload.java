/*
 * The callback contract for uploading one finished log file.
 */
package com.syronix.arccore.arc_log.core_interface;

import java.io.File;

/**
 * Given to the Arc core: uploads one finished log file to uploadUrl; method is the log type.
 */
public interface IArcUpload {

    void upload(String method, String uploadUrl, File file);
}
