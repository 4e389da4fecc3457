/*
 * Holds privacy and notification settings: two integer codes for who may add or view the user, and
 * seven on/off flags for position display and notification types. Every field has a plain getter
 * and setter; boolean getters use the is prefix.
 */
package com.brirenia.itennis.bean;

public class PrivacyData {
    // 隐私设置
    private int whoCanAddFriend;//	谁可以添加我为好友（0：所有人，1：需要验证，2：拒绝）
    /**
     * Stored as a single int, so any per-digit reading described alongside must be done by
     * callers; this class does no decoding.
     */
    private int whoCanSeeMyInfo;//	谁可以看我的信息(百位：-（热、活、球），0：所有人（默认），其他：除了（哪个用户ID）

    private boolean position;//	是否展示位置信息
    private boolean comment;    //评论和@
    private boolean fans    ;//新增粉丝
    private boolean likes   ;//赞
    private boolean  messageNotice;   //消息通知
    private boolean  sound;   //声音提示
    private boolean  vibration;   //震动提示

    /**
     * An explicit no-argument constructor leaves both ints at 0 and all flags false, so a new
     * instance means everyone may add the user as a friend and every notification toggle is off.
     */
    public PrivacyData() {
    }

    public int getWhoCanAddFriend() {
        return whoCanAddFriend;
    }

    public void setWhoCanAddFriend(int whoCanAddFriend) {
        this.whoCanAddFriend = whoCanAddFriend;
    }

    public int getWhoCanSeeMyInfo() {
        return whoCanSeeMyInfo;
    }

    public void setWhoCanSeeMyInfo(int whoCanSeeMyInfo) {
        this.whoCanSeeMyInfo = whoCanSeeMyInfo;
    }

    public boolean isPosition() {
        return position;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isFans() {
        return fans;
    }

    public void setFans(boolean fans) {
        this.fans = fans;
    }

    public boolean isLikes() {
        return likes;
    }

    public void setLikes(boolean likes) {
        this.likes = likes;
    }

    public boolean isMessageNotice() {
        return messageNotice;
    }

    public void setMessageNotice(boolean messageNotice) {
        this.messageNotice = messageNotice;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }


}
