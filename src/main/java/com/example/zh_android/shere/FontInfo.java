package com.example.zh_android.shere;

/**
 * A font on the phone, as listed in fontIndex.xml: its name and the full path of its file.
 */
public class FontInfo {
    private final String fontName;
    private final String fontPath;

    public FontInfo(String fontName, String fontPath) {
        this.fontName = fontName;
        this.fontPath = fontPath;
    }

    public String getFontName() {
        return fontName;
    }

    public String getFontPath() {
        return fontPath;
    }
}
