/*
 * Holds the parameters for opening the share dialog, with the constructor filling defaults so a
 * caller only sets what it needs: the title falls back to the app label from
 * CoreShareUtils.getAppName and the url to a string resource.
 */
package com.syronix.action.data;

import com.baidu.homework.base.AppContextHolder;
import com.syronix.action.utils.CoreShareUtils;
import com.syronix.common.R;

import java.util.List;

/**
 * 调起分享弹窗数据
 */
public class PluginShareData {
    public String title;
    public String content;
    public String url;
    public String imgUrl;
    public String origin;
    public String icon;
    public String imgBase64;
    public String fileExtension;
    public List<Long> channelArray;
    public long style;
    public long shotScreen;
    public long directChannel;
    //小程序id
    public String miniProgramId;
    //小程序路径
    public String miniProgramPath;
    public String contentWeiBo;

    public String contentWeibo;

    /**
     * Every String field other than title and url starts as an empty string rather than null,
     * while channelArray stays null and style and shotScreen stay 0.
     */
    public PluginShareData() {
        this.title = CoreShareUtils.getAppName();
        this.content = "";
        this.url = AppContextHolder.getApplication().getString(R.string.common_share_yingyongbao);
        this.imgUrl = "";
        this.origin = "";
        this.icon = "";
        this.imgBase64 = "";
        this.fileExtension = "";
        // The value -1 is set explicitly because the long would otherwise start at 0.
        this.directChannel = -1L;
        this.miniProgramId = "";
        this.miniProgramPath = "";
        this.contentWeiBo = "";
        this.contentWeibo = "";
    }

}
