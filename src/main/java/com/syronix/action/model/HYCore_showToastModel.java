/*
 * Parameter and result shapes of the page call showToast; a new Param starts with position 1.
 */
package com.syronix.action.model;

import java.io.Serializable;

/*
 * tag: showToast
 * label: 显示toast
 */
public class HYCore_showToastModel {
    static public class Param implements Serializable {
        // toast text
        public String content;
        // 0 top, 1 center, 2 bottom
        public long position = 1;
    }

    static public class Result implements Serializable {
        public boolean isSuc;
    }
}
