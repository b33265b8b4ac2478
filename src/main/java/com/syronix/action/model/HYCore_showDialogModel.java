package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: showDialog
 * label: 显示弹窗
 * description: 显示弹窗
 */
public class HYCore_showDialogModel {
    /**
     * A null title hides the title bar, and a null neutralText hides that button. cancelOutside
     * defaults to 1.
     */
    static public class Param implements Serializable {
        //弹框标题 无则不显示标题栏
        public String title;
        //弹框描述文字
        public String description;
        //确定按钮文字
        public String positiveText;
        //取消按钮文字
        public String negativeText;
        //中立按钮文字 缺省则不显示
        public String neutralText;
        //true点击弹框以外可取消弹框
        public long cancelOutside = 1;
    }
    
    static public class Result implements Serializable {
        //返回用户选择结果
        public String res;
    }
}
