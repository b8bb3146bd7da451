/*
 * Sets up the app process: it initialises the xUtils library, creates WifiConnectionCheck so that
 * its static calls have the Wi-Fi service, and registers lifecycle callbacks that keep
 * ActivityManagerStack in step with the screens. A screen joins the stack when it is created and
 * leaves it when it is destroyed.
 */
package com.example.zh_android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.utils.ActivityManagerStack;

import org.xutils.x;

public class ZhApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // The Wi-Fi checks are static and are called from screens that MainActivity didn't start.
        new WifiConnectionCheck(this);
        // Keeps the open screens, so that one screen can close another (registration closes
        // FastLoginActivity).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The screen is added on creation, not on start, so it stays in the stack while it
                // is stopped or in the background, until onActivityDestroyed removes it.
                ActivityManagerStack.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManagerStack.getInstance().removeActivity(activity);
            }

            // The remaining callbacks are empty, so only creation and destruction change the
            // stack.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
