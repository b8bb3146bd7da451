package com.example.zh_android.utils;

import android.os.Environment;

/**
 * Program read-back from the card. Only the place of the read-back XML is used so far: the
 * read-back dialog deletes it when it closes.
 */
public class ProgramReadbackUtils {
    public static String xmlDir = Environment.getExternalStorageDirectory() + "/ZHLED/Readback/";
}
