/*
 * Callback reporting which button or list position was clicked.
 */
package com.example.zh_android.utils;

public interface ClickCallBack {

    void onClick(int position);
}
