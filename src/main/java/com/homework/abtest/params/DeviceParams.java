/*
 * Read on the fetch worker thread at each request; a null result is sent as an empty field.
 */
package com.homework.abtest.params;

/**
 * The device parameters sent with each experiment request.
 */
public interface DeviceParams {

    String getModel();

    String getOsVersion();

    String getNetworkType();

    String getOperatorId();

    String getOsName();

    String getClientType();
}
