/*
 * Runs the app's startup gate behind a full-screen splash image. On launch it may copy a bundled
 * asset folder to external storage on a background thread, then requests runtime permissions; once
 * they are granted it sets up the device UUID and asks the server for the latest version. A newer
 * version leads to an update dialog, whose download callback installs the APK only when its
 * signature matches this app. Otherwise, after a one-second delay, check() sends registered
 * devices to MainActivity, stops the app when a VPN or Wi-Fi proxy is found, and else uses a
 * one-shot location fix to choose between FastLoginActivity and MainActivity.
 */
package com.example.zh_android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.zh_android.R;
import com.example.zh_android.bean.CheckAppVersionBean;
import com.example.zh_android.shere.DeviceUtil;
import com.example.zh_android.shere.RsaUtil;
import com.example.zh_android.shere.ToastUtils;
import com.example.zh_android.shere.XLog;
import com.example.zh_android.utils.ApkVersionDataListenter;
import com.example.zh_android.utils.ApkVersionUpdateUtil;
import com.example.zh_android.utils.ClickCallBack;
import com.example.zh_android.utils.DialogUtils;
import com.example.zh_android.utils.DownloadStatusListener;
import com.example.zh_android.utils.FileUtil;
import com.example.zh_android.utils.InstallApkUtils;
import com.example.zh_android.utils.SaveInfo;
import com.example.zh_android.utils.SundriesUtils;
import com.example.zh_android.utils.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

import ru.alexbykov.nopermission.PermissionHelper;

public class SplashActivity extends Activity {
    /**
     * Download target for the update APK; the update dialog, the download listener, the signature
     * check and the installer all use this same path.
     */
    private static String apkDownloadDir = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/LED Mobile.apk";
    /**
     * Path relative to FileUtil.SDPATH of the Base64 registration file read by
     * newCheckHaveRegedit.
     */
    public static final String ZH_PROGRAM_FILE = "Android/UserInfo/zhsecurity.si";
    public static final String ZH_UUID = "Android/UserInfo/zhsecurity_uuid.si";

    private ImageView iv_launch;
    /**
     * On API 27 and above, checkPermission replaces this array with a copy one entry longer,
     * adding READ_PHONE_NUMBERS before each request.
     */
    String[] permissionArrays = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK};

    /**
     * Copies the asset tree off the main thread; onCreate starts it only when the target folder is
     * missing, and a Thread object can be started only once.
     */
    Thread mThread = new Thread() {
        @Override
        public void run() {
            super.run();
            copyFilesFromAssets(SplashActivity.this, "WiFizhcode", Environment.getExternalStorageDirectory() + "/zhXML/WiFizhcode");
        }
    };

    /**
     * Receives the server's version data and compares it, part by part, with the installed
     * versionName to decide between the update dialog and normal startup.
     */
    private ApkVersionDataListenter apkVersionDataListenter = new ApkVersionDataListenter() {
        @Override
        public void checkAppVersionData(CheckAppVersionBean checkAppVersionBean) {
            // A missing or unsuccessful response does not block startup; the app simply continues
            // without offering an update.
            if (null == checkAppVersionBean || !checkAppVersionBean.isSuccess()) {
                skipActivity();
                return;
            }
            // The remote name must pass isNumeric before it is split; the code then reads exactly
            // three dot-separated parts.
            if (!SundriesUtils.isNumeric(checkAppVersionBean.getEntity().getVersionName())) {
                skipActivity();
                return;
            }
            // For example, "2.3.10" splits into 2, 3 and 10.
            String[] newVersionNames = checkAppVersionBean.getEntity().getVersionName().split("\\.");
            int newMajor = Integer.parseInt(newVersionNames[0]);
            int newMinor = Integer.parseInt(newVersionNames[1]);
            int newPatch = Integer.parseInt(newVersionNames[2]);
            //本地
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The installed versionName is parsed the same way, as major.minor.patch.
            String[] localVer = pInfo.versionName.split("\\.");
            int localMajor = Integer.parseInt(localVer[0]);
            int localMinor = Integer.parseInt(localVer[1]);
            int localPatch = Integer.parseInt(localVer[2]);
            // A forced update and an offered one alike come only for a newer version.
            if (localMajor < newMajor) {
                DialogUtils.notificationUpdateApk(SplashActivity.this, checkAppVersionBean.getEntity().getDownloadUrl(),
                        apkDownloadDir, listener);
            } else if (localMajor == newMajor && localMinor < newMinor) {
                DialogUtils.notificationUpdateApk(SplashActivity.this, checkAppVersionBean.getEntity().getDownloadUrl(),
                        apkDownloadDir, listener);
            } else if (localMajor == newMajor && localMinor == newMinor && localPatch < newPatch) {
                DialogUtils.notificationUpdateApk(SplashActivity.this, checkAppVersionBean.getEntity().getDownloadUrl(),
                        apkDownloadDir, listener);
            } else {
                skipActivity();
            }
        }
    };

    /**
     * Set by the first location callback so that any later callbacks are ignored and navigation
     * happens only once.
     */
    private boolean isLocationSuccess = false;

    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before setContentView so the splash layout is laid out
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        iv_launch = (ImageView) findViewById(R.id.iv_launch);

        // Logs the signing certificate fingerprint that sHA1 builds.
        XLog.i("sH----" + sHA1(SplashActivity.this));

        mPermissionHelper = new PermissionHelper(this);

        // The copy runs only while the destination folder does not exist; once it exists, later
        // launches skip the thread.
        File zhFile = new File(Environment.getExternalStorageDirectory() + "/zhXML/WiFizhcode");
        if (!zhFile.exists()) {
            mThread.start();
        }

        // Everything after this point follows from the permission outcome: onGranted, onDenied or
        // onNeverAskAgain.
        checkPermission();
    }

    /**
     * 将assets下面的多层文件拷贝到指定文件夹下
     *
     * @param context
     * @param oldPath
     * @param newPath
     */
    public static void copyFilesFromAssets(Context context, String oldPath, String newPath) {
        try {
            // 获取assets目录下的所有文件       oldPath assets目录文件下
            String fileNames[] = context.getAssets().list(oldPath);
            if (fileNames.length > 0) {//如果是目录
                File file = new File(newPath);
                file.mkdirs();
                for (String fileName : fileNames) { //遍历 assets文件下所有目录
                    copyFilesFromAssets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
                }
            } else {//如果是文件
                try (InputStream inputStream = context.getAssets().open(oldPath);
                     FileOutputStream fos = new FileOutputStream(new File(newPath))) { //复制到newPath路径下
                    // Writes only byteCount bytes on each pass, so a short final read does not
                    // copy stale buffer data.
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查权限
     */
    private void checkPermission() {
        // Below API 23, permissions are granted at install time, so the else branch goes straight
        // to onGranted without a request.
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 26) { //先适配23 24 25 26版本
            requestPermission(permissionArrays);
        } else if (Build.VERSION.SDK_INT > 26) { //再适配27及以上
            permissionArrays = Arrays.copyOf(permissionArrays, permissionArrays.length + 1);
            permissionArrays[permissionArrays.length - 1] = "android.permission.READ_PHONE_NUMBERS";
            requestPermission(permissionArrays);
        } else {//小于23版本默认权限都打开的
            onGranted();
        }
    }

    /**
     * 权限通过
     */
    private void onGranted() {
        // The UUID is set up before the version check because isRegeditInfoOk later compares the
        // decrypted appInfo with DeviceUtil.getDeviceUUID.
        DeviceUtil.initDeviceUUID(this);
        checkAppVersions();
    }

    /**
     * 次数拒绝权限 下次询问询问权限
     * 引导用户授权
     */
    private void onDenied() {
        // Authorize calls checkPermission again, which asks once more; cancel kills the process
        // through exitApp.
        DialogUtils.newInstance().domDialog(this, getString(R.string.tips_permission_manager), getResources().getString(R.string.permission_denied), getString(R.string.btn_authorize), getString(R.string.cancel));
        DialogUtils.newInstance().setOnDialogListener(new DialogUtils.OnDialogListener() {
            @Override
            public void onNegative(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }

            @Override
            public void onPositive(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkPermission();
            }
        });
    }

    /**
     * 拒绝并不再询问
     * 针对部分机型默认拒绝所有权限时用户选择了拒绝并不再询问时
     * 下次进入不再调起权限弹窗
     * 在这里可以引导用户到设置中开启权限
     */
    private void onNeverAskAgain() {
        // The system no longer shows the prompt, so the positive button opens this app's settings
        // page instead of retrying the request.
        ToastUtils.show(this, getString(R.string.permission_denied_go_to_setting));
        DialogUtils.newInstance().domDialog(this, getString(R.string.tips_permission_manager), getString(R.string.permission_denied_go_to_setting), getString(R.string.btn_settings), getString(R.string.cancel));
        DialogUtils.newInstance().setOnDialogListener(new DialogUtils.OnDialogListener() {
            @Override
            public void onNegative(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitApp();
            }

            @Override
            public void onPositive(DialogInterface dialog, int which) {
                dialog.dismiss();
                mPermissionHelper.startApplicationSettingsActivity();
            }
        });
    }

    private void requestPermission(String[] permissions) {
        // Wires each outcome to its handler; run() starts the check, and results come back through
        // onRequestPermissionsResult.
        mPermissionHelper
                .check(permissions)
                .onSuccess(this::onGranted)
                .onDenied(this::onDenied)
                .onNeverAskAgain(this::onNeverAskAgain)
                .run();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without forwarding here, the helper never learns the result and none of the three
        // callbacks would fire.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkAppVersions() {
        // The call is asynchronous; the result arrives in
        // apkVersionDataListenter.checkAppVersionData.
        new ApkVersionUpdateUtil(this, apkVersionDataListenter).getVersionData();
    }

    private void skipActivity() {
        // Posting on the image view delays check() by 1000 ms on the main thread, so the splash
        // stays visible for at least a second.
        iv_launch.postDelayed(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, 1000);
    }

    /**
     * Called when the update download ends; the work is posted to the UI thread because it hides
     * the loading view and may start activities or dialogs.
     */
    private DownloadStatusListener listener = new DownloadStatusListener() {
        @Override
        public void callback(int state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Loading.getLoading(SplashActivity.this).hideLoading();
                    // State 0 together with a matching signature is the only case that installs;
                    // any other state or a mismatch continues normal startup.
                    if (state == 0 && hasOwnSignature(apkDownloadDir)) {
                        // API 23 and above use installApk, while older releases use installApkLow.
                        if (Build.VERSION.SDK_INT >= 23) {
                            InstallApkUtils.installApk(SplashActivity.this, apkDownloadDir);
                        } else {
                            InstallApkUtils.installApkLow(SplashActivity.this, apkDownloadDir);
                        }
                    } else {
                        skipActivity();
                    }
                }
            });
        }
    };

    /**
     * Returns true only when the downloaded archive parses, carries at least one signature, has
     * this app's package name, and its signature array equals the installed app's, element by
     * element and in the same order.
     */
    private boolean hasOwnSignature(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return ownInfo.signatures != null && Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decides in this order: registration first, then VPN or proxy, then whether location services
     * are on; only the last path reaches a location fix.
     */
    private void check() {
        if (haveRegedit(SplashActivity.this)) {
            goRootActivity();
            return;
        } else {
            // With a VPN or Wi-Fi proxy active, the only button in the dialog exits the process,
            // so startup cannot continue.
            if (isVpnUsed() || isWifiProxy()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.AlertDialog(SplashActivity.this, "提示", "为保障软件的正常使用，请关闭网络代理",
                                "知道了", new ClickCallBack() {
                                    @Override
                                    public void onClick(int index) {
                                        exitApp();
                                    }
                                });
                    }
                });
            } else {//不是代理的情况
                // With location services off, the decline button goes to FastLoginActivity, while
                // the settings button opens location settings and then kills the process.
                boolean isGPsEnabled = SundriesUtils.isOPen(SplashActivity.this);
                if (isGPsEnabled) {
                    initLocation();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.newInstance().domDialog(SplashActivity.this, "提示", "为保证软件某些功能正常使用，建议开启位置服务功能", "设置", "不了");
                            DialogUtils.newInstance().setOnDialogListener(new DialogUtils.OnDialogListener() {
                                @Override
                                public void onNegative(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.setComponent(new ComponentName(SplashActivity.this, FastLoginActivity.class));
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onPositive(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(locationIntent);
                                    exitApp();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * 验证是否注册
     */
    public static boolean haveRegedit(Context context) {
        if (isRegeditBySelf(context)) {
            //将本地保存的注册信息转存，并清空token
            SharedPreferences preferences = context.getSharedPreferences(FirstLoginActivity.class.getName(), Context.MODE_PRIVATE);
            String privateKey = preferences.getString("token", "");
            String publicKey = preferences.getString("publicKey", "");
            DeviceUtil.saveInfo(context, privateKey, publicKey);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("token", "");
            // Clearing the token makes isRegeditBySelf return false on later launches, so those
            // launches go through newCheckHaveRegedit instead.
            editor.apply();//将token清空
            return true;
        } else {
            if (newCheckHaveRegedit(context)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 验证注册信息是否在本地保存
     *
     * @param context
     * @return
     */
    public static boolean isRegeditBySelf(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FirstLoginActivity.class.getName(), Context.MODE_PRIVATE);
        String keyPublicKey = preferences.getString("publicKey", "");
        String token = preferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return isRegeditInfoOk(context, keyPublicKey, token);
        }
    }

    /**
     * 新的Token密码机制验证
     */
    private static boolean newCheckHaveRegedit(Context context) {
        boolean b = false;
        String zhProgramFileName = FileUtil.SDPATH + ZH_PROGRAM_FILE;

        try {
            String readProgramSi = FileUtil.readFile(zhProgramFileName);
            //编码过
            if (TextUtils.isEmpty(readProgramSi) || readProgramSi.equals("null")) {
                return false;
            }
            // Decoded with NO_WRAP, and the bytes become text using the platform default charset.
            byte[] decode = Base64.decode(readProgramSi, Base64.NO_WRAP);
            String resu = new String(decode);
            Gson gson = new Gson();
            SaveInfo saveinfo = gson.fromJson(resu, SaveInfo.class);
            UserInfo userInfo = saveinfo.getUserInfo();
            String token = userInfo.getToken();
            String pwd = userInfo.getPublicKey();
            if (!TextUtils.isEmpty(token)) {
                b = isRegeditInfoOk(context, pwd, token);
                if (b) {
                    SharedPreferences preferences = context.getSharedPreferences(FirstLoginActivity.class.getName(), Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("publicKey", pwd);
                    editor.putString("mobile", saveinfo.getUserInfo().getPhoneNumber());
                    editor.apply();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    //判断注册信息是否有效
    private static boolean isRegeditInfoOk(Context context, String keyPublicKey, String token) {
        boolean isRegeditInfoOk = false;
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)
                && "8".equalsIgnoreCase(keyPublicKey)) {
            isRegeditInfoOk = true;
        } else {
            String privateKey = keyPublicKey;
            String decryptres = RsaUtil.decrypt(privateKey, token);
            if (decryptres == null) {
                XLog.v("1 decryptres is null");
            } else {
                // For example, "abc{\"appInfo\":\"X\"}" splits into "abc" and
                // "\"appInfo\":\"X\"}", and prefixing "{" restores the JSON; text without a '{' is
                // kept unchanged.
                decryptres = decryptres.split("\\{").length > 1 ? "{" + decryptres.split("\\{")[1] : decryptres;
                JsonParser jsonParser = new JsonParser();
                JsonObject appobject = (JsonObject) jsonParser.parse(decryptres);
                if (appobject != null) {
                    String msg = appobject.get("appInfo").getAsString();

                    // The comparison trims appInfo and ignores case, so " abc " matches a UUID of
                    // "ABC".
                    if (msg != null && (msg.trim().equalsIgnoreCase(DeviceUtil.getDeviceUUID(context)))) {
                        isRegeditInfoOk = true;
                        XLog.v("认证成功，不用注册");
                    } else {
                        isRegeditInfoOk = false;
                        XLog.v("认证失败，跳转到注册界面");
                    }
                }
                return isRegeditInfoOk;
            }
        }
        return isRegeditInfoOk;
    }

    /**
     * 判断是否使用了VPN
     */
    private boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d("isVpnUsed()", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true; // The VPN is up
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * 是否是wifi代理
     *
     * @return
     */
    private boolean isWifiProxy() {
        // Proxy detection applies only when getNetWorkState returns 1; any other state reports no
        // proxy.
        if (1 != SundriesUtils.getNetWorkState(this)) {
            return false;
        }
        String proxyAddress;
        int proxyPort;
        boolean isKitKatOrLater = Build.VERSION.SDK_INT >= 19;
        if (isKitKatOrLater) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1, which the return check below treats as no proxy.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            System.out.println(proxyAddress + "~");
            System.out.println("port = " + proxyPort);
        } else {
            proxyAddress = android.net.Proxy.getHost(this);
            proxyPort = android.net.Proxy.getPort(this);
            Log.e("address = ", proxyAddress + "~");
            Log.e("port = ", proxyPort + "~");
        }

        // A proxy counts only when the host is non-empty and the port is not -1.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    /**
     * Builds a high-accuracy, one-shot request in gcj02 coordinates with address data and starts
     * it. The client is a local variable, and the result is delivered to MyLocationListener.
     */
    private void initLocation() {
        LocationClient mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        BDAbstractLocationListener myListener = new MyLocationListener();
        mLocationClient.registerLocationListener(myListener);    //注册监听函数

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setCoorType("gcj02"); //设置坐标类型

        option.setScanSpan(0); //只定位一次

        // Address data is needed here because locationChina reads the province from the result.
        option.setIsNeedAddress(true); //可选，设置是否需要地址信息，默认不需要

        option.setIsNeedLocationDescribe(false); //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setNeedDeviceDirect(false); //可选，设置是否需要设备方向结果

        option.setLocationNotify(false); //可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果

        option.setIgnoreKillProcess(true); //可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死

        // This later call overrides the earlier false, so the location description is requested.
        option.setIsNeedLocationDescribe(true); //可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true); //可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集

        option.setOpenGps(true); //可选，默认false,设置是否开启Gps定位

        option.setIsNeedAltitude(false); //可选，默认false，设置定位时是否需要海拔信息，默认不需要，除基础定位版本都可用

        mLocationClient.setLocOption(option); //设置定位参数
        mLocationClient.start();         //调用此方法开始定位
    }

    /**
     * Handles only the first fix and routes on getLocType. The first group of codes shows a
     * network-settings dialog, 167 opens the app-details settings page, 161 and 61 go to
     * locationChina, and every other code goes to FastLoginActivity.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (isLocationSuccess)
                return;
            // The flag is set before any branch runs, so even an error result stops all further
            // callbacks from navigating.
            isLocationSuccess = true;
            int errorCode = location.getLocType(); //获取返回错误码

            XLog.i("Launchaer-----" + errorCode);
            XLog.i("errorCode==" + errorCode);
            if (errorCode == 62 || errorCode == 63 || errorCode == 67 || errorCode == 66) {
                DialogUtils.AlertDialog(SplashActivity.this, "提示", "当前网络异常，请设置网络！",
                        "设置", new ClickCallBack() {
                            @Override
                            public void onClick(int index) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                                exitApp();
                            }
                        });
            } else if (errorCode == 167) {
                DialogUtils.AlertDialog(SplashActivity.this, "提示", "未取得您的位置信息使用权，请前往应用权限设置打开权限。",
                        "设置", new ClickCallBack() {
                            @Override
                            public void onClick(int index) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                exitApp();
                            }
                        });
            } else if (errorCode == 161 || errorCode == 61) {
                locationChina(location);
            } else { // 其他错误码（如 key 或服务端错误）：没有位置，同拒绝位置服务
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(SplashActivity.this, FastLoginActivity.class));
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Shows the province, then routes: when getLocationWhere is 1 and the province contains none
     * of "台湾", "香港" or "澳门", the user goes to FastLoginActivity. Any other case goes to
     * MainActivity; for example, a province containing "香港" leads there.
     */
    private void locationChina(BDLocation location) {
        String province = location.getProvince();
        Toast.makeText(this, province, Toast.LENGTH_SHORT).show();
        if (1 == location.getLocationWhere()) { // 1: 国内
            if (!province.contains("台湾") && !province.contains("香港") && !province.contains("澳门")) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this, FastLoginActivity.class));
                startActivity(intent);
                finish();
            } else {
                goRootActivity();
            }
        } else {
            goRootActivity();
        }
    }

    /**
     * 获取签名SHA1值
     *
     * @param context
     * @return
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Integer.toHexString drops the leading zero, so 0x0A would become "A"; padding
                // restores "0A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Removes the trailing colon added after the last byte.
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void goRootActivity() {
        Intent intent;
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing the splash means Back from MainActivity does not return here.
        finish();
    }

    private void exitApp() {
        finish();
        // System.exit ends the whole process, not just this activity, so dialog paths that call
        // this stop the app completely.
        System.exit(0);
    }
}
