package com.example.zh_android.shere;

/**
 * The app entry of the config XML: version, release time, change log and APK link.
 */
public class AppDownUrl {
    private final String vesion;
    private final String time;
    private final String log;
    private final String url;

    public AppDownUrl(String vesion, String time, String log, String url) {
        this.vesion = vesion;
        this.time = time;
        this.log = log;
        this.url = url;
    }

    public String getVesion() {
        return vesion;
    }

    public String getTime() {
        return time;
    }

    public String getLog() {
        return log;
    }

    public String getUrl() {
        return url;
    }
}
