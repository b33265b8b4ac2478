/*
 * Gson-mapped names of the two config files under a sport's ai key.
 */
package com.syronix.sport.config;

import com.google.gson.annotations.SerializedName;

public class ConfigFiles {
    @SerializedName("config_file")
    public String configFile;

    @SerializedName("ml_config_file")
    public String mlConfigFile;
}
