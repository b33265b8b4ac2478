/*
 * Holds the launch settings that ZybAIPort.launchUnity fills from the host's game info and
 * serializes with Gson into the JSON handed to the game. Gson writes fields, not getters, so each
 * field name is a JSON key. Fields without accessors, such as isPx, localId and duration, are
 * still sent, and null fields are left out of the output. GameData and Extend become nested JSON
 * objects.
 */
package com.dradenor.zybai;

public class ConfigBean {

    /**
     * Not set by the constructor; launchUnity calls setExtend afterwards, and if it is never set
     * the extend key is absent from the JSON.
     */
    private Extend extend;
    /**
     * These values are all strings; launchUnity turns numbers and flags into text by prefixing "",
     * so a count of 3 is sent as "3".
     */
    private String anmationAB;
    private String count;
    private GameData gameData;
    private String grade;
    private String isPx;
    private String jumpfrom;
    private String localId;
    private String sex;
    private String duration;
    private String type;
    /**
     * Filled from ZybAIConfig.getDeviceLevel, so it carries "0", "1" or "2" for DeviceInfo's low,
     * mid or high rating.
     */
    private String deviceLevel;
    private String passId;

    /**
     * Takes every field but extend, in declaration order; swapping two String arguments still
     * compiles and silently moves values under the wrong JSON keys.
     */
    public ConfigBean(String anmationAB, String count, GameData gameData, String grade, String isPx, String jumpfrom, String localId, String sex, String duration, String type, String deviceLevel, String passId) {
        this.anmationAB = anmationAB;
        this.count = count;
        this.gameData = gameData;
        this.grade = grade;
        this.isPx = isPx;
        this.jumpfrom = jumpfrom;
        this.localId = localId;
        this.sex = sex;
        this.duration = duration;
        this.type = type;
        this.deviceLevel = deviceLevel;
        this.passId = passId;
    }

    public Extend getExtend() {
        return extend;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public String getDeviceLevel() {
        return deviceLevel;
    }

    public void setDeviceLevel(String deviceLevel) {
        this.deviceLevel = deviceLevel;
    }

    /**
     * Returns the stored string as is, not a boolean.
     */
    public String isAnmationAB() {
        return anmationAB;
    }

    public void setAnmationAB(String anmationAB) {
        this.anmationAB = anmationAB;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public GameData getGameData() {
        return gameData;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }


    public String getJumpfrom() {
        return jumpfrom;
    }

    public void setJumpfrom(String jumpfrom) {
        this.jumpfrom = jumpfrom;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    /**
     * Serialized as the nested extend object; both values are copied from the game info, and
     * is_vertical repeats the GameData value of the same name.
     */
    public static class Extend {
        /**
         * 目标游戏是否为竖屏游戏
         */
        private String is_vertical;
        /**
         * 当前是否为精彩瞬间模式
         */
        private String is_showcase;

        public Extend(String is_vertical, String is_showcase) {
            this.is_vertical = is_vertical;
            this.is_showcase = is_showcase;
        }

        public String getIs_vertical() {
            return is_vertical;
        }

        public void setIs_vertical(String is_vertical) {
            this.is_vertical = is_vertical;
        }

        public String getIs_showcase() {
            return is_showcase;
        }

        public void setIs_showcase(String is_showcase) {
            this.is_showcase = is_showcase;
        }
    }

    /**
     * Paths and flags for starting the game, serialized as the nested gameData object; the
     * underscored field names are the JSON keys exactly as written.
     */
    public static class GameData {
        private String config_file;
        private String exe_name;
        private String ml_config_file;
        private String model_root_dir;
        private String path;
        private String record_save_path;
        private String type;
        private String ai_async;
        /**
         * Has no accessor here; it reaches the JSON only through the constructor.
         */
        private String is_vertical;
        /**
         * launchUnity sets this twice: first to "1" or "0" from the debug-mode flag, then to the
         * game info's debug type, so Gson writes the later value.
         */
        private String debugType;

        /**
         * Each stored argument maps onto the field of the same name; launchUnity later overwrites
         * debugType through setDebugType.
         */
        public GameData(String config_file, String exe_name, String ml_config_file, String model_root_dir, String path, String record_save_path, String type, String ai_async, String socket_ip, String socket_port, String is_vertical, String debugType) {
            this.config_file = config_file;
            this.exe_name = exe_name;
            this.ml_config_file = ml_config_file;
            this.model_root_dir = model_root_dir;
            this.path = path;
            this.record_save_path = record_save_path;
            this.type = type;
            this.ai_async = ai_async;
            this.is_vertical = is_vertical;
            this.debugType = debugType;
        }

        public String isAi_async() {
            return ai_async;
        }

        public void setAi_async(String ai_async) {
            this.ai_async = ai_async;
        }

        public String getConfig_file() {
            return config_file;
        }

        public void setConfig_file(String config_file) {
            this.config_file = config_file;
        }

        public String getExe_name() {
            return exe_name;
        }

        public void setExe_name(String exe_name) {
            this.exe_name = exe_name;
        }

        public String getMl_config_file() {
            return ml_config_file;
        }

        public void setMl_config_file(String ml_config_file) {
            this.ml_config_file = ml_config_file;
        }

        public String getModel_root_dir() {
            return model_root_dir;
        }

        public void setModel_root_dir(String model_root_dir) {
            this.model_root_dir = model_root_dir;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getRecord_save_path() {
            return record_save_path;
        }

        public void setRecord_save_path(String record_save_path) {
            this.record_save_path = record_save_path;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDebugType() {
            return debugType;
        }

        public void setDebugType(String debugType) {
            this.debugType = debugType;
        }
    }


}
