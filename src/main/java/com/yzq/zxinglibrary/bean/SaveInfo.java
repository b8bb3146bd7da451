package com.yzq.zxinglibrary.bean;

import com.example.zh_android.utils.UserInfo;

/**
 * The saved registration file's content, {"userInfo":{"token":…,…}} (the same file and form that the app's
 * utils.SaveInfo reads).
 */
public class SaveInfo {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
