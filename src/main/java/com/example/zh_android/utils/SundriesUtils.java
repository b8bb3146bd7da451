/*
 * Static helpers for storing Wi-Fi passwords in SharedPreferences, Base64 encoding, unpacking an
 * RGB integer, copying asset trees to storage, checking dot-separated numeric strings, and probing
 * network type, GPS state and internet reachability. The methods keep no state of their own and
 * work from their arguments and Android system services.
 */
package com.example.zh_android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import com.dalraro.control.comm.LedControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SundriesUtils {
    /**
     * 网络类型
     */
    public static final int NETWORK_NONE = -1;
    /**
     * Return codes of getNetWorkState.
     */
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    /**
     * 保存用户名和密码到 SharedPreferences
     */
    public static void savaUserInfoAndPwd(Context context,String pwd){

        Context appContext = context.getApplicationContext();
        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid;
        // The SSID of the current Wi-Fi connection is the key when it contains "ZH-W"; otherwise
        // the SSID held by LedControl is used.
        if (wifiInfo.getSSID().contains("ZH-W")) {
            ssid = wifiInfo.getSSID();
        }else {
            ssid = LedControl.getInstance().getSsid();
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("pwdInfo", Context.MODE_PRIVATE);
        // Each SSID key holds all its passwords in one string joined by "#pwd#", newest first, and
        // "ssidList" holds all SSIDs joined by "#ssid#"; saving b after a gives "b#pwd#a".
        String pwds = sp.getString(ssid,"");
        String allSsid = sp.getString("ssidList","");
        SharedPreferences.Editor editor = sp.edit();
        // A first password is stored even when empty; later ones are skipped when empty or when
        // they already appear anywhere in the stored string, so a substring of a saved password is
        // not added.
        if (pwds.isEmpty()){
            //如果没有保存过任何一个密码
            editor.putString(ssid,pwd);
        }else {
            //如果保存过该密码，忽略
            if (!pwd.isEmpty()&&!pwds.contains(pwd))
                editor.putString(ssid,pwd+"#pwd#"+pwds);
        }
        if (allSsid.isEmpty()){
            //第一次保存密码，需要创建集合
            editor.putString("ssidList",ssid);
        }else {
            // Membership is likewise a substring check over the joined list.
            if (!ssid.isEmpty()&&!allSsid.contains(ssid)){//如果不包含该ssid，就添加
                editor.putString("ssidList",allSsid+"#ssid#"+ssid);
            }
        }
        // apply writes asynchronously, so the method returns before the preferences file is
        // written.
        editor.apply();
    }


    /**
     * 用于base64编码字节数组
     */
    public static String base64Encode(byte[] src){
        // NO_WRAP keeps the output on one line with no trailing newline.
        return new String(Base64.encode(src,Base64.NO_WRAP));
    }

    /**
     * 十进制to RGB
     * @return
     */
    static int intToColor(int value){

        // Takes the low three bytes as red, green and blue and ignores the top byte; Color.rgb
        // makes the result fully opaque. Example: 0x12AB34 gives red 18, green 171, blue 52.
        int temp = value & 0xff0000;
        int r = temp >> 16;
        temp = value & 0x00ff00;
        int g = temp >> 8;
        temp = value & 0x0000ff;
        int b = temp;

        int result = Color.rgb(r,g,b);
        return result;
    }


    /**
     * 将Asset中的文件复制到指定目录
     * @param context 上下文引用
     * @param fileAssetPath 文件在assets中的路径
     * @param fileDesPath 文件目标存储路径
     * @return false when any file could not be copied
     */
    public static boolean copyFilesFromAssets(Context context, String fileAssetPath, String fileDesPath){
        try {
            String[] fileNames = context.getAssets().list(fileAssetPath);//获取assets目录下的所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(fileDesPath);
                file.mkdirs();//创建目标目录
                // A file that fails does not stop the others; the result says whether all came.
                boolean copied = true;
                for (String fileName : fileNames) {
                    // Recurses into each entry with paths joined by "/"; the non-short-circuit &=
                    // still evaluates the call for entries after a failure.
                    copied &= copyFilesFromAssets(context,fileAssetPath + "/" + fileName,fileDesPath+"/"+fileName);
                }
                return copied;
            } else {//如果是文件
                try (InputStream is = context.getAssets().open(fileAssetPath);
                     FileOutputStream fos = new FileOutputStream(new File(fileDesPath))) {
                    // Copies in 1024-byte chunks, writing only the count each read returned;
                    // try-with-resources closes both streams even when a read or write throws.
                    byte[] buffer = new byte[1024];
                    int byteCount=0;
                    while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                }

            }
            return true;
        } catch (Exception e) {
            // The failure is printed and reported to the caller as false.
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 判断以点分隔的每一段是否都是数字
     * @param str
     * @return
     */
    public static boolean isNumeric(String str){
        // split drops trailing empty pieces and the pattern also accepts an empty piece, so
        // "1..2", "1.2." and "" all return true, while "1.a" returns false.
        String[] seg = str.split("\\.");
        for (String s : seg){
            if (!elemeentIsNumeric(s)){
                return false;
            }
        }
        return true;
    }
    /**
     * 判断字符串是否是数字
     * @param str
     * @return
     */
    private  static boolean elemeentIsNumeric(String str){
        // Compiled on each call; matches requires the whole string to consist of ASCII digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * 获取当前网络连接类型
     *
     * @param context
     * @return int 网络类型
     */
    public static int getNetWorkState(Context context) {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null)
            networkInfo = connectivityManager.getActiveNetworkInfo();
        // A connected network that is neither Wi-Fi nor mobile falls through to the final
        // NETWORK_NONE, as does a missing ConnectivityManager.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        } else {
            return NETWORK_NONE;
        }
        return NETWORK_NONE;
    }

    /**
     * 判断GPS是否开启
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location is not considered.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    /**
     * Tests reachability by opening a stream to a public web page and closing it at once; it
     * blocks until that succeeds or fails, and a malformed URL or any IOException gives false.
     */
    public static boolean isOnline() {
        try {
            URL url = new URL("https://www.baidu.com");
            InputStream in = url.openStream();
            in.close();
            return true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return false;
    }

}
