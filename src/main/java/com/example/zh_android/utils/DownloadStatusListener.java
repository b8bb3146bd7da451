/*
 * Receives a download's final status: 0 for success, 1 for failure.
 */
package com.example.zh_android.utils;

public interface DownloadStatusListener {
    void callback(int state);
}
