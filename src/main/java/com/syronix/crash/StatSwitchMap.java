/*
 * Renames statistics events through a static table that is filled only when the version is set to
 * 11. While the version is 11, getSwitchName answers from the table; any other version passes
 * names through unchanged.
 */
package com.syronix.crash;

import java.util.HashMap;
import java.util.Map;

public class StatSwitchMap {
    private static Map<String, String> switchNames = new HashMap<>();
    private static int version = 11;

    public static void setVersion(int v) {
        version = v;
        if (version == 11) {
            initMappings();
        }
    }

    /**
     * Calling it again just overwrites the same seven entries.
     */
    public static void initMappings() {
        switchNames.put("jumpRopeStartJoin", "switchJumpStartJoin");
        switchNames.put("jumpRopeInitSuc", "switchJumpInitSuc");
        switchNames.put("jumpRopeJumperPreparedSuc", "switchJumpJumperPreparedSuc");
        switchNames.put("jumpRopeRecordVideoSuc", "switchJumpRecordVideoSuc");
        switchNames.put("jumpRopeRecordVideoFail", "switchJumpRecordVideoFail");
        switchNames.put("jumpRopeAlgFps", "switchJumpAlgFps");
        switchNames.put("EUE_022", "switchJumpEUE_022");
    }

    public static String getSwitchName(String event) {
        if (version == 11) {
            return switchNames.get(event);
        }
        return event;
    }
}
