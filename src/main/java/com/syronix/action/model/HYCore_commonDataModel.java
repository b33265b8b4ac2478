package com.syronix.action.model;

import java.io.Serializable;
import java.util.Map;

/*
 * tag: commonData
 * label: 获取公共数据
 * description: 获取公共数据
 */
public class HYCore_commonDataModel {
    /**
     * Takes no input; everything comes back in Result.
     */
    static public class Param implements Serializable {
    }
    
    /**
     * Numeric fields are long and start at 0, so an unset lon, lat, statusBarHeight or conn reads
     * as 0, not as missing. Screen width, height, density and scale travel as strings. devt counts
     * milliseconds since the epoch, e.g. 1000 one second after it; devtStr holds the same value as
     * a string. otherData is a Map, so a Result serializes only if its values are Serializable.
     */
    static public class Result implements Serializable {
        //接口版本号
        public long vc;
        //接口版本号名称
        public String vcname;
        //提交给优化报名API的总版本号
        public long sdk;
        //广告标记字段，兼容c：1.adid
        public String adid;
        //渠道id
        public String channel;
        //推广渠道信息，兼容c 2.ca
        public String ca;
        //拓展推广渠道信息，兼容c 3.caStr
        public String caStr;
        //网络类型
        public String nt;
        //运营商ID 目前同nt字段
        public String networkid;
        //UA中ChannleID，新版本会把channelid合并到一个字段,与channel值一样，兼容c 5.pad
        public String pad;
        //用户token
        public String token;
        //屏幕宽度
        public String width;
        //屏幕高度
        public String height;
        //屏幕密度
        public String density;
        //屏幕缩放系数
        public String scale;
        //原始设备id ,没有调用ZybDevice库的，和ykvc使用同一个md5加密；鉴权时使用
        public String did;
        //设备id
        public String devid;
        //原始设备id md5加密， 兼容c 7.cuid
        public String cuid;
        //经度
        public long lon;
        //纬度
        public long lat;
        //操作系统名称
        public String os;
        //操作系统版本
        public String os_version;
        //手机，iOS 版本类型
        public String devicemodel;
        //鉴权签名device
        public String device;
        //鉴权签名version
        public String route_version;
        //mac地址
        public String mac;
        //用户ID
        public String ykvc;
        //进行了替换(zuoyeb)，用ykvc代替   11.zbkvc
        public String zbkvc;
        //milliseconds 从1970.01.01 00:00:00 GMT 至今的毫秒数  12.devt
        public long devt;
        //用于添加字符串类型的devt  13.devtStr
        public String devtStr;
        //获取手机槽位数  14.conn
        public long conn;
        
        /************ 以下信息为可选	 *************/
        //广点通id  15.gt
        public String gt;
        //应用Id   16.appid
        public String appid;
        //iOS 广告标识  17.idfa
        public String idfa;
        //业务id    18.subAppId
        public String subAppId;
        //包名，短剧使用   19.pkgname
        public String pkgname;
        //品牌 20.brand
        public String brand;
        //省 21.province
        public String province;
        //市 22.city
        public String city;
        //区 23.area
        public String area;
        //百度年级 24.BD_gradeId
        public String BD_gradeId;
        //statusBar高度 单位为dp 25.statusBarHeight
        public long statusBarHeight;
        //是否是全面屏 26.isNotchScreen
        public String isNotchScreen;
        //刘海屏高度 27.notch_height
        public String notch_height;
        //横竖屏控制 28.screen_orientation
        public long screen_orientation;
        //标记当前的屏幕密度 29.screen_density
        public long screen_density;
        //用于鉴权的ua,以adid为基础字段 30.ua
        public String ua;
        //用于redux中url上添加的字段 31.otherData
        public Map<String, Object> otherData;
    }
}
