package com.example.zh_android.shere;

import android.content.Context;

import com.example.zh_android.R;
import com.example.zh_android.utils.DialogUtils;
import com.example.zh_android.utils.SundriesUtils;

/**
 * Registration needs the network: with none, the network dialog offers the Wi-Fi settings.
 */
public class IsNetWork {
    public static void checkNetwork(Context context) {
        if (SundriesUtils.getNetWorkState(context) == SundriesUtils.NETWORK_NONE) {
            DialogUtils.setNetWork2(context, context.getString(R.string.network_is_not_connected));
        }
    }
}
