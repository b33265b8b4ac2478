package com.syronix.arc.strategy.trigger;

/**
 * Constant order fixes each ordinal; NONE comes first and stands for no trigger given.
 */
public enum StrategyTriggerType {


    NONE, // 等同于未指定 trigger

    /**
     * app 启动事件
     */
    APP_ON,
    /**
     * app 退出事件
     */
    APP_OFF,
    /**
     * app 进入前台
     */
    APP_FORGROUD,
    /**
     * app 进入后台
     */
   APP_BACKGROUD,

    /**
     * app 进入直播房间
     */
    ENTER_ROOM,
    /**
     * app 退出直播房间
     */
    EXIT_ROOM,

    /**
     * 文件大小
     */
    FILESIZE_THRESHOLD,

    //---------  下面是 user define 事件
    /**
     * 用户自定义事件
     */
    USER_DEFINE
}
