/*
 * Opens MorePhotoShowActivity with the given paths and selected index, a fixed false flag and the
 * "image_preview" tag. isPrivate counts as true only when it equals 1, and a null activity does
 * nothing.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;

import com.syronix.export.IImagePreviewExport;
import com.dradenor.sports.common.photo.MorePhotoShowActivity;

/**
 * 多图展示 Bridge 接口实现类
 */
public class MorePhotoBridgeImpl implements IImagePreviewExport {

    @Override
    public void showImages(Activity activity, String[] imagePaths, int selectedIndex, int isPrivate) {
        if (activity != null) {
            activity.startActivity(MorePhotoShowActivity.createShowIntent(activity,
                    imagePaths, false, "image_preview", selectedIndex, isPrivate == 1));
        }
    }
}
