/*
 * Read on the fetch worker thread; a null getter result is sent as an empty field.
 */
package com.homework.abtest.api;

/**
 * The app's own parameters sent with each experiment request.
 */
public interface CustomParams {

    String getChannel();

    String getUmsChannel();

    String getGrade();

    String getUid();

    String getAppId();
}
