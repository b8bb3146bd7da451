package com.example.zh_android;

import android.app.Application;

import org.xutils.x;

public class ZhApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
