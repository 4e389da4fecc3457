/*
 * Holds process-wide static state that the whole app shares: a string-keyed in-memory LRU cache, a
 * numeric account value, a set of chosen users, and string constants for keys. Every member is
 * static, so all callers see the same objects for the life of the process. The cache is built
 * once, when the class is first loaded.
 */
package com.brirenia.itennis.buffer;

import android.support.v4.util.LruCache;

import com.brirenia.itennis.bean.User;

import java.util.Set;

/**
 * 功能描述：缓存的数据
 */
public final class TennezBuffer {

    public static final String OFFICIAL_COMMENT = "official_comment";
    public static final String OFFCAIL_RESERVE = "offcial_reserve";
    public static final String EVENT_COMMENT = "event_comment";
    public static final String EVENT_RELEASE = "event_release";
    public static final String MESSAGE_COMMENT = "message_comment";
    public static final String FRIEND_COMMENT = "friend_comment";
    public static final String NEAR_COMMENT = "near_comment";
    public static final String NEW_COMMENT = "new_comment";
    public static final String EVENT_SIGN = "event_sign";
    public static final String TOPIC_RELEASE = "topic_release";
    public static final String DYNAMIC_RELEASE = "release";
    public static final String PLACE_RESERVE = "place_reserve";
    public static double userAccount = 0;
    private static LruCache<String, Object> myLruCache;
    /**
     * Starts as null until setChoicedUser is called, and stays null after that if null is passed.
     */
    public static Set<User> choicedUser;

    static {
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The default LruCache sizeOf counts each entry as 1, so this limit is an entry count, not
        // bytes. For example, a 256 MB heap gives a limit of 33,554,432 entries.
        final int cacheSize = maxMemory / 8;
        myLruCache = new LruCache<>(cacheSize);
    }

    public static LruCache<String, Object> getMyLruCache() {
        return myLruCache;
    }

    public static Set<User> getChoicedUser() {
        return choicedUser;
    }

    public static void setChoicedUser(Set<User> choicedUser) {
        TennezBuffer.choicedUser = choicedUser;
    }
}
