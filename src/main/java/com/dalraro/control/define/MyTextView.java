package com.dalraro.control.define;

/**
 * Text helpers for the drawn text.
 */
public class MyTextView {

    /**
     * True when the string is not empty and holds only ASCII digits and letters; these glyphs are
     * half width.
     */
    public static boolean isNumOrLetters(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            boolean ok = (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            if (!ok) {
                return false;
            }
        }
        return true;
    }
}
