/*
 * Declares one no-argument callback, writeXmlResult, for implementers to receive.
 */
package com.example.zh_android.utils;

public interface ReadbackListener {
    void writeXmlResult();
}
