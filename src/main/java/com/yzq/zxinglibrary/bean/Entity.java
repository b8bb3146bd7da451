package com.yzq.zxinglibrary.bean;

/**
 * A confirmed registration: offline "true" when the PC side is offline and needs the shown auth code.
 */
public class Entity {
    private String offline;
    private String authCode;

    public String getOffline() {
        return offline;
    }

    public String getAuthCode() {
        return authCode;
    }
}
