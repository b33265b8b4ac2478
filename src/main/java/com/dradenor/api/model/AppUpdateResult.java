/*
 * Plain update-offer record with public fields. Every field starts at 0 or an empty string, so a
 * reply that leaves out hasUpgrade or forceUpdate reads as no update and not forced.
 */
package com.dradenor.api.model;

/**
 * An app update offer, as UpdateChecker reads it (AccountApi.checkAppUpdate fills it).
 */
public class AppUpdateResult {
    /** Id of the update task, echoed back by reportAppUpdate. */
    public long updateId = 0;
    /** Version name of the offered APK; also names the saved file. */
    public String versionName = "";
    public String apkVersion = "";
    /** 1 when an update is offered. */
    public int hasUpgrade = 0;
    /** MD5 of the APK. */
    public String md5 = "";
    public String downloadUrl = "";
    /** 1 when the update is forced. */
    public int forceUpdate = 0;
    public String title = "";
    public String description = "";
    public String tipUrl = "";
}
