/*
 * Serializable holder with the same fields as MsgEventBean in a different declaration order, plus
 * the same getCount total.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

public class MsgEventBean2 implements Serializable{

    private int dynamicNearCount;
    private int dynamicFriendCount;
    /**
     * commentCount is stored but left out of the getCount total.
     */
    private int commentCount;
    private int dynamicNewsCount;
    private String msgType;

    public int getDynamicFriendCount() {
        return dynamicFriendCount;
    }

    public void setDynamicFriendCount(int dynamicFriendCount) {
        this.dynamicFriendCount = dynamicFriendCount;
    }

    public int getDynamicNearCount() {
        return dynamicNearCount;
    }

    public void setDynamicNearCount(int dynamicNearCount) {
        this.dynamicNearCount = dynamicNearCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDynamicNewsCount() {
        return dynamicNewsCount;
    }

    public void setDynamicNewsCount(int dynamicNewsCount) {
        this.dynamicNewsCount = dynamicNewsCount;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Adds the friend, near and news counts; commentCount is excluded, so friend 4, near 0, news 2
     * and comment 9 gives 6. Int addition wraps on overflow.
     */
    public int getCount(){
       return  dynamicFriendCount+dynamicNearCount+dynamicNewsCount;
    }
}
