/*
 * Holds four independent integer counts behind plain getters and setters that store any int
 * without checks.
 */
package com.brirenia.itennis.bean;

public class MineHintBean {

    /**
     * Nothing here sums or links these counts; a fresh instance has all four at zero until set.
     */
    private int amaNum;
    private int fansNum;
    private int offNum;//活动发布中
    private int courtNum;//活动结束等待点击参加

    public int getAmaNum() {
        return amaNum;
    }

    public void setAmaNum(int amaNum) {
        this.amaNum = amaNum;
    }

    public int getCourtNum() {
        return courtNum;
    }

    public void setCourtNum(int courtNum) {
        this.courtNum = courtNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getOffNum() {
        return offNum;
    }

    public void setOffNum(int offNum) {
        this.offNum = offNum;
    }
}
