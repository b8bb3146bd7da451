package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * Stand-in (stubs/) for the QR scanner library's scan settings, which no registry serves. MenuActivity passes
 * it to CaptureActivity as the Intent extra "zxingConfig"; the stand-in scanner has no camera view, so no
 * setting changes what it does.
 */
public class ZxingConfig implements Serializable {
    private boolean fullScreenScan;

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
