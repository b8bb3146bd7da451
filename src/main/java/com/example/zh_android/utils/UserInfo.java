package com.example.zh_android.utils;

/**
 * The registration kept in zhsecurity.si: the server's token, its public key and the phone number.
 */
public class UserInfo {
    private String token;
    private String publicKey;
    private String phoneNumber;

    public UserInfo(String token, String publicKey, String phoneNumber) {
        this.token = token;
        this.publicKey = publicKey;
        this.phoneNumber = phoneNumber;
    }

    public String getToken() {
        return token;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
