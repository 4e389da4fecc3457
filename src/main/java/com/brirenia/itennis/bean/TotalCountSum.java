/*
 * Holds four unread counts, two as int and two as long, with plain getters and setters and no
 * combined total.
 */
package com.brirenia.itennis.bean;

/**
 * 小红点的实体类
 */

public class TotalCountSum
{
    private int privateCount;//	私信
    private int commentCount;//	评论赞
    /**
     * The field name starts with a capital letter; the setter's parameter differs only in case, so
     * its bare assignment writes this field without needing this.
     */
    private long ActivityCount;//	球场活动
    private long  systemCount;//	系统消息

    public int getPrivateCount() {
        return privateCount;
    }

    public void setPrivateCount(int privateCount) {
        this.privateCount = privateCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public long getActivityCount() {
        return ActivityCount;
    }

    public void setActivityCount(long activityCount) {
        ActivityCount = activityCount;
    }

    public long getSystemCount() {
        return systemCount;
    }

    public void setSystemCount(long systemCount) {
        this.systemCount = systemCount;
    }


}
