/*
 * Wraps a list of MyFriendData under the property name friends.
 */
package com.brirenia.itennis.bean;

import java.util.List;

public class MyFriend {
    private List<MyFriendData> friends;


    public List<MyFriendData> getFriends() {
        return friends;
    }

    public void setFriends(List<MyFriendData> friends) {
        this.friends = friends;
    }
}
