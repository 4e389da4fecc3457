/*
 * Holds the details shown after a payment: seven text fields and an integer state, each with a
 * plain getter and setter.
 */
package com.brirenia.itennis.bean;

public class paySuccess {

    private String courtType;
    private String date;
    private String name;
    private String startTime;
    /**
     * Kept as a String, so any arithmetic or comparison on this count needs parsing first.
     */
    private String jionNum;//	参加成员
    /**
     * Kept as a String, so a fee must be parsed before any arithmetic.
     */
    private String amout;//	费用
    private String abbreviate;
    /**
     * An int that defaults to 0 when never set; this class defines no named values for it.
     */
    private int state;

    public String getAbbreviate() {
        return abbreviate;
    }

    public void setAbbreviate(String abbreviate) {
        this.abbreviate = abbreviate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCourtType() {
        return courtType;
    }

    public void setCourtType(String courtType) {
        this.courtType = courtType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getJionNum() {
        return jionNum;
    }

    public void setJionNum(String jionNum) {
        this.jionNum = jionNum;
    }

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }



}
