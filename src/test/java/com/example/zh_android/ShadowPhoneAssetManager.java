package com.example.zh_android;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part: AssetManager.list(folder) gives the names in that folder, files and folders, as a phone
 * does, where Robolectric gives the path of every file below it ("3.10.xx/ZH-Wm.zhcode" for "3.10.xx").
 * Everything else is Robolectric's own asset manager. Named in robolectric.properties.
 */
@Implements(value = AssetManager.class, minSdk = 34, isInAndroidSdk = false)
public class ShadowPhoneAssetManager extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] below = ShadowArscAssetManager14.nativeList(ptr, path);
        if (below == null) {
            return null;
        }
        Set<String> names = new LinkedHashSet<>();
        for (String entry : below) {
            int slash = entry.indexOf('/');
            names.add(slash < 0 ? entry : entry.substring(0, slash));
        }
        return names.toArray(new String[0]);
    }
}
