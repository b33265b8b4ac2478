/*
 * Turns a CommonShareBean from the bridge into ShareUtils.ShareParams. It then shows either the
 * share chooser or a direct share to one channel, and reports the outcome to the bridge callback
 * through ShareResultHandler. shareStyle decides both the ShareMode and the share type. A negative
 * directChannel means the chooser, and zero or above names the single channel. A null activity or
 * null data returns with no callback.
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.share.ShareUtils;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.export.IShareExport;
import com.syronix.export.ShareCallback;
import com.dradenor.sports.utils.share.ShareFacade;
import com.dradenor.sports.utils.share.ShareResultHandler;

import java.util.ArrayList;

/**
 * 分享 Bridge 接口实现类
 */
public class ShareBridgeImpl implements IShareExport {

    /**
     * 执行分享
     * @param activity Activity 上下文
     * @param shareData 分享数据
     * @param callback 分享回调
     */
    @Override
    public void share(Activity activity, CoreShareWebAction.CommonShareBean shareData, ShareCallback callback) {
        if (activity == null || shareData == null) {
            return;
        }

        // Exceptions from building params or from ShareFacade are only printed; the callback is
        // never told.
        try {
            // 创建分享结果处理器
            ShareResultHandler resultHandler = new ShareResultHandler((isSuccess, contextId) -> {
                // 通过 Bridge 接口回调分享结果
                notifyShareCallback(callback, isSuccess, contextId);
            });

            // 转换分享模式
            ShareUtils.ShareMode shareMode = convertShareMode(shareData.shareStyle);

            // 计算分享类型
            int shareType = calculateShareType(shareData);

            // 判断是否直接分享到指定渠道
            if (shareData.directChannel < 0) {
                // 显示分享选择框
                ShareFacade.showShareDialog(buildShareParams(activity, shareData, shareMode, shareType, resultHandler));
            } else {
                // 直接分享到指定渠道
                if (shareData.typeArr == null) {
                    // A direct share rewrites the caller's typeArr in place so that it holds only
                    // directChannel. For example, [1, 2] with directChannel 4 becomes [4].
                    shareData.typeArr = new ArrayList<>();
                } else {
                    shareData.typeArr.clear();
                }
                shareData.typeArr.add(shareData.directChannel);

                ShareFacade.directShare(buildShareParams(activity, shareData, shareMode, shareType, resultHandler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler's result is dropped when the bridge passed no callback.
     */
    private static void notifyShareCallback(ShareCallback callback, boolean isSuccess, int contextId) {
        if (callback != null) {
            callback.shareCallback(isSuccess, contextId);
        }
    }

    /**
     * 转换分享模式
     * @param shareStyle SDK层定义的分享样式
     * @return ShareUtils.ShareMode 业务层定义的分享模式
     */
    private ShareUtils.ShareMode convertShareMode(int shareStyle) {
        // Styles 0, 1 and 3 map to their own modes. Any other value, such as 2, falls back to
        // SHARE_NG, the same as 0.
        if (shareStyle == 0) {
            return ShareUtils.ShareMode.SHARE_NG;
        } else if (shareStyle == 1) {
            return ShareUtils.ShareMode.SHARE;
        } else if (shareStyle == 3) {
            return ShareUtils.ShareMode.SHARE_FILE;
        }
        return ShareUtils.ShareMode.SHARE_NG;
    }

    /**
     * 计算分享类型
     * @param shareData 分享数据
     * @return int 分享类型
     */
    private int calculateShareType(CoreShareWebAction.CommonShareBean shareData) {
        // The result is 1 only for style 1 with shotScreen 1 or a non-empty imgBase64, 3 for style
        // 3, and 0 otherwise. For example, style 1 with shotScreen 0 and an empty imgBase64 gives
        // 0.
        int shareType = 0;

        // 如果分享样式是普通样式，并且需要截图或带有图片 Base64，传 1
        if (shareData.shareStyle == 1 &&
                (shareData.shotScreen == 1 || !TextUtils.isEmpty(shareData.imgBase64))) {
            shareType = 1;
        }

        // 如果是文件分享，设置为 3
        if (shareData.shareStyle == 3) {
            shareType = 3;
        }

        return shareType;
    }

    /**
     * 构建分享参数
     */
    private ShareUtils.ShareParams buildShareParams(Activity activity, CoreShareWebAction.CommonShareBean shareData,
                                                    ShareUtils.ShareMode shareMode, int shareType,
                                                    ShareResultHandler resultHandler) {
        // shareUrl fills both extra1 and the target URL. The path joins the title and the Weibo
        // text with a newline, so a null field appears as the text "null" there.
        return new ShareUtils.ShareParams()
                .setActivity(activity)
                .setExtra2(shareData.fileExtension)
                .setExtra1(shareData.shareUrl)
                .setTitle(shareData.shareTitle)
                .setSummary(shareData.shareContent)
                .setTargetUrl(shareData.shareUrl)
                .setPath(shareData.shareTitle + "\n" + shareData.shareTextWeibo)
                .setMiniProgramPath(shareData.shareOrigin)
                .setImageUrl(shareData.shareImg)
                .setExtra3(shareData.imgBase64)
                .setMode(shareMode)
                .setListener(resultHandler.shareListener)
                .setShareType(shareType)
                .setTypes(shareData.typeArr);
    }

}
