package com.dravitia.gleesdk.model;

/**
 * One stored account: its login type ("facebook", "google" or "visitor"), the game's id and token
 * for it, its name and when it was first stored (milliseconds since the epoch).
 */
public class UserInfo {
    public String loginType;
    public String name;
    public String openId;
    public String token;
    /**
     * addUser sets this on every store and keeps the first value for an account it already holds.
     */
    public long createTime;
}
