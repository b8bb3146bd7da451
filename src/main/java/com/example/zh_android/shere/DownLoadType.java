package com.example.zh_android.shere;

/**
 * What the downloaded config XML is used for: the font list or the app update.
 */
public enum DownLoadType {
    Font, App
}
