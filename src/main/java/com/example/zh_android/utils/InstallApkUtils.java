/*
 * Builds an ACTION_VIEW intent with the APK MIME type and starts it, using a content URI from
 * Android 7 on and a file URI before.
 */
package com.example.zh_android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class InstallApkUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** From Android 7 on a file: URI may not leave the app, so the file goes through the FileProvider. */
    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match the FileProvider declared for this package, or
            // getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, APK_TYPE);
        } else {
            intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
        }
        context.startActivity(intent);
    }

    /**
     * Same intent with a file: URI on every Android version, without the FileProvider step.
     */
    public static void installApkLow(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), APK_TYPE);
        context.startActivity(intent);
    }
}
