/*
 * Argument and reply shapes for an HTTP request sent through native code: the argument names the
 * target, method, parameters and headers, and the reply returns data or error tips.
 */
package com.syronix.action.model;

import java.io.Serializable;
import java.util.Map;

/*
* tag: httpRequest
* label: http请求
* description: 通过native向服务端发起http(s)请求，返回网络请求结果，如token等。
*/
public class HYCore_httpRequestModel {
  static public class Param implements Serializable{
      // 服务端请求url
      public String url;
      // 请求方式，get或post
      public String type;
      // 请求参数
      public Map<String, Object> params;
      // 请求头参数
      public Map<String, Object> headers;
      /**
       * Open key-value map of extra settings; no keys are fixed here.
       */
      public Map<String, Object> config;
  }

  static public class Result implements Serializable{
      public long errCode;
      // 服务端返回数据
      public Map<String, Object> data;
      // 错误提示，如网络不通等
      public String errorTips;
      // 是否进行了重新加载
      public long loadTimes;
  }
}
