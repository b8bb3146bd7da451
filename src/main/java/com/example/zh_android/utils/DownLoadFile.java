/*
 * Downloads a URL to a local file on a background thread and reports progress and outcome.
 * downloadFile starts a thread running download, which copies the response in 1024-byte chunks.
 * After each chunk, the ProgressListener turns the byte count into a percent and posts
 * progressRunable to the host activity's UI thread, which shows it in the Loading overlay.
 * DownloadStatusListener gets 0 or 1 at the end.
 */
package com.example.zh_android.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.zh_android.ui.Loading;
import com.example.zh_android.ui.MenuActivity;
import com.example.zh_android.ui.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadFile {
    private Context mContext;
    private String downloadUrl;
    private DownloadStatusListener mListener;
    private ProgressListener mProgressInterface = null;
    /**
     * Set from the response in download before any bytes are read; an unknown length (-1) keeps
     * the progress at 0.
     */
    private int mContentLength = 0;
    private int mCurrentProgress = 0;

    public DownLoadFile(Context context, String url, DownloadStatusListener listener) {
        mContext = context;
        downloadUrl = url;
        mListener = listener;

        // Receives the bytes written so far, not a percent: 1024 of 2048 bytes gives
        // round(0.5*100) = 50. The context must be a SplashActivity or a MenuActivity, since any
        // other type fails the MenuActivity cast.
        mProgressInterface = new ProgressListener() {

            @Override
            public void setProgress(int progress) {
                mCurrentProgress = mContentLength > 0 ? Math.round(progress / (float) mContentLength * 100) : 0;
                if (mContext instanceof SplashActivity) {
                    ((SplashActivity) mContext).runOnUiThread(progressRunable);
                } else {
                    ((MenuActivity) mContext).runOnUiThread(progressRunable);
                }
            }
        };
    }

    /**
     * Posted once per chunk; it shows mCurrentProgress at the moment it runs, which may be newer
     * than when it was posted.
     */
    private Runnable progressRunable = new Runnable() {

        @Override
        public void run() {
            Loading.getLoading(mContext).tv.setText(mCurrentProgress + "%");
        }
    };

    /***
     * 下载指定文件
     */
    public void downloadFile(final String path) {
        // Returns at once, and the listener callback arrives later on this background thread, not
        // on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(path);
            }
        }).start();
    }

    /**
     * 下载apk目录
     */
    public static String getBaseFolder() {
        return Environment.getExternalStorageDirectory() + "/ZHLEDMobile/";
    }

    /**
     * 下载文件
     */
    private void download(String path) {
        try {
            URL mUrl = new URL(downloadUrl);
            URLConnection connection = mUrl.openConnection();
            InputStream mInputStream = connection.getInputStream();
            mContentLength = connection.getContentLength();
            Log.e("DownloadUtil", "contentLength = " + mContentLength);
            File file = new File(path);
            // mkdirs makes path itself a directory along with any missing parents, and the delete
            // below removes that last entry, or an old file already at path. This leaves the
            // parent directories in place so FileOutputStream can create the file.
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            byte[] arr = new byte[1024];
            int temp = -1;
            int pos = 0;
            OutputStream mOutputStream = new FileOutputStream(path);
            while ((temp = mInputStream.read(arr)) != -1) {
                mOutputStream.write(arr, 0, temp);
                pos = pos + temp;
                mProgressInterface.setProgress(pos);
            }
            // 0 reports success and is sent before the streams close; any exception while opening,
            // reading or writing reports 1 instead.
            mListener.callback(0);
            Log.e("DownloadUtil", "download-finish");
            mOutputStream.close();
            mInputStream.close();
        } catch (Exception e) {
            Log.e("DownloadUtil", "Download error");
            mListener.callback(1);
            e.printStackTrace();
        }
    }

    interface ProgressListener {
        void setProgress(int percent);
    }
}
