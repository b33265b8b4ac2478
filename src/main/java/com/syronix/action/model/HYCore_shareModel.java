package com.syronix.action.model;

import com.baidu.homework.base.AppContextHolder;
import com.syronix.action.utils.CoreShareUtils;
import com.syronix.common.R;

import java.io.Serializable;
import java.util.List;

/*
 * tag: share
 * label: 调用分享
 * description: 调用分享
 */
public class HYCore_shareModel {
    /**
     * Field initializers run on every construction, so each new Param calls
     * CoreShareUtils.getAppName() and the string lookup for url. directChannel starts at -1.
     * contentWeiBo and contentWeibo are separate fields that differ only in case.
     */
    static public class Param implements Serializable {
        //分享图标的类型：0：图标为分享图标（默认）1：图标为默认应用安装图片，暂时无效
        public long style;
        //信息体标题
        public String title = CoreShareUtils.getAppName();
        //信息体子标题
        public String content = "";
        //信息体播单url
        public String url = AppContextHolder.getApplication().getString(R.string.common_share_yingyongbao);
        //信息体图标url http://或https://开头的http网络图片地址
        public String imgUrl = "";
        //信息体发布来源名称
        public String origin = "";
        //主要调用的本地图标（本地assets内的图片）
        public String icon = "";
        //base64格式的图片文件
        public String imgBase64 = "";
        //图片文间文件，可以为空，为空时将根据imgBase64文件自动填写png等文件名后缀
        public String fileExtension = "";
        //是否截屏分享
        public long shotScreen;
        //分享渠道,数据结构为['save' 'weichat' 'pengyouquan' 'qq' 'qqzone' 'weibo' 'copy' 'dial' 'image', 'miniprogram'] , , , ,
        public List<Object> channelArray;
        /*----- 多变量渠道分享 -----**/
        //当为多变量必传量时模式为单一渠道分享
        public long directChannel = -1;
        //小程序id
        public String miniProgramId = "";
        //小程序路径
        public String miniProgramPath = "";
        //微博特定文案
        public String contentWeiBo = "";
        //微博特定文案
        public String contentWeibo = "";
    }
    
    /**
     * result 0 means cancelled, 1 the app was woken, and 2 no feedback; an unset result also reads
     * as 0.
     */
    static public class Result implements Serializable {
        //分享类型,0表示应用取消，1表示应用被唤醒，2表示无反馈，即触发分享后应用立即退到后台。详见map里wx的字段定义
        public long result;
        //错误信息
        public String message;
        //具体分享到哪个渠道：['wx' 'wx_gif' 'wx_txt' 'wx_miniprogram' 'qq' 'qq_txt' 'weibo' 'weibo_txt' 'save' 'dial' 'copy' 'image' 'default']
        public long shareType;
    }
}
