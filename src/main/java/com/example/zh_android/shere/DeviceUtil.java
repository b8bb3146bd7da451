package com.example.zh_android.shere;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.example.zh_android.ui.FirstLoginActivity;
import com.example.zh_android.ui.SplashActivity;
import com.example.zh_android.utils.FileUtil;
import com.example.zh_android.utils.SaveInfo;
import com.example.zh_android.utils.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.UUID;

/**
 * The device's UUID, sent as appInfo when registering and checked against the token at start,
 * and the registration file that SplashActivity and RichScanActivity read.
 */
public class DeviceUtil {
    private static final String PREFS = "DeviceUtil";
    private static final String KEY_UUID = "uuid";

    /**
     * Makes the UUID once. It is kept in FileUtil.SDPATH + SplashActivity.ZH_UUID, so that it
     * survives a reinstall, and in the app's preferences for when that file can't be written.
     */
    public static void initDeviceUUID(Context context) {
        getDeviceUUID(context);
    }

    public static String getDeviceUUID(Context context) {
        String path = FileUtil.SDPATH + SplashActivity.ZH_UUID;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = null;
        try {
            uuid = FileUtil.readFile(path).trim();
        } catch (IOException e) {
            // not made yet, or no storage
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = prefs.getString(KEY_UUID, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
            }
            try {
                FileUtil.writeFile(path, uuid);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!uuid.equals(prefs.getString(KEY_UUID, ""))) {
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * Writes FileUtil.SDPATH + SplashActivity.ZH_PROGRAM_FILE: Base64 (NO_WRAP) of
     * {"userInfo":{"token":..,"publicKey":..,"phoneNumber":..}}; the phone number is the one the
     * registration screen saved.
     */
    public static void saveInfo(Context context, String token, String publicKey) {
        String mobile = context.getSharedPreferences(FirstLoginActivity.class.getName(), Context.MODE_PRIVATE)
                .getString("mobile", "");
        String json = new Gson().toJson(new SaveInfo(new UserInfo(token, publicKey, mobile)));
        try {
            FileUtil.writeFile(FileUtil.SDPATH + SplashActivity.ZH_PROGRAM_FILE,
                    Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
