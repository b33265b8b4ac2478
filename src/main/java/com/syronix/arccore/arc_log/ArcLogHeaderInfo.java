/*
 * A plain holder of device description lines, each starting as an empty string so an unfilled line
 * carries no null.
 */
package com.syronix.arccore.arc_log;

/**
 * The device lines the Arc core writes at the head of each log file. The core reads these fields
 * by name.
 */
public class ArcLogHeaderInfo {

    public String brandAndModel = "";
    public String model = "";
    public String osVersion = "";
    public String brand = "";
    public String cpuAbi = "";
    public String screenResolution = "";
    public String storageInfo = "";
    public String memoryInfo = "";
    public String appVersionInfo = "";
    public String emptyInfo = "";
}
