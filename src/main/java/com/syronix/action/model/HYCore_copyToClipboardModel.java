package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: copyToClipboard
 * label: 设置剪切板
 * description: 将字符串拷贝至剪切板
 */
public class HYCore_copyToClipboardModel {
    /**
     * hint has three cases: an empty string disables the prompt, null uses the default one, and
     * any other text is shown. Keep "" and null distinct.
     */
    static public class Param implements Serializable {
        //拷贝内容
        public String content;
        //弹框提示,取值为空字符串禁用还，传undefined表示采用默认提示，其他作为提示语
        public String hint;
    }
    
    static public class Result implements Serializable {
    }
}
