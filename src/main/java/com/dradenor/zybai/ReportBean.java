/*
 * Gson fills these private fields by name, with no setters, so each field name must equal its JSON
 * key exactly, including the lower-case jumpfrom. A key missing from the report makes its getter
 * return null, and numbers such as score or duration must be parsed by the caller.
 */
package com.dradenor.zybai;

/**
 * The game's result report (JSON, read with Gson); every value comes as text.
 */
public class ReportBean {
    private String type;
    private String duration;
    private String num;
    private String interruptTimes;
    private String detail;
    private String localId;
    private String jumpfrom;
    private String isPx;
    private String score;
    private String grade;
    private String sex;
    private String passId;

    public String getType() { return type; }
    public String getDuration() { return duration; }
    public String getNum() { return num; }
    public String getInterruptTimes() { return interruptTimes; }
    public String getDetail() { return detail; }
    public String getLocalId() { return localId; }
    public String getJumpfrom() { return jumpfrom; }
    public String getIsPx() { return isPx; }
    public String getScore() { return score; }
    public String getGrade() { return grade; }
    public String getSex() { return sex; }
    public String getPassId() { return passId; }
}
