/*
 * Serializable holder of message counts and a string type, with getCount giving a combined total
 * of three counts.
 */
package com.brirenia.itennis.bean;

import java.io.Serializable;

public class MsgEventBean implements Serializable{

    private int dynamicNearCount;
    private int dynamicFriendCount;
    /**
     * commentCount is stored but left out of the getCount total.
     */
    private int commentCount;
    private String msgType;
    private int dynamicNewsCount;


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
     * Adds the friend, near and news counts; commentCount is excluded, so friend 2, near 3, news 1
     * and comment 5 gives 6. Int addition wraps on overflow.
     */
    public int getCount(){
       return  dynamicFriendCount+dynamicNearCount+dynamicNewsCount;
    }
}
