/*
 * Callback that receives the parsed version-check result, possibly null.
 */
package com.example.zh_android.utils;

import com.example.zh_android.bean.CheckAppVersionBean;

public interface ApkVersionDataListenter {
    void checkAppVersionData(CheckAppVersionBean bean);
}
