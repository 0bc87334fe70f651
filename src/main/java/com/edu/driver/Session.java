/*
 * Keeps one authKey; it is null until setAuthKey runs, and nothing here checks its value.
 */
package com.edu.driver;

/**
 * 会话：保存kdwl后台登录后返回的authKey
 */
public class Session {

    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }
}
