// Stands in for the passport SDK's gender type (com.baidu.sapi2.social.config.Sex), which no
// registry serves: the three values with the numbers the app's server and pages use
// (0 unknown, 1 male, 2 female), read from and written to JSON as those numbers.
package com.baidu.sapi2.social.config;

import com.google.gson.annotations.SerializedName;

public enum Sex {
    @SerializedName("0") UNKNOWN(0, "未知"),
    @SerializedName("1") MALE(1, "男"),
    @SerializedName("2") FEMALE(2, "女");

    public final int sexType;
    private final String displayName;

    Sex(int sexType, String displayName) {
        this.sexType = sexType;
        this.displayName = displayName;
    }

    public int getSexType() {
        return sexType;
    }

    /** The word shown for this gender. */
    public String getName() {
        return displayName;
    }

    /** The value for a number; any other number is UNKNOWN. */
    public static Sex getSex(int sexType) {
        for (Sex s : values()) {
            if (s.sexType == sexType) return s;
        }
        return UNKNOWN;
    }
}
