package com.yzq.zxinglibrary.bean;

/**
 * What a scanned "zhled" QR code holds (Base64 of this JSON): the address to confirm at and the kind of
 * confirmation, "register" or "login".
 */
public class ScanResult {
    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
