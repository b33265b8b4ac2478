/*
 * Methods a page host implements so its UI can be driven: title text and title bar visibility,
 * swipe-back, a right progress indicator, and a share button set from separate fields, from a
 * share bean, or shown or hidden by a flag.
 */
package com.syronix.page;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;

import java.util.List;

public interface HybridPageView {
    void setTitleText(String title);

    void showShareButton(String title, String content, String path,
                         String miniProgramId, String imgpath, String follow, List<Integer> channel,
                         HybridWebView.ShareListener callback);

    void showShareButton(boolean show);

    void setPageSwapBackEnabled(boolean enable);

    void setTitleBarVisible(boolean visible);

    void showRightProgress(boolean visible);

    void showShareButton(CoreShareWebAction.CommonShareBean shareBean);
}
