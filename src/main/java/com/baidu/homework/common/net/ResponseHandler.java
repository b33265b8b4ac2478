package com.baidu.homework.common.net;

import com.baidu.homework.common.net.core.NetRequest;

/**
 * Receives the raw response text of a request and returns the text used in its place.
 */
public interface ResponseHandler {
    /**
     * 处理响应
     * @param req 请求对象
     * @param response 原始响应内容
     * @return 处理后的响应内容
     */
    String onResponse(NetRequest<?> req, String response);
}
