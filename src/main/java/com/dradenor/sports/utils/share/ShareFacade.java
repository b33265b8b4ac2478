/*
 * Static entry point that forwards each share request unchanged to one ShareUtils_Impl held in a
 * class-wide field, so callers never create or hold a ShareUtils themselves. Each method checks
 * that field for null and does nothing when it is null. No method returns a result; outcomes reach
 * the caller only through the ShareListener passed in, where the method takes one.
 */
package com.dradenor.sports.utils.share;

import android.app.Activity;

import com.baidu.homework.share.ShareUtils;
import com.baidu.homework.share.ShareUtils_Impl;

import java.io.File;

public class ShareFacade {
    /**
     * Created once when the class loads and shared by every caller; nothing in this class
     * reassigns it.
     */
    private static ShareUtils shareImpl = new ShareUtils_Impl();

    public static void showShareDialog(ShareUtils.ShareParams shareParams) {
        if (shareImpl != null) {
            shareImpl.showShareDialog(shareParams);
        }
    }

    public static void directShare(ShareUtils.ShareParams shareParams) {
        if (shareImpl != null) {
            shareImpl.directShare(shareParams);
        }
    }

    public static void shareImageToQQ(Activity activity, File file, String str, ShareUtils.ShareListener shareListener) {
        if (shareImpl != null) {
            shareImpl.shareImageToQQ(activity, file, str, shareListener);
        }
    }

    public static void shareImageToQzone(Activity activity, File file, String str, ShareUtils.ShareListener shareListener) {
        if (shareImpl != null) {
            shareImpl.shareImageToQzone(activity, file, str, shareListener);
        }
    }

    public static void shareImageToWx(Activity activity, File file, String str, ShareUtils.ShareListener shareListener) {
        if (shareImpl != null) {
            shareImpl.shareImageToWx(activity, file, str, shareListener);
        }
    }

    public static void shareImageToWXCircle(Activity activity, File file, String str, ShareUtils.ShareListener shareListener) {
        if (shareImpl != null) {
            shareImpl.shareImageToWXCircle(activity, file, str, shareListener);
        }
    }

    /**
     * Unlike the image methods, this takes a ShareMode and two extra strings, and passes all seven
     * arguments through in the same order.
     */
    public static void shareToWeibo(Activity activity, ShareUtils.ShareMode shareMode, String str, File file, String str2, String str3, ShareUtils.ShareListener shareListener) {
        if (shareImpl != null) {
            shareImpl.shareToWeibo(activity, shareMode, str, file, str2, str3, shareListener);
        }
    }
}
