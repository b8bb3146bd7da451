package com.example.zh_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedcommandType;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The app under Robolectric with one external storage folder for the whole test JVM, emptied before each test:
 * the app keeps paths under it in static fields (FileUtil.SDPATH, ShereDefine, the APK paths), made once per JVM,
 * while Robolectric would give every test a folder of its own; it is mounted, as a phone's storage is. The card's
 * address points at this machine until a test starts the card stand-in, and the installed app is signed. Named in
 * robolectric.properties.
 */
public class TestZhApplication extends ZhApplication {
    private static File storage;

    @Override
    public void onCreate() {
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("zh-external").toFile();
            }
            empty(storage);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LedCommWifi.ServerIP = LedcommandType.ServerIP = "127.0.0.1";
        PackageInfo own = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        own.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})}; // an installed app is signed
        super.onCreate();
    }

    private static void empty(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                empty(file);
                file.delete();
            }
        }
    }
}
