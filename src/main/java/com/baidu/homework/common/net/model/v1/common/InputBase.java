package com.baidu.homework.common.net.model.v1.common;

import java.util.Map;

/**
 * The input of one request model: where the request goes, how it is sent and what the reply is
 * parsed into.
 * <p>
 * A model's Input sets the fields in its constructor and returns its values from
 * {@link #getParams()}; {@code NetCallbacks} turns that into an HTTP request.
 */
public abstract class InputBase {

    /**
     * Class that the reply's "data" object is parsed into. String.class means the whole reply text
     * is handed over unparsed.
     */
    public Class<?> __aClass;

    /**
     * Path below the host, such as "/sports/medal/use", or a full http(s) URL.
     */
    public String __url;

    /**
     * 0 sends a GET, 1 a POST (the numbers of Volley's Request.Method).
     */
    public int __method;

    /**
     * Host id that picks the host through HostConfig.getHost; "" is the base host.
     */
    public String __pid = "";

    /**
     * When set, this text is sent as the application/json body of a POST.
     */
    public String __jsonBody;

    /**
     * When true, {@link #__method} is used even by the call forms that always POST.
     */
    public boolean __forceMethod;

    /**
     * The request parameters. Null values are left out of the request.
     */
    public abstract Map<String, Object> getParams();
}
