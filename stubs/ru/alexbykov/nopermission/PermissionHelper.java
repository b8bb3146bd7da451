package ru.alexbykov.nopermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (stubs/) for the runtime-permission helper library, which no registry serves. Over the platform's
 * calls: {@link #run()} reports success when every permission is granted already, else asks for the missing
 * ones; the activity passes the answer to {@link #onRequestPermissionsResult}, which reports success (all
 * granted), never-ask-again (a refused permission the platform will not ask for again, i.e. no rationale)
 * or denied.
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 1024;

    private final Activity activity;
    private String[] permissions = new String[0];
    private Runnable successAction;
    private Runnable deniedAction;
    private Runnable neverAskAgainAction;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public PermissionHelper check(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionHelper onSuccess(Runnable action) {
        successAction = action;
        return this;
    }

    public PermissionHelper onDenied(Runnable action) {
        deniedAction = action;
        return this;
    }

    public PermissionHelper onNeverAskAgain(Runnable action) {
        neverAskAgainAction = action;
        return this;
    }

    public void run() {
        if (Build.VERSION.SDK_INT < 23) { // granted at install time
            call(successAction);
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            call(successAction);
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean denied = grantResults.length == 0; // the request was interrupted
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (!denied) {
            call(successAction);
        } else if (neverAskAgain) {
            call(neverAskAgainAction);
        } else {
            call(deniedAction);
        }
    }

    public void startApplicationSettingsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static void call(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
