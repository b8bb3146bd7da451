package com.example.zh_android.shere;

/**
 * A downloadable font of the config XML: its name, its link and a second link tried when the
 * first fails.
 */
public class FontDownUrl {
    private final String name;
    private final String url1;
    private final String url2;

    public FontDownUrl(String name, String url1, String url2) {
        this.name = name;
        this.url1 = url1;
        this.url2 = url2;
    }

    public String getName() {
        return name;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }
}
