/*
 * Shares content to QQ, Qzone, WeChat chat, WeChat timeline and the clipboard, and answers Weibo
 * requests with a not-supported notice, either straight to one channel (directShare) or through a
 * dialog listing channels (showShareDialog); both end in doShare, which calls one per-channel
 * method by id. Both entry points first check the share file, turn shareType into a ShareMode and
 * fill in a default image URL. For shareType 1 with no caller image they render the target page,
 * or decode extra3, into an image file before going on. Per-channel methods pick a path from
 * ShareParams.mode, often downloading an image first and sharing inside the download callback. The
 * bind*CallbackAndListener builders wrap the caller's ShareListener and log success statistics,
 * and the public share*To* methods reach the same channels without a ShareParams.
 */
package com.baidu.homework.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.homework.common.net.FileDownloader;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.dradenor.resource.ResourceUtils;
import com.baidu.homework.share.util.ActivityMethodInvoker;
import com.baidu.homework.share.util.ShareFileUtil;
import com.baidu.homework.share.util.ShareScreenshot;
import com.baidu.homework.share.util.ShareStatistics;
import com.baidu.homework.share.util.ShareToast;
import com.baidu.homework.share.widgets.FixedGridView;
import com.baidu.homework.share.widgets.ShareListView;
import com.syronix.design.dialog.DesignDialog;
import com.syronix.design.dialog.DesignDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShareUtils_Impl extends ShareUtils {
    /**
     * The one dialog helper used by this object: it shows the loading indicator during page
     * capture, builds the channel dialog, and is what dismissViewDialog closes.
     */
    DesignDialog dialogUtil = new DesignDialog();

    /**
     * Returns the field, and dismissViewDialog reaches the dialog through this getter, so a
     * subclass overriding it also changes what gets dismissed.
     */
    @Override
    public DesignDialog getDialogUtil() {
        return dialogUtil;
    }

    /**
     * Called on share-file failure, on the cancel button, after doShare and in many download and
     * result callbacks, so it may run several times for one share.
     */
    public void dismissViewDialog() {
        getDialogUtil().dismiss();
    }

    @Override
    public void directShare(ShareParams shareBuilder) {
        directShareParamFormat(shareBuilder);
    }

    /**
     * Needs shareBuilder.types to hold exactly one channel id by the time directShareAction runs.
     * For shareType 1 with no caller image the share may finish later, inside the page-capture
     * callback, rather than before this method returns.
     */
    public void directShareParamFormat(final ShareParams shareBuilder) {
        // Both the params and their activity must be non-null; otherwise a NullPointerException
        // with this message is thrown before any toast or dialog work.
        Objects.requireNonNull(shareBuilder, "shareBuilder must not be null");
        Objects.requireNonNull(shareBuilder.activity, "shareBuilder's activity must not be null");
        Activity activity = shareBuilder.activity;
        // When the file check fails, the share stops here with a failure toast and a dismiss, and
        // no mode or image URL is changed.
        if (!ShareFileUtil.ensureFileExists(activity, shareBuilder.getFile(),
                shareBuilder.imageUrl, shareBuilder.getChannelIndex())) {
            ShareToast.showResToastWithFlag(activity, R.string.common_share_fail, false);
            dismissViewDialog();
            return;
        }

        // Runs before the shareType 1 branch below; that branch only touches shareType 1, so the
        // modes set here for 3 and 4 survive into dispatch.
        convertShareType(shareBuilder);
        boolean defaultLogo = false;
        // The flag keeps whether the caller gave an image, even though imageUrl is filled with the
        // default icon URL right after; later download paths then always get a non-empty URL,
        // while the shareType 1 choice still sees the original emptiness.
        if (TextUtils.isEmpty(shareBuilder.imageUrl)) {
            shareBuilder.imageUrl = ShareLogo.ICON_URL.url;
            defaultLogo = true;
        }

        // 1: 链接转图片分享
        if (shareBuilder.shareType == 1) {
            // Only when the caller gave no image does shareType 1 turn the link into a picture.
            // With a caller image the mode becomes SHARE, and channels then download imageUrl and
            // share it as a plain image.
            if (defaultLogo) {
                shareBuilder.mode = ShareMode.SHARE_URL2IMG;
                // Empty extra3 means the page at targetUrl is rendered to a file asynchronously.
                // Non-empty extra3 is decoded as Base64 into the file right away, with no loading
                // indicator.
                if (TextUtils.isEmpty(shareBuilder.extra3)) {
                    // The loading indicator stays up until the capture callback runs, and it is
                    // hidden there before the result is checked, so it comes down on success and
                    // failure alike.
                    dialogUtil.showLoading(activity, "处理中...");    //loading开始
                    final File imageFile = ShareFileUtil.getShareFileByType(1);
                    ShareScreenshot.captureWebPage(activity, shareBuilder.targetUrl, imageFile, new ResponseCallback<Integer>() {
                        @Override
                        public void callback(Integer ret) {
                            dialogUtil.hideLoading();     //loading结束
                            // A result of 0 means the capture wrote imageFile; any other value
                            // shows a failure toast and the share is abandoned.
                            if (ret == 0) {
                                // The file must be set before dispatch because the SHARE_URL2IMG
                                // branches of the channel methods read it from shareBuilder.
                                shareBuilder.setFile(imageFile);
                                directShareAction(shareBuilder);
                            } else {
                                ShareToast.showToast("图片生成失败，请稍后重试");
                            }
                        }
                    });
                } else {
                    File imageFile = ShareFileUtil.getShareFileByType(1);
                    // If decoding or writing fails, only a toast is shown and nothing is
                    // dispatched.
                    if (ShareFileUtil.saveBase64ToFile(shareBuilder.extra3, imageFile)) {
                        shareBuilder.setFile(imageFile);
                        directShareAction(shareBuilder);
                    } else {
                        ShareToast.showToast("图片生成失败，请稍后重试");
                    }
                }
            } else {
                shareBuilder.mode = ShareMode.SHARE;
                directShareAction(shareBuilder);
            }
        } else {
            // Other shareTypes keep whatever mode convertShareType set, or the caller's own mode
            // for values other than 3 and 4.
            directShareAction(shareBuilder);
        }
    }

    /**
     * Dispatches to the single channel in types. Zero ids or more than one id shows a
     * parameter-error toast and does nothing else. Example: types [SHARE_TYPE_WX] goes through the
     * interceptor and statistics to doShare with the WeChat id.
     */
    protected void directShareAction(final ShareParams shareBuilder) {
        Activity activity = shareBuilder.activity;
        if (shareBuilder.types.size() == 1) {
            int id = shareBuilder.types.get(0);
            // Passing false makes the helper return the URL unchanged, so this only copies
            // getTargetUrl()'s value into the field that the channel methods read.
            shareBuilder.targetUrl = getShareUrlWithChannelParams(shareBuilder.getTargetUrl(), false, id);
            // An interceptor returning true has taken over the share, so no statistics are logged,
            // nothing is dispatched and the dialog is not dismissed here.
            if (shareBuilder.interceptor != null &&
                    shareBuilder.interceptor.intercept(activity, id, shareBuilder, new ShareExtra() {
            })) {
                return;
            }
            // A direct share has no dialog source, so null is passed as the source.
            statClickMethod(id, null, shareBuilder);
            doShare(shareBuilder, id);
        } else {
            ShareToast.showToast("参数错误");
        }
    }

    /**
     * Defaults to no sharechannel parameter and the FROM_DEFAULT source.
     */
    @Override
    public void showShareDialog(final ShareParams shareBuilder) {
        showShareDialog(shareBuilder, false, ShareSource.FROM_DEFAULT);
    }

    @Override
    public void showShareDialog(ShareParams shareBuilder, ShareSource src) {
        showShareDialog(shareBuilder, false, src);
    }

    /**
     * Does the same preparation as directShareParamFormat but ends by showing the channel dialog.
     * addChannelParams and src are captured by the click handler that initView installs, so they
     * only take effect when the user picks a channel.
     */
    @Override
    public void showShareDialog(final ShareParams shareBuilder, final boolean addChannelParams,
                                final ShareSource src) {
        Objects.requireNonNull(shareBuilder, "shareBuilder must not be null");
        Objects.requireNonNull(shareBuilder.activity, "shareBuilder's activity must not be null");
        Activity activity = shareBuilder.activity;
        if (!ShareFileUtil.ensureFileExists(activity, shareBuilder.getFile(),
                shareBuilder.imageUrl, shareBuilder.getChannelIndex())) {
            ShareToast.showResToastWithFlag(activity, R.string.common_share_fail, false);
            dismissViewDialog();
            return;
        }
        convertShareType(shareBuilder);
        // Computed before imageUrl is overwritten, so it reflects only the caller's input.
        boolean defaultLogo = TextUtils.isEmpty(shareBuilder.imageUrl);
        if (defaultLogo) {
            shareBuilder.imageUrl = ShareLogo.ICON_URL.url;
        }

        // 1: 链接转图片分享
        if (shareBuilder.shareType == 1) {
            if (defaultLogo) {
                shareBuilder.mode = ShareMode.SHARE_URL2IMG;
                if (TextUtils.isEmpty(shareBuilder.extra3)) {
                    // The same dialogUtil later builds the channel dialog, and the callback hides
                    // this loading indicator before innerShowShareDialog runs.
                    dialogUtil.showLoading(activity, "处理中...");    //loading开始
                    final File imageFile = ShareFileUtil.getShareFileByType(1);
                    ShareScreenshot.captureWebPage(activity, shareBuilder.targetUrl, imageFile, new ResponseCallback<Integer>() {
                        @Override
                        public void callback(Integer ret) {
                            dialogUtil.hideLoading();     //loading结束
                            if (ret == 0) {
                                shareBuilder.setFile(imageFile);
                                // For captured pages the channel dialog is only built once the
                                // capture callback reports success.
                                innerShowShareDialog(shareBuilder, addChannelParams, src);
                            } else {
                                ShareToast.showToast("图片生成失败，请稍后重试");
                            }
                        }
                    });
                } else {
                    // Synchronous Base64 path; a decode or write failure shows a toast and no
                    // dialog appears.
                    File imageFile = ShareFileUtil.getShareFileByType(1);
                    if (ShareFileUtil.saveBase64ToFile(shareBuilder.extra3, imageFile)) {
                        shareBuilder.setFile(imageFile);
                        innerShowShareDialog(shareBuilder, addChannelParams, src);
                    } else {
                        ShareToast.showToast("图片生成失败，请稍后重试");
                    }
                }
            } else {
                shareBuilder.mode = ShareMode.SHARE;
                innerShowShareDialog(shareBuilder, addChannelParams, src);
            }
        } else {
            innerShowShareDialog(shareBuilder, addChannelParams, src);
        }
    }

    /**
     * Inflates the share layout, wires its items and handlers through initView, then shows it as a
     * cancelable, animated dialog titled with extraText.
     */
    private void innerShowShareDialog(final ShareParams shareBuilder, final boolean addChannelParams,
                                      final ShareSource src) {
        Activity activity = shareBuilder.activity;
        View contentView = View.inflate(activity, R.layout.common_dialog_new_share, null);
        initView(contentView, shareBuilder, addChannelParams, src);
        // extraText doubles as the dialog title, so an empty value is replaced by the default
        // share string before the builder reads it.
        if (TextUtils.isEmpty(shareBuilder.extraText)) {
            shareBuilder.extraText = activity.getString(R.string.common_share_share);
        }
        // Width is 0 in landscape and half the screen width in portrait; for example a 1080 px
        // wide screen passes 540 as both size arguments to createDialog.
        int width = 0;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DisplayUtil.getScreenWidth() / 2;
        }
        DesignDialogBuilder builder = dialogUtil.createDialog(activity, width, width);
        // When the activity is finishing, the dialog is never shown and the builder created above
        // is simply dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        builder.setView(contentView)
                .setTitle(shareBuilder.extraText.toString())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setAnimated(true)
                .show();
    }

    /**
     * Fills the channel list from shareBuilder and installs the click handlers; the common-item
     * handler captures addChannelParams and src for later clicks.
     */
    private void initView(View view, final ShareParams shareBuilder, final boolean addChannelParams,
                          final ShareSource src) {
        final Activity activity = shareBuilder.activity;
        ShareListView shareRecyclerView = view.findViewById(R.id.share_recycle_view);
        TextView shareCancel = view.findViewById(R.id.common_share_cancel_button);

        // The list's left margin comes from requestCode and its right margin from width whenever
        // either is positive; for example requestCode 24 and width 0 give margins 24 and 0. The
        // cast needs the list's parent in the layout to be a LinearLayout.
        if (shareBuilder.requestCode > 0 || shareBuilder.width > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    shareRecyclerView.getLayoutParams();
            layoutParams.leftMargin = shareBuilder.requestCode;
            layoutParams.rightMargin = shareBuilder.width;
            shareRecyclerView.setLayoutParams(layoutParams);
        }
        FixedGridView gridView = shareRecyclerView.getShareCommonGridView();
        // A positive height sets the grid's column count, for example 4 gives four columns;
        // otherwise the layout's own column count stays.
        if (shareRecyclerView != null && shareBuilder.height > 0) {
            gridView.setNumColumns(shareBuilder.height);
        }
        // Must run before addCommonItems so that items already holds one entry per requested
        // channel when the list reads it.
        initShareType(shareBuilder);
        shareRecyclerView.setDialog(dialogUtil);
        shareRecyclerView.addCommonItems(shareBuilder.items);
        shareRecyclerView.addCustomItems(shareBuilder.extraItems);
        // Custom items use the caller's extraItemBinder, while common channel items go through the
        // binder installed below.
        shareRecyclerView.setCallBack(shareBuilder.extraItemBinder);
        // Each common-item click runs the caller's itemBinder first, then rewrites targetUrl, asks
        // the interceptor, logs statistics and dispatches.
        shareRecyclerView.setCommonCallBack(new ShareItemBinder<ShareItem>() {
            @Override
            public void bind(View view, int position, ShareItem data) {
                if (shareBuilder.itemBinder != null) {
                    shareBuilder.itemBinder.bind(view, position, data);
                }
                // The item's position is the channel id copied from STATIC_SHARE_COMM_ITEM in
                // initShareType.
                int id = data.getPosition();
                // The result is stored back into shareBuilder, so a second click after an
                // intercepted one builds on the already changed URL; with channel params on, QQ
                // then WeChat gives sharechannel=qqFriend_wechatFriend.
                shareBuilder.targetUrl = getShareUrlWithChannelParams(shareBuilder.getTargetUrl(), addChannelParams, id);
                if (shareBuilder.interceptor != null &&
                    shareBuilder.interceptor.intercept(activity, id, shareBuilder, new ShareExtra() {
                })) {
                    return;
                }
                statClickMethod(id, src, shareBuilder);
                doShare(shareBuilder, id);
            }
        });

        // Cancel tells the listener first and then closes the dialog.
        shareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareBuilder.listener != null) {
                    shareBuilder.listener.onShareCancelClick();
                }
                dismissViewDialog();
            }
        });
    }

    /**
     * Logs two events per click: an item click keyed by a channel name plus legacyText, and a
     * channel click carrying mode, URLs, mini program path and file name.
     */
    private void statClickMethod(int id, ShareSource src, ShareParams builder) { //统计信息
        statAtItemClick(id, builder.legacyText);
        statChannelClick(id, builder.mode, builder.targetUrl, builder.imageUrl,
                builder.miniProgramPath, builder.fileName);
    }

    /**
     * Dismisses the dialog right after the channel method returns, even when that method is still
     * waiting on a download; those callbacks often call dismissViewDialog again. An id matching no
     * case only dismisses.
     */
    private void doShare(ShareParams shareBuilder, int id) {
        Activity activity = shareBuilder.activity;
        switch (id) {
            case SHARE_TYPE_QQ:
                toQQ(activity, shareBuilder);
                break;
            case SHARE_TYPE_QZ:
                toQZone(activity, shareBuilder);
                break;
            case SHARE_TYPE_WX:
                toWechat(activity, shareBuilder);
                break;
            case SHARE_TYPE_WX_CIRCLE:
                toWechatCircle(activity, shareBuilder);
                break;
            case SHARE_TYPE_WEIBO:
                toWeibo(activity, shareBuilder);
                break;
            case SHARE_TYPE_COPY:
                toCopy(activity, shareBuilder);
                break;
        }
        dismissViewDialog();
    }

    /**
     * Only shareTypes 3 and 4 set a mode here; shareType 1 is handled by both entry points, and
     * any other value leaves mode untouched.
     */
    private void convertShareType(ShareParams shareBuilder) {
        // 3: 文件, 4: 小程序
        if (shareBuilder.shareType == 3) {
            shareBuilder.mode = ShareMode.SHARE_FILE;
        } else if (shareBuilder.shareType == 4) {
            shareBuilder.mode = ShareMode.SHARE_MINIPROGRAM;
        }
    }

    private void defaultShareType(ShareParams shareBuilder) {
        // Weibo is left out of the default channels. The recursive call sees a non-empty list and
        // goes straight to the loop, so it runs only once more.
        shareBuilder.types = new ArrayList<Integer>();
        shareBuilder.types.add(SHARE_TYPE_QQ);
        shareBuilder.types.add(SHARE_TYPE_QZ);
        shareBuilder.types.add(SHARE_TYPE_WX);
        shareBuilder.types.add(SHARE_TYPE_WX_CIRCLE);
        shareBuilder.types.add(SHARE_TYPE_COPY);
        initShareType(shareBuilder);
    }

    /**
     * Null or empty types are replaced by the default channel list and handled by the recursive
     * call. Otherwise each id below STATIC_SHARE_COMM_ITEM's size that items does not already hold
     * is added; ids at or past that size are skipped. items must be non-null. Example: types [2,
     * 2] adds one item, because contain finds it on the second pass.
     */
    private void initShareType(ShareParams shareBuilder) {
        if (shareBuilder.types == null || shareBuilder.types.size() == 0) {
            defaultShareType(shareBuilder);
            return;
        }
        for (Integer type : shareBuilder.types) {
            if (type < STATIC_SHARE_COMM_ITEM.size() && !contain(shareBuilder.items, type)) {
                ShareItem item = STATIC_SHARE_COMM_ITEM.get(type);
                // A new ShareItem gets the template's title, icon and position, so the static
                // template objects themselves never go into items.
                ShareItem shareItem = new ShareItem();
                shareItem.setTitle(item.getTitle());
                shareItem.setIconRes(item.getIconRes());
                shareItem.setPosition(item.getPosition());
                shareBuilder.items.add(shareItem);
            }
        }
    }

    /**
     * Linear scan comparing each item's position with the channel id; an empty list gives false.
     */
    private boolean contain(List<ShareItem> list, int id) {
        for (ShareItem item : list) {
            if (item.getPosition() == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Binding the callback already reports onShareChannelClick to the listener, before any mode
     * check. The reflective toggles wrap the synchronous QQ calls; in the download branches the QQ
     * call happens in a callback that may run after enableActivityException.
     */
    protected void toQQ(final Activity activity,
                        final ShareParams shareBuilder) {
        final String targetUrl = shareBuilder.targetUrl;
        final QQShareHelper.QQShareCallback shareCallBackListener = bindQQCallbackAndListener(activity,
                shareBuilder.listener, shareBuilder.targetUrl, shareBuilder.imageUrl,
                shareBuilder.miniProgramPath, shareBuilder.fileName);

        disableActivityException(activity);
        // SHARE mode downloads imageUrl and shares the downloaded file as an image.
        if (shareBuilder.mode == ShareMode.SHARE) {
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    QQShareHelper.shareImageToQQ(activity, file, shareCallBackListener);
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_URL2IMG) {
            // SHARE_URL2IMG shares the rendered page image; a null file shows a toast and returns
            // at once.
            File file = shareBuilder.file;
            if (file == null) {
                ShareToast.showTextToast(activity, "图片路径不存在！");
                return;
            }
            QQShareHelper.shareImageToQQ(activity, file, shareCallBackListener);
        } else if (shareBuilder.mode == ShareMode.SHARE_NG) {
            QQShareHelper.shareUrlToQQ(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.imageUrl, targetUrl, shareCallBackListener);
        } else if (shareBuilder.mode == ShareMode.SHARE_FILE) {
            // File mode needs extra1 as the download URL and saves to a unique file built from
            // title and extra2; an empty extra1 does nothing at all.
            if (!TextUtils.isEmpty(shareBuilder.extra1)) {
                File saveFile = ShareFileUtil.createUniqueFile(shareBuilder.title, shareBuilder.extra2);
                NetCallbacks.getInstance().download(saveFile.getPath(), shareBuilder.extra1, new FileDownloader.DownloadListener() {
                    @Override
                    public void onResponse(File downLoadFile) {
                        QQShareHelper.shareFileToQQ(activity, downLoadFile, shareCallBackListener);
                        dismissViewDialog();
                    }
                });
            }
        } else if (shareBuilder.mode == ShareMode.SHARE_MINIPROGRAM) {
            //小程序按链接分享
            QQShareHelper.shareUrlToQQ(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.imageUrl, targetUrl, shareCallBackListener);
        } else {
            // Any other mode shares a link card whose picture is logo.url instead of imageUrl.
            QQShareHelper.shareUrlToQQ(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.logo.url, targetUrl, shareCallBackListener);
        }

        enableActivityException(activity);
    }


    /**
     * 通过反射调用setBlockStartActivityException(false)
     */
    private void disableActivityException(Activity activity) {
        ActivityMethodInvoker.invokeActivityMethod(activity, "setBlockStartActivityException",
                boolean.class, false);
    }

    /**
     * 通过反射调用setBlockStartActivityException(true)
     */
    private void enableActivityException(Activity activity) {
        ActivityMethodInvoker.invokeActivityMethod(activity, "setBlockStartActivityException",
                boolean.class, true);
    }

    /**
     * Same shape as toQQ, but the rendered image is passed with no null check, file mode shows a
     * not-supported toast, and mini program and default modes use logo.url as the card picture.
     */
    protected void toQZone(final Activity activity,
                           final ShareParams shareBuilder) {
        final String targetUrl = shareBuilder.targetUrl;
        final QQShareHelper.QQShareCallback shareCallBackListener = bindQzoneCallbackAndListener(activity,
                shareBuilder.listener, shareBuilder.targetUrl, shareBuilder.imageUrl,
                shareBuilder.miniProgramPath, shareBuilder.fileName);

        disableActivityException(activity);
        if (shareBuilder.mode == ShareMode.SHARE) {
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    QQShareHelper.shareImageToQzone(activity, file, shareCallBackListener);
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_URL2IMG) {
            QQShareHelper.shareImageToQzone(activity, shareBuilder.file, shareCallBackListener);
        } else if (shareBuilder.mode == ShareMode.SHARE_NG) {
            QQShareHelper.shareUrlToQzone(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.imageUrl, targetUrl, shareCallBackListener);
        } else if (shareBuilder.mode == ShareMode.SHARE_FILE) {
            ShareToast.showTextToastWithFlag(activity, "不支持分享文件到QQ空间", false);
        } else if (shareBuilder.mode == ShareMode.SHARE_MINIPROGRAM) {
            //小程序按链接分享
            QQShareHelper.shareUrlToQzone(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.logo.url, targetUrl, shareCallBackListener);
        } else {
            QQShareHelper.shareUrlToQzone(activity, shareBuilder.title, shareBuilder.summary,
                    shareBuilder.logo.url, targetUrl, shareCallBackListener);
        }
        enableActivityException(activity);
    }

    /**
     * No reflective activity toggles here. The title sits in a one-element array as in
     * toWechatCircle, where a callback rewrites it; in this method it is never reassigned. Every
     * path shares to the chat scene.
     */
    protected void toWechat(final Activity activity,
                            final ShareParams shareBuilder) {
        final String targetUrl = shareBuilder.targetUrl;
        final WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity,
                shareBuilder.listener, shareBuilder.targetUrl, shareBuilder.imageUrl,
                shareBuilder.miniProgramPath, shareBuilder.fileName);
        final String[] title = {shareBuilder.getTitle()};
        final String summary = shareBuilder.getSummary();
        final WeixinShareHelper.ShareScene scene = WeixinShareHelper.ShareScene.SESSION;
        // SHARE mode downloads imageUrl and shares it as an image file, then dismisses in the
        // callback.
        if (shareBuilder.mode == ShareMode.SHARE) {
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    shareHelper.shareImageFile(activity, scene, file);
                    dismissViewDialog();
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_URL2IMG) {
            // SHARE_URL2IMG shares the rendered file right away and dismisses.
            shareHelper.shareImageFile(activity, scene, shareBuilder.getFile());
            dismissViewDialog();
        } else if (shareBuilder.mode == ShareMode.SHARE_NG) {
            // SHARE_NG downloads imageUrl to serve as the link card's thumbnail.
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    shareHelper.shareWebPage(activity, scene, title[0], summary, file, targetUrl);
                    dismissViewDialog();
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_FILE) {
            // File mode downloads extra1 to a unique file named from title and extra2 and shares
            // it in the callback; an empty extra1 does nothing.
            if (!TextUtils.isEmpty(shareBuilder.extra1)) {
                File saveFile = ShareFileUtil.createUniqueFile(shareBuilder.title, shareBuilder.extra2);
                NetCallbacks.getInstance().download(saveFile.getPath(), shareBuilder.extra1, new FileDownloader.DownloadListener() {
                    @Override
                    public void onResponse(File downLoadFile) {
                        shareHelper.shareFile(activity, scene, downLoadFile);
                        dismissViewDialog();
                    }
                });
            }
        } else if (shareBuilder.mode == ShareMode.SHARE_MINIPROGRAM) {
            // With no file, the cover comes from imageUrl, or a toast is shown when that is empty;
            // the return keeps the direct call below from running with a null file.
            if (shareBuilder.file == null) {
                if (!TextUtils.isEmpty(shareBuilder.imageUrl)) {
                    downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                        @Override
                        public void onResponse(File file) {
                            shareHelper.shareMiniProgram(activity, shareBuilder.userName,
                                    shareBuilder.title, shareBuilder.summary,
                                    file, targetUrl, shareBuilder.programId,
                                    shareBuilder.shareCount);
                            dismissViewDialog();
                        }
                    });
                } else {
                    ShareToast.showTextToast(activity, "图片路径不存在！");
                }
                return;
            }
            // With a file already present, the mini program is shared synchronously; doShare
            // handles the dismiss.
            shareHelper.shareMiniProgram(activity, shareBuilder.userName,
                    shareBuilder.title, shareBuilder.summary, shareBuilder.file,
                    targetUrl, shareBuilder.programId, shareBuilder.shareCount);
        } else {
            // Default mode needs external storage, otherwise a no-storage toast is shown. An empty
            // imageUrl saves the logo resource to the type 0 share file and shares at once;
            // otherwise imageUrl is downloaded first.
            if (ShareFileUtil.isExternalStorageReady(activity)) {
                if (TextUtils.isEmpty(shareBuilder.imageUrl)) {
                    File file = ShareFileUtil.getShareFileByType(0);
                    ResourceUtils.saveResourceToFile(activity, shareBuilder.logo.resId, file);
                    shareHelper.shareWebPage(activity, scene, title[0], summary, file, targetUrl);
                } else {
                    downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                        @Override
                        public void onResponse(File file) {
                            shareHelper.shareWebPage(activity, scene, title[0], summary, file, targetUrl);
                            dismissViewDialog();
                        }

                        // A failed thumbnail download shows a failure toast and shares nothing.
                        @Override
                        public void onError(VolleyError volleyError) {
                            ShareToast.showResToastWithFlag(activity, R.string.common_share_fail, false);
                        }
                    });
                }
            } else {
                ShareToast.showResToastWithFlag(activity,
                        R.string.common_share_fail_nosd, false);
            }
        }
    }

    /**
     * Timeline version of toWechat. The file is checked once through getValidFile for the
     * rendered-image path; each download callback's own file parameter hides this variable.
     */
    protected void toWechatCircle(final Activity activity,
                                  final ShareParams shareBuilder) {
        final String targetUrl = shareBuilder.targetUrl;
        final WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity,
                shareBuilder.listener, shareBuilder.targetUrl, shareBuilder.imageUrl,
                shareBuilder.miniProgramPath, shareBuilder.fileName);
        final String[] title = {shareBuilder.getTitle()};
        final String summary = shareBuilder.getSummary();
        final WeixinShareHelper.ShareScene scene = WeixinShareHelper.ShareScene.TIMELINE;
        final File file = ShareFileUtil.getValidFile(shareBuilder.getFile());
        if (shareBuilder.mode == ShareMode.SHARE) {
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    shareHelper.shareImageFile(activity, scene, file);
                    dismissViewDialog();
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_URL2IMG) {
            // Uses the file returned by getValidFile rather than the raw getFile value.
            shareHelper.shareImageFile(activity, scene, file);
            dismissViewDialog();
        } else if (shareBuilder.mode == ShareMode.SHARE_NG) {
            downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                @Override
                public void onResponse(File file) {
                    // When the title is still the default, the summary replaces it, and the
                    // timeline card gets that same text as both title and description; title "T"
                    // (the default) with summary "S" sends "S" twice.
                    if (title[0].equals(ShareUtils.SHARE_DEFAULT_TITLE)) {
                        title[0] = summary;
                    }
                    shareHelper.shareWebPage(activity, scene, title[0], title[0], file, targetUrl);
                    dismissViewDialog();
                }
            });
        } else if (shareBuilder.mode == ShareMode.SHARE_FILE) {
            ShareToast.showTextToastWithFlag(activity, "不支持分享文件到朋友圈", false);
        } else if (shareBuilder.mode == ShareMode.SHARE_MINIPROGRAM) {
            // Mini program mode sends shareBuilder.file to the timeline as image bytes.
            shareHelper.shareImageBytes(activity, scene, shareBuilder.file);
            dismissViewDialog();
        } else {
            // Same storage and image logic as toWechat, except the logo is written to the type 1
            // share file.
            if (ShareFileUtil.isExternalStorageReady(activity)) {
                if (TextUtils.isEmpty(shareBuilder.imageUrl)) {
                    File logoFile = ShareFileUtil.getShareFileByType(1);
                    ResourceUtils.saveResourceToFile(activity, shareBuilder.logo.resId, logoFile);
                    shareHelper.shareWebPage(activity, scene, title[0], summary, logoFile, targetUrl);
                } else {
                    downloadImage(shareBuilder.imageUrl, new FileDownloader.DownloadListener() {
                        @Override
                        public void onResponse(File file) {
                            shareHelper.shareWebPage(activity, scene, title[0], summary, file, targetUrl);
                            dismissViewDialog();
                        }

                        @Override
                        public void onError(VolleyError volleyError) {
                            ShareToast.showResToastWithFlag(activity, R.string.common_share_fail, false);
                        }
                    });
                }
            } else {
                ShareToast.showResToastWithFlag(activity, R.string.common_share_fail_nosd, false);
            }
        }
    }


    /**
     * Only shows a not-supported toast; unlike shareUrlToWeibo, the listener is not told anything.
     */
    protected void toWeibo(Activity activity,
                           ShareParams shareBuilder) {
        // 暂不支持微博分享
        ShareToast.showTextToastWithFlag(activity, "暂不支持微博分享", false);
    }

    /**
     * Copies targetUrl as plain text labelled "text". A null URL returns without a toast. Success
     * logs with channel id 4 and an empty image URL. A missing clipboard service or any exception
     * shows a copy-failed toast, and both outcomes then dismiss.
     */
    protected void toCopy(Activity activity, ShareParams shareBuilder) {
        String copyUrl = shareBuilder.targetUrl;
        if (shareBuilder.targetUrl == null) {
            return;
        }

        try {
            ClipboardManager cmb = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", copyUrl);
            if (cmb != null) {
                cmb.setPrimaryClip(clipData);
                statShareSuccess(activity, 4,
                        copyUrl, "", shareBuilder.miniProgramPath);
                ShareToast.showTextToast(activity, "链接已复制");
            } else {
                ShareToast.showTextToast(activity, "复制失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ShareToast.showTextToast(activity, "复制失败");
        }
        dismissViewDialog();
    }

    /**
     * Builds the QQ friend callback. Success logs statistics, notifies, shows a success toast and
     * dismisses. Error notifies with code -1, logs the error by fileName and shows the message.
     * Cancel notifies. All three dismiss the dialog. The listener's onShareChannelClick fires here
     * at bind time, not when the share completes.
     */
    private QQShareHelper.QQShareCallback bindQQCallbackAndListener(final Activity activity,
                                                                    final ShareListener listener,
                                                                    final String targetUrl,
                                                                    final String imageUrl,
                                                                    final String miniProgramPath,
                                                                    final String fileName) {
        QQShareHelper.QQShareCallback callback = new QQShareHelper.QQShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, SHARE_TYPE_QQ, targetUrl, imageUrl, miniProgramPath, fileName);
                if (listener != null) {
                    listener.onShareSuccess(ShareTarget.QQ_FRIEND);
                }
                ShareToast.showResToastWithFlag(activity, R.string.common_share_succes, false);
                dismissViewDialog();
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onShareFail(ShareTarget.QQ_FRIEND, -1, msg);
                }
                ShareStatistics.logQqShareError(fileName);
                ShareToast.showTextToastWithFlag(activity, msg, false);
                dismissViewDialog();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel(ShareTarget.QQ_FRIEND);
                }
                dismissViewDialog();
            }
        };
        if (listener != null) {
            listener.onShareChannelClick(ShareTarget.QQ_FRIEND);
        }
        return callback;
    }

    @Override
    public void shareUrlToQQ(Activity activity, String title, String summary, String imageUrl, String targetUrl, String shareFileName, ShareListener listener) {
        // The public QQ methods pass shareFileName in the miniProgramPath position and the literal
        // "original" as fileName, so their statistics and error logs carry "original".
        QQShareHelper.QQShareCallback callback = bindQQCallbackAndListener(activity, listener, targetUrl, imageUrl, shareFileName, "original");
        QQShareHelper.shareUrlToQQ(activity, title, summary, imageUrl, targetUrl, callback);
    }

    @Override
    public void shareImageToQQ(Activity activity, File file, String shareFileName, ShareListener listener) {
        // The callback is bound, and the channel click reported, before the file check, so a null
        // or missing file still fires onShareChannelClick but never a result callback.
        QQShareHelper.QQShareCallback callback = bindQQCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        if (file == null || !file.exists()) {
            return;
        }
        QQShareHelper.shareImageToQQ(activity, file, callback);
    }

    @Override
    public void shareImageToQQ(final Activity activity, String url, String shareFileName, ShareListener listener) {
        // The image URL is recorded as targetUrl for statistics, with an empty imageUrl.
        final QQShareHelper.QQShareCallback callback = bindQQCallbackAndListener(activity, listener, url, "", shareFileName, "original");
        downloadImage(url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                QQShareHelper.shareImageToQQ(activity, file, callback);
            }
        });
    }

    @Override
    public void shareFileToQQ(Activity activity, File file, String shareFileName, ShareListener listener) {
        QQShareHelper.QQShareCallback callback = bindQQCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        if (file == null || !file.exists()) {
            return;
        }
        QQShareHelper.shareFileToQQ(activity, file, callback);
    }

    @Override
    public void shareFileToQQ(final Activity activity, String title, String saveName, String url, String shareFileName, ShareListener listener) {
        // 下载文件，成功后调用QQ文件分享接口
        final QQShareHelper.QQShareCallback callback = bindQQCallbackAndListener(activity, listener, url, "", shareFileName, "original");
        // An empty URL returns after the channel click was already reported, without downloading.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File saveFile = ShareFileUtil.createUniqueFile(title, saveName);
        NetCallbacks.getInstance().download(saveFile.getPath(), url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                QQShareHelper.shareFileToQQ(activity, file, callback);
            }
        });
    }

    /**
     * Qzone counterpart of bindQQCallbackAndListener reporting QQ_CIRCLE. Here onComplete and
     * onError do not dismiss the dialog; only onCancel does.
     */
    private QQShareHelper.QQShareCallback bindQzoneCallbackAndListener(final Activity activity,
                                                                       final ShareListener listener,
                                                                       final String targetUrl,
                                                                       final String imageUrl,
                                                                       final String miniProgramPath,
                                                                       final String fileName) {
        QQShareHelper.QQShareCallback callback = new QQShareHelper.QQShareCallback() {
            @Override
            public void onComplete() {
                statShareSuccess(activity, SHARE_TYPE_QZ, targetUrl, imageUrl, miniProgramPath, fileName);
                if (listener != null) {
                    listener.onShareSuccess(ShareTarget.QQ_CIRCLE);
                }
                ShareToast.showResToastWithFlag(activity, R.string.common_share_succes, false);
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onShareFail(ShareTarget.QQ_CIRCLE, -1, msg);
                }
                ShareStatistics.logQzoneShareError(fileName);
                ShareToast.showTextToastWithFlag(activity, msg, false);
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onShareCancel(ShareTarget.QQ_CIRCLE);
                }
                dismissViewDialog();
            }
        };
        if (listener != null) {
            listener.onShareChannelClick(ShareTarget.QQ_CIRCLE);
        }
        return callback;
    }

    @Override
    public void shareUrlToQzone(Activity activity, String title, String summary, String imageUrl, String targetUrl, String shareFileName, ShareListener listener) {
        QQShareHelper.QQShareCallback callback = bindQzoneCallbackAndListener(activity, listener, targetUrl, imageUrl, shareFileName, "original");
        QQShareHelper.shareUrlToQzone(activity, title, summary, imageUrl, targetUrl, callback);
    }

    @Override
    public void shareImageToQzone(Activity activity, File file, String shareFileName, ShareListener listener) {
        QQShareHelper.QQShareCallback callback = bindQzoneCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        if (file == null || !file.exists()) {
            return;
        }
        QQShareHelper.shareImageToQzone(activity, file, callback);
    }

    @Override
    public void shareImageToQzone(final Activity activity, String url, String shareFileName, ShareListener listener) {
        // As in the QQ version, the URL goes to statistics as targetUrl.
        final QQShareHelper.QQShareCallback callback = bindQzoneCallbackAndListener(activity, listener, url, "", shareFileName, "original");
        downloadImage(url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                QQShareHelper.shareImageToQzone(activity, file, callback);
            }
        });
    }

    /**
     * Makes a new WeixinShareHelper per call and attaches a listener that logs success statistics
     * and reports to the caller. Failure code -3 becomes a cancel; any other code is passed on as
     * a fail with an empty message, for example -2 gives onShareFail(WEIXIN_FRIEND, -2, ""). No
     * toast or dismiss happens here.
     */
    private WeixinShareHelper bindWxCallbackAndListener(final Activity activity,
                                                        final ShareListener listener,
                                                        final String targetUrl,
                                                        final String imageUrl,
                                                        final String miniProgramPath,
                                                        final String fileName) {
        WeixinShareHelper shareHelper = new WeixinShareHelper();
        WeixinShareHelper.ShareListener callback = new WeixinShareHelper.ShareListener() {
            @Override
            public void onSuccess() {
                statShareSuccess(activity, SHARE_TYPE_WX, targetUrl, imageUrl, miniProgramPath, fileName);
                if (listener != null) {
                    listener.onShareSuccess(ShareTarget.WEIXIN_FRIEND);
                }
            }

            @Override
            public void onFail(int code) {
                if (listener != null) {
                    if (code == -3) {
                        listener.onShareCancel(ShareTarget.WEIXIN_FRIEND);
                    } else {
                        listener.onShareFail(ShareTarget.WEIXIN_FRIEND, code, "");
                    }
                }
            }
        };
        if (listener != null) {
            listener.onShareChannelClick(ShareTarget.WEIXIN_FRIEND);
        }
        shareHelper.setShareListener(callback);
        return shareHelper;
    }

    @Override
    public void shareUrlToWX(Activity activity, String title, String summary, File shareFile, String targetUrl, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, targetUrl, "", shareFileName, "original");
        shareHelper.shareWebPage(
                activity, WeixinShareHelper.ShareScene.SESSION, title, summary, shareFile, targetUrl);
    }

    @Override
    public void shareImageToWx(Activity activity, File file, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        shareHelper.shareImageFile(activity, WeixinShareHelper.ShareScene.SESSION, file);
    }

    @Override
    public void shareImageToWx(final Activity activity, String url, String shareFileName, ShareListener listener) {
        // Unlike the QQ and timeline URL variants, the URL is recorded as imageUrl with an empty
        // targetUrl.
        final WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", url, shareFileName, "original");
        downloadImage(url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                shareHelper.shareImageFile(activity, WeixinShareHelper.ShareScene.SESSION, file);
            }
        });
    }

    @Override
    public void shareBigImageToWx(Activity activity, File file, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        // Sends the image through shareImageBytes instead of shareImageFile.
        shareHelper.shareImageBytes(activity, WeixinShareHelper.ShareScene.SESSION, file);
    }


    @Override
    public void shareFileToWx(Activity activity, File file, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        shareHelper.shareFile(activity, WeixinShareHelper.ShareScene.SESSION, file);
    }

    @Override
    public void shareFileToWx(final Activity activity, String title, String saveName, String url, String shareFileName, ShareListener listener) {
        // 下载文件，成功后调用微信文件分享接口
        final WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, url, "", shareFileName, "original");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File saveFile = ShareFileUtil.createUniqueFile(title, saveName);
        NetCallbacks.getInstance().download(saveFile.getPath(), url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                shareHelper.shareFile(activity, WeixinShareHelper.ShareScene.SESSION, file);
            }
        });
    }

    @Override
    public void shareAudioToWX(Activity activity, String title, String summary, File shareFile, String targetUrl, String musicUrl, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, targetUrl, "", shareFileName, "original");
        shareHelper.shareMusic(activity, WeixinShareHelper.ShareScene.SESSION, title, summary, shareFile, targetUrl, musicUrl);
    }

    @Override
    public void shareProgramToWx(Activity activity, String miniOriginalId, String title, String summary,
                                 File imageFile, String targetUrl, String path, ShareListener listener) {
        // Defaults shareCount to 0.
        shareProgramToWx(activity, miniOriginalId, title, summary, imageFile, targetUrl, path, 0, listener);
    }

    @Override
    public void shareProgramToWx(Activity activity, String miniOriginalId, String title, String summary,
                                 File imageFile, String targetUrl, String path, int shareCount, ShareListener listener) {
        // Mini program shares record empty targetUrl, imageUrl and path in statistics.
        WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", "", "", "original");
        // A null image returns silently after the channel click was reported.
        if (imageFile == null) {
            return;
        }
        shareHelper.shareMiniProgram(activity, miniOriginalId, title, summary, imageFile, targetUrl, path, shareCount);
    }

    @Override
    public void shareProgramToWx(final Activity activity, final String miniOriginalId, final String title, final String summary,
                                 final String imageUrl, final String targetUrl, final String path, final int shareCount, ShareListener listener) {
        final WeixinShareHelper shareHelper = bindWxCallbackAndListener(activity, listener, "", "", "", "original");
        // The cover is downloaded first and the mini program shared in the callback.
        downloadImage(imageUrl, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                shareHelper.shareMiniProgram(activity, miniOriginalId, title,
                        summary, file, targetUrl, path, shareCount);
            }
        });
    }

    /**
     * Timeline counterpart of bindWxCallbackAndListener with the same -3 cancel mapping, reporting
     * WEIXIN_CIRCLE.
     */
    private WeixinShareHelper bindWxCircleCallbackAndListener(final Activity activity,
                                                              final ShareListener listener,
                                                              final String targetUrl,
                                                              final String imageUrl,
                                                              final String miniProgramPath,
                                                              final String fileName) {
        WeixinShareHelper shareHelper = new WeixinShareHelper();
        WeixinShareHelper.ShareListener callback = new WeixinShareHelper.ShareListener() {
            @Override
            public void onSuccess() {
                statShareSuccess(activity, SHARE_TYPE_WX_CIRCLE, targetUrl, imageUrl, miniProgramPath, fileName);
                if (listener != null) {
                    listener.onShareSuccess(ShareTarget.WEIXIN_CIRCLE);
                }
            }

            @Override
            public void onFail(int code) {
                if (listener != null) {
                    if (code == -3) {
                        listener.onShareCancel(ShareTarget.WEIXIN_CIRCLE);
                    } else {
                        listener.onShareFail(ShareTarget.WEIXIN_CIRCLE, code, "");
                    }
                }
            }
        };
        if (listener != null) {
            listener.onShareChannelClick(ShareTarget.WEIXIN_CIRCLE);
        }
        shareHelper.setShareListener(callback);
        return shareHelper;
    }

    @Override
    public void shareUrlToWXCircle(Activity activity, String title, String summary, File shareFile, String targetUrl, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity, listener, targetUrl, "", shareFileName, "original");
        shareHelper.shareWebPage(activity, WeixinShareHelper.ShareScene.TIMELINE, title, summary, shareFile, targetUrl);
    }

    @Override
    public void shareImageToWXCircle(Activity activity, File file, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        shareHelper.shareImageFile(activity, WeixinShareHelper.ShareScene.TIMELINE, file);
    }

    @Override
    public void shareImageToWXCircle(final Activity activity, String url, String shareFileName, ShareListener listener) {
        // The URL is recorded as targetUrl for statistics.
        final WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity, listener, url, "", shareFileName, "original");
        downloadImage(url, new FileDownloader.DownloadListener() {
            @Override
            public void onResponse(File file) {
                shareHelper.shareImageFile(activity, WeixinShareHelper.ShareScene.TIMELINE, file);
            }
        });
    }

    @Override
    public void shareBigImageWXCircle(Activity activity, File file, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        // Sends the image through shareImageBytes instead of shareImageFile.
        shareHelper.shareImageBytes(activity, WeixinShareHelper.ShareScene.TIMELINE, file);
    }

    @Override
    public void shareAudioToWXCircle(Activity activity, String title, String summary, File shareFile, String targetUrl, String musicUrl, String shareFileName, ShareListener listener) {
        WeixinShareHelper shareHelper = bindWxCircleCallbackAndListener(activity, listener, "", "", shareFileName, "original");
        shareHelper.shareMusic(activity, WeixinShareHelper.ShareScene.TIMELINE, title, summary, shareFile, targetUrl, musicUrl);
    }

    @Override
    public void shareUrlToWeibo(Activity activity, String summary, File imageFile, String targetUrl, String title, ShareListener listener) {
        // Weibo is not supported: the listener gets a fail with code -1, a toast is shown and a
        // channel click is still logged, with mode fixed to SHARE.
        if (listener != null) {
            listener.onShareFail(ShareTarget.WEIBO, -1, "暂不支持微博分享");
        }
        ShareToast.showTextToastWithFlag(activity, "暂不支持微博分享", false);
        statChannelClick(SHARE_TYPE_WEIBO, ShareMode.SHARE, targetUrl, "", "", "original");
    }

    @Override
    public void shareToWeibo(Activity activity, ShareMode mode, String text, File imageFile, String targetUrl, String imageUrl, ShareListener listener) {
        // Same not-supported handling as shareUrlToWeibo, but the caller's mode and imageUrl go
        // into the channel-click log.
        if (listener != null) {
            listener.onShareFail(ShareTarget.WEIBO, -1, "暂不支持微博分享");
        }
        ShareToast.showTextToastWithFlag(activity, "暂不支持微博分享", false);
        statChannelClick(SHARE_TYPE_WEIBO, mode, targetUrl, imageUrl, "", "original");
    }

    /**
     * Downloads url to the type 1 share file path and hands the result to callback. Every caller
     * here uses the File passed to the listener, not the returned one.
     */
    private File downloadImage(String url, FileDownloader.DownloadListener callback) {
        File file = ShareFileUtil.getShareFileByType(1);
        NetCallbacks.getInstance().download(file.getAbsolutePath(), url, callback);
        return file;
    }

    /**
     * 修改默认分享链接
     */
    protected String getShareUrlWithChannelParams(String defaultTargetUrl, boolean onlyAddShareChannel, int shareTarget) {
        // With onlyAddShareChannel false the input comes back unchanged. Otherwise a channel name
        // is chosen by id and appended as sharechannel in append mode with "_" as separator, for
        // example "p?a=1" with the QQ id becomes "p?a=1&sharechannel=qqFriend". The copy id and
        // unknown ids leave the URL as it is.
        String newTargetUrl = defaultTargetUrl;
        if (onlyAddShareChannel) {
            // 如果需要统计分享渠道，给分享链接拼接上sharechannel参数
            if (shareTarget == SHARE_TYPE_QQ) {
                newTargetUrl = appendQueryIntoUrl(newTargetUrl,
                        "sharechannel", "qqFriend", true, "_");
            } else if (shareTarget == SHARE_TYPE_QZ) {
                newTargetUrl = appendQueryIntoUrl(newTargetUrl,
                        "sharechannel", "qqZone", true, "_");
            } else if (shareTarget == SHARE_TYPE_WX_CIRCLE) {
                newTargetUrl = appendQueryIntoUrl(newTargetUrl,
                        "sharechannel", "wechatCircle", true, "_");
            } else if (shareTarget == SHARE_TYPE_WX) {
                newTargetUrl = appendQueryIntoUrl(newTargetUrl,
                        "sharechannel", "wechatFriend", true, "_");
            } else if (shareTarget == SHARE_TYPE_WEIBO) {
                newTargetUrl = appendQueryIntoUrl(newTargetUrl,
                        "sharechannel", "sinaWeibo", true, "_");
            }
        }

        return newTargetUrl;
    }

    /**
     * 追加查询参数
     *
     * @param src       源地址
     * @param key       要添加的键
     * @param value     要添加键的值
     * @param append    若添加的参数已经存在，是否追加到后面：true-追加到后面，false-替换原来的值
     * @param partition 追加时原值与新值之间的分隔符
     * @return 追加之后的URL
     */
    private String appendQueryIntoUrl(String src, String key, String value, boolean append, String partition) {
        // An empty src or key yields "", so with channel params on, an empty target URL stays
        // empty.
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) {
            return "";
        }
        Uri sourceUri = Uri.parse(src);
        String targetUrl = "";
        // When the key is already present the query is rebuilt through Uri.Builder in the original
        // name order, with values encoded by the builder. With append, a non-empty old value
        // becomes old + partition + value, for example "p?sharechannel=qqFriend&x=1" plus
        // wechatFriend gives "p?sharechannel=qqFriend_wechatFriend&x=1"; otherwise the value
        // replaces it. getQueryParameter returns only a name's first value, so repeated names keep
        // one entry each.
        if (sourceUri.getQueryParameter(key) != null) {
            Uri.Builder newBuilder = sourceUri.buildUpon();
            newBuilder.clearQuery();
            for (String origin : sourceUri.getQueryParameterNames()) {
                if (key.equals(origin)) {
                    if (append) {
                        String originValue = sourceUri.getQueryParameter(key);
                        if (TextUtils.isEmpty(originValue)) {
                            newBuilder.appendQueryParameter(key, value);
                        } else {
                            newBuilder.appendQueryParameter(key, originValue + partition + value);
                        }
                    } else {
                        newBuilder.appendQueryParameter(key, value);
                    }
                } else {
                    newBuilder.appendQueryParameter(origin, sourceUri.getQueryParameter(origin));
                }
            }
            targetUrl = newBuilder.toString();
        } else {
            // When the key is absent, plain string concatenation is used without encoding the
            // value, joining with "&" if src already contains "?" and "?" otherwise; "p" becomes
            // "p?sharechannel=qqZone".
            targetUrl = src + (src.contains("?") ? "&" : "?") + key + "=" + value;
        }
        return targetUrl;
    }

    /**
     * Maps a channel id to the name logged for item clicks; an unknown id logs an empty channel.
     * useFor carries the caller's legacyText.
     */
    protected static void statAtItemClick(int id, String useFor) {
        String channel;
        switch (id) {
            case SHARE_TYPE_QQ:
                channel = "qqfriend";
                break;
            case SHARE_TYPE_QZ:
                channel = "qzone";
                break;
            case SHARE_TYPE_WX:
                channel = "wxfriend";
                break;
            case SHARE_TYPE_WX_CIRCLE:
                channel = "wxcircle";
                break;
            case SHARE_TYPE_WEIBO:
                channel = "weibo";
                break;
            case SHARE_TYPE_COPY:
                channel = "link";
                break;
            default:
                channel = "";
                break;
        }
        ShareStatistics.logAtShareClick(channel, useFor);
    }

    /**
     * The mode is reduced to a flag: 1 for INVITE and 0 for every other mode, including null.
     */
    protected static void statChannelClick(int id, ShareMode mode, String targetUrl, String imageUrl,
                                           String miniPath, String fileName) {
        ShareStatistics.logChannelClick(
                id, mode == ShareMode.INVITE ? 1 : 0,
                targetUrl, imageUrl, miniPath, fileName);
    }

    /**
     * The five-argument overload logs an empty file name; toCopy is its caller in this class.
     */
    private static void statShareSuccess(Activity activity, int id, String targetUrl,
                                         String imageUrl, String miniPath) {
        ShareStatistics.logShareSuccess(activity, id, targetUrl, imageUrl, miniPath, "");
    }

    private static void statShareSuccess(Activity activity, int id, String targetUrl,
                                         String imageUrl, String miniPath, String fileName) {
        ShareStatistics.logShareSuccess(activity, id, targetUrl, imageUrl, miniPath, fileName);
    }
}
