/*
 * Fetches the latest app version information over HTTP and hands the parsed CheckAppVersionBean to
 * an ApkVersionDataListenter. getVersionData shows the shared Loading indicator, starts an
 * asynchronous GET through xUtils and posts a 5-second timeout on mHandler. A successful response
 * is parsed with Gson and cancels the timeout. Either the library's onFinished callback or the
 * timeout then hides the loading indicator and notifies the listener. A counter makes sure only
 * the first of those two paths reaches the listener.
 */
package com.example.zh_android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.example.zh_android.bean.CheckAppVersionBean;
import com.example.zh_android.ui.Loading;
import com.google.gson.Gson;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApkVersionUpdateUtil {
    private Context mContext;
    private ApkVersionDataListenter mApkVersionDataListenter;
    private static final int UPDATE_APK = 1;
    private static final int SKIP = 2;
    private static final int ERROR = 3;
    private static final int CANCELLED = 4;
    private static String apkDownloadDir = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/LED Mobile.apk";
    //版本信息接口请求路径
    private final String REQUEST_PATH = "http://updates.example/app/api/1.0/appversions/YOUR_APP_ID/newversion";
    private DownloadStatusListener listener;
    private volatile int mState = 0;
    private CheckAppVersionBean checkAppVersionBean = null;
    /**
     * Gate for onFinished. It is never reset, so each instance delivers at most one result, even
     * if getVersionData is called again.
     */
    private int mFinishedCount = 0;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    // 请求超时后按出错处理并结束
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            mState = ERROR;
            // Calls the finish path directly, so the listener gets whatever bean has been parsed
            // so far, which is null if no response has arrived.
            mHttpCallback.onFinished();
        }
    };

    private CommonCallback<String> mHttpCallback = new CommonCallback<String>() {

        @Override
        public void onSuccess(String result) {
            // Cancelling the timeout first keeps it from finishing early while the response is
            // being parsed.
            mHandler.removeCallbacks(mRunnable);
            Gson gson = new Gson();
            checkAppVersionBean = gson.fromJson(result, CheckAppVersionBean.class);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onFinished() {
            // 只回调一次（请求结束或超时）
            if (mFinishedCount != 0) {
                return;
            }
            mFinishedCount++;
            //隐藏加载显示
            Loading.getLoading(mContext).hideLoading();
            // The bean is null when the request failed or timed out before any success, so
            // listeners must handle null.
            mApkVersionDataListenter.checkAppVersionData(checkAppVersionBean);
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }
    };

    public ApkVersionUpdateUtil(Context context, ApkVersionDataListenter apkVersionDataListenter) {
        mContext = context;
        mApkVersionDataListenter = apkVersionDataListenter;
    }


    /**
     * 获取版本更新信息
     */
    public void getVersionData() {
        //显示加载框
        Loading.getLoading(mContext).showLoading();
        RequestParams params = new RequestParams(REQUEST_PATH);
        x.http().get(params, mHttpCallback);
        // The 5000 ms timer starts only after the request is queued; if it fires first, the late
        // onFinished from the library is swallowed by the counter.
        mHandler.postDelayed(mRunnable, 5000);
    }

}
