/*
 * Wraps the user info so that Gson writes it under a "userInfo" key.
 */
package com.example.zh_android.utils;

/**
 * Content of zhsecurity.si before Base64: {"userInfo":{"token":..,"publicKey":..,"phoneNumber":..}}.
 */
public class SaveInfo {
    private UserInfo userInfo;

    public SaveInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
