package com.example.zh_android.shere;

import android.util.Log;

/**
 * Log lines of the start-up and registration screens, under one tag.
 */
public class XLog {
    private static final String TAG = "XLog";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
