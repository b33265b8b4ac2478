/*
 * Launch parameters fixed by the constructor, except the showcase flag and debug type, which
 * setters change afterwards. Four of the strings are public fields read directly rather than
 * through getters.
 */
package com.dradenor.zybai;

/**
 * What the game engine asks for at launch (ZybAIPort.launchUnity): the game's kind and numbers,
 * the player, where the bundle is and where the recording goes.
 */
public class GameConfig {
    private final boolean animationAB;
    private final int count;
    private final int grade;
    private final int isPx;
    private final String jumpFrom;
    private final String localId;
    private final int sex;
    private final int duration;
    private final int type;
    public final String recordSavePath;
    public final String imagePath;
    private final String aiAsync;
    /**
     * Kept as text, not a boolean, exactly as the caller passed it.
     */
    public final String isVertical;
    public final String path;
    private final boolean recordable;
    private final int passId;
    /**
     * Public and mutable, defaulting to "0"; setShowCase writes the same field.
     */
    public String isShowcase = "0";
    /**
     * 0 means off: isDebugMode is true for any other value, negative ones included.
     */
    private int debugType;

    /**
     * All sixteen arguments are positional and several neighbours share a type, so a swapped pair
     * still compiles; keep the order exactly as declared.
     */
    public GameConfig(boolean animationAB, int count, int grade, int isPx, String jumpFrom, String localId, int sex,
                      int duration, int type, String recordSavePath, String imagePath, String aiAsync,
                      String isVertical, String path, boolean recordable, int passId) {
        this.animationAB = animationAB;
        this.count = count;
        this.grade = grade;
        this.isPx = isPx;
        this.jumpFrom = jumpFrom;
        this.localId = localId;
        this.sex = sex;
        this.duration = duration;
        this.type = type;
        this.recordSavePath = recordSavePath;
        this.imagePath = imagePath;
        this.aiAsync = aiAsync;
        this.isVertical = isVertical;
        this.path = path;
        this.recordable = recordable;
        this.passId = passId;
    }

    public void setShowCase(String isShowcase) {
        this.isShowcase = isShowcase;
    }

    public void setDebugMode(int debugType) {
        this.debugType = debugType;
    }

    public boolean isDebugMode() {
        return debugType != 0;
    }

    public int getDebugType() {
        return debugType;
    }

    public boolean getAnimationAB() {
        return animationAB;
    }

    public int getCount() {
        return count;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsPx() {
        return isPx;
    }

    public String getJumpFrom() {
        return jumpFrom;
    }

    public String getLocalId() {
        return localId;
    }

    public int getSex() {
        return sex;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public String getAiAsync() {
        return aiAsync;
    }

    public boolean isRecordable() {
        return recordable;
    }

    public int getPassId() {
        return passId;
    }
}
