/*
 * Shows the settings menu for a Wi-Fi-connected LED controller card. Each entry opens another
 * screen, sends a direct command through LedCommWifi, or starts a multi-step flow. Direct commands
 * (power on, power off, time sync) switch LedProtocol to the current LedProject panel, put one
 * packet in sendDataList and call Send with MainActivity as the context. Sending computer data and
 * changing the Wi-Fi password first run ChangePwdOrSendPCDataTask, which reads the card over a raw
 * socket, then choose a route from the password tag, the firmware version and a saved app-version
 * stamp. Firmware updates start with a device find, then open a matching firmware file or a list
 * built by findzhcode, and file pickers report back through onActivityResult with request codes 65
 * and 66.
 */
package com.example.zh_android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.bean.CheckAppVersionBean;
import com.example.zh_android.shere.DownLoadType;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.thread.IsLoadSendListener;
import com.example.zh_android.utils.ApkVersionDataListenter;
import com.example.zh_android.utils.ApkVersionUpdateUtil;
import com.example.zh_android.utils.DialogUtils;
import com.example.zh_android.utils.DownloadStatusListener;
import com.example.zh_android.utils.InstallApkUtils;
import com.example.zh_android.utils.SundriesUtils;
import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends plain Activity, so every entry that leaves the menu calls finish() itself; the caller
 * learns of an exit request only through result code 66.
 */
public class MenuActivity extends Activity{
    /**
     * Menu icon that closes this screen. It has a touch listener rather than a click listener.
     */
    private ImageView mImgMenu;
    private TextView txtScreenSet, txtBrightnessSet,txtOpen, txtClose,txtAutoClose, txtUpdateTime, txtWifiPwd
            ,txtWifiName, txtSendPcData, txtUpdateHard, txtAddFont, txtAbout, txtChackUpdate, txtExit,
             txtWifiChannel, txtShare, txtUserInfo, textGprsTest,txtLanguage,txtscan;
    private LinearLayout returnLayout;
    private LinearLayout returnLayout2;
    private Context mContext;
    /**
     * Assigned in onCreate and attached by checkLedModel. It runs after the card answers the
     * version read, and it sends the chosen computer-data file only when the reported model
     * matches the panel's model.
     */
    private IsLoadSendListener isLoadSendListenerSend = null;

    /**
     * Assigned in onCreate and attached by startFind. It stores the find reply in LedProject, then
     * routes to a folder-matched firmware file or to the file list from updateHard.
     */
    private IsLoadSendListener isLoadSendListenerFind = null;
    /**
     * Built in onCreate and handed to DialogUtils.notificationUpdateApkData. Its callback receives
     * the APK download status and either installs the file or reports failure.
     */
    private DownloadStatusListener mDownloadStatusListener;
    private static final int CANCELLED = 4;
    private static final int ERROR = 3;
    private static final int SKIP = 2;
    private static final int UPDATE_APK = 1;
    /**
     * The same static path is passed as the download target to DialogUtils and as the install
     * source to InstallApkUtils, so both always refer to one file.
     */
    private static String apkDownloadDir = Environment.getExternalStorageDirectory() + "/ZHLEDMobile/LED Mobile.apk";
    /**
     * Filled by updateHard from findzhcode. It holds absolute file paths, then the browse label,
     * then nulls. startUpdateHard reads it by dialog index, so it must be filled before any
     * selection.
     */
    private String[] zhcodeFileList;
    /**
     * DownLoadFontXml names the local copy after the text following the last slash of this value.
     */
    String urlDownload = "http://downloads.example/ZH_WIFI_Config.xml";
    /**
     * Value stored in mSkipToSomething when the computer-data entry starts the handshake task.
     */
    private final int SEND_PC_DATA = 1;
    /**
     * Value stored in mSkipToSomething when the Wi-Fi password entry starts the handshake task.
     */
    private final int CHANGE_WIFI_PASSWORD = 2;
    /**
     * Number of non-null entries in zhcodeFileList, browse label included. The list dialog uses it
     * to recognise the last row as the browse entry.
     */
    private int zhcodeFileListLength = 0;
    /**
     * Tells callbackSendDataOrChangePwd and the task's onPostExecute which flow is running. It
     * stays 0 until one of the two entries is tapped, and callbackSendDataOrChangePwd does nothing
     * for 0.
     */
    private int mSkipToSomething = 0;
    /**
     * Request code passed with the scanner intent.
     */
    private final int REQUEST_CODE_SCAN =111;


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持亮屏
        setContentView(R.layout.activity_menu);
        // Kept so that anonymous listeners, LedCommWifi instances and dialogs can get this
        // activity as a Context without writing MenuActivity.this.
        mContext = this;
        returnLayout = (LinearLayout)findViewById(R.id.returnLayout);
        returnLayout2 = (LinearLayout)findViewById(R.id.returnLayout2);
        txtScreenSet = (TextView)this.findViewById(R.id.txt_screen_set);
        txtBrightnessSet = (TextView)this.findViewById(R.id.txt_brightness_set);
        txtOpen = (TextView)this.findViewById(R.id.txt_open);
        txtClose = (TextView)this.findViewById(R.id.txt_close);
        txtAutoClose = (TextView)this.findViewById(R.id.txt_auto_close);
        txtUpdateTime = (TextView)this.findViewById(R.id.txt_update_time);
        txtWifiPwd = (TextView)this.findViewById(R.id.txt_wifi_pwd);
        txtWifiName = (TextView)this.findViewById(R.id.txt_wifi_name);
        txtWifiChannel = (TextView)this.findViewById(R.id.txt_wifi_channel);
        txtSendPcData = (TextView)this.findViewById(R.id.txt_send_pcdata);
        txtUpdateHard = (TextView)this.findViewById(R.id.txt_update_hard);
        txtAddFont = (TextView)this.findViewById(R.id.txt_add_font);
        txtChackUpdate = (TextView)this.findViewById(R.id.txt_chack_update);
        txtAbout = (TextView)this.findViewById(R.id.txt_about);
        txtExit = (TextView)this.findViewById(R.id.txt_exit);
        txtLanguage = (TextView)this.findViewById(R.id.txt_language);
        textGprsTest = (TextView)this.findViewById(R.id.txt_gprs);
        txtShare = (TextView)this.findViewById(R.id.txt_share);
        txtscan = (TextView)this.findViewById(R.id.txt_scan);
        txtUserInfo = (TextView)this.findViewById(R.id.txt_user_info);
        mImgMenu = (ImageView)findViewById(R.id.imbtn_menu);
        // Returning true consumes every touch event on the icon. The menu closes only on
        // ACTION_UP, so a press alone never finishes it.
        mImgMenu.setOnTouchListener((v, event) -> {
            if(MotionEvent.ACTION_UP == event.getAction())
            {
                MenuActivity.this.finish();
            }
            return true;
        });
        // Both return areas close the menu the same way and set no result.
        returnLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuActivity.this.finish();
            }
        });
        returnLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MenuActivity.this.finish();
            }
        });
        // Screen settings open without the card-connection check that guards most other entries.
        txtScreenSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, ScreenSetActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtBrightnessSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When DialogUtils.zhCardIsConnected reports no card, the handler returns and the
                // menu stays open so the user can try again. The same gate is used by the power,
                // timer, time, Wi-Fi and computer-data entries.
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                Intent intent = new Intent(MenuActivity.this, BrightnessSetActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                // The protocol is switched to the current panel before the command bytes are
                // built, so GetSingleCmdDataList packs them for that panel.
                LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                LedCommWifi ledCommWifi = new LedCommWifi(mContext);
                // Send type 20 is set on the comm object as the code gives it. onActivityResult
                // uses the same value for its power-on path.
                ledCommWifi.setSendType(20);
                // Each command gets a new LedCommWifi with empty send and receive lists, so
                // nothing from an earlier exchange is carried over.
                ledCommWifi.sendDataList = new ArrayList<byte[]>();
                ledCommWifi.reciveDataList = new ArrayList<byte[]>();
                ledCommWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_On));

                // MainActivity.getInstance() is passed to Send instead of this activity, which
                // finishes on the next line.
                ledCommWifi.Send(MainActivity.getInstance(), false);
                MenuActivity.this.finish();
            }
        });
        txtClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
                // Power-off mirrors power-on with send type 21 and Ctrl_Off. Adding to the lists
                // in a different order makes no difference.
                ledCommWifi.setSendType(21);
                ledCommWifi.sendDataList = new ArrayList<byte[]>();
                ledCommWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_Off));
                ledCommWifi.reciveDataList = new ArrayList<byte[]>();
                ledCommWifi.Send(MainActivity.getInstance(), false);
                MenuActivity.this.finish();
            }
        });
        txtAutoClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                Intent intent = new Intent(MenuActivity.this, AutoCloseActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtUpdateTime.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                // updateTime hands the time packet to Send before the menu finishes.
                updateTime();
                MenuActivity.this.finish();
            }
        });
        txtWifiPwd.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                // The mode must be set before the task starts, because onPostExecute reads it to
                // choose between the password screen and the file picker.
                mSkipToSomething = CHANGE_WIFI_PASSWORD;
                // The loading overlay shown here is hidden in the task's onPostExecute on every
                // path.
                Loading.getLoading(MenuActivity.this).showLoading();
                ChangePwdOrSendPCDataTask lChangePwdOrSendPCDataTask = new ChangePwdOrSendPCDataTask();
                lChangePwdOrSendPCDataTask.execute();
            }
        });
        txtWifiName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                Intent intent = new Intent(MenuActivity.this, ChangeWifiNameActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtWifiChannel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                Intent intent = new Intent(MenuActivity.this, ChangeWifiChannelActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtUserInfo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, UserInfoActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });

        txtSendPcData.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                    return;
                }
                LedControl.getDeviceInfo(MenuActivity.this);
                Loading.getLoading(MenuActivity.this).showLoading();
                // Same handshake task as the password entry, but with the computer-data mode, so a
                // successful read leads to the file picker with fileId 16.
                mSkipToSomething = SEND_PC_DATA;
                ChangePwdOrSendPCDataTask lChangePwdOrSendPCDataTask = new ChangePwdOrSendPCDataTask();
                lChangePwdOrSendPCDataTask.execute();
            }
        });

        txtUpdateHard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Firmware update starts with a device find. There is no connection check here; a
                // failed find shows the readback-failure toast in isLoadSendListenerFind.
                startFind(true);
            }
        });
        txtAddFont.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any exception thrown while setting up the download is caught and ignored, so the
                // menu stays open with no message.
                try {
                    DownLoadFontXml(DownLoadType.Font);
                } catch (Exception e) {
                }

            }
        });

        mDownloadStatusListener = new DownloadStatusListener() {

            @Override
            public void callback(final int lStatus) {
                // The status callback may arrive off the UI thread. Posting to runOnUiThread lets
                // it hide the overlay, show toasts and start the installer.
                MenuActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Loading.getLoading(MenuActivity.this).hideLoading();
                        // Status 0 means the download worked. Any other status ends with a failure
                        // toast and no install.
                        if (lStatus == 0) {
                            // From API 23 on, installApk is used; older devices use installApkLow.
                            // Both read the file at apkDownloadDir.
                            if (Build.VERSION.SDK_INT >= 23) {
                                InstallApkUtils.installApk(MenuActivity.this, apkDownloadDir);
                            } else {
                                InstallApkUtils.installApkLow(MenuActivity.this, apkDownloadDir);
                            }
                        } else {
                            Toast.makeText(MenuActivity.this, "安装失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        };

        txtChackUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // ApkVersionUpdateUtil fetches the server's version data and calls back here with
                // a CheckAppVersionBean, or with null when nothing came back.
                ApkVersionUpdateUtil apkVersionUpdateUtil = new ApkVersionUpdateUtil(MenuActivity.this, new ApkVersionDataListenter() {
                    @Override
                    public void checkAppVersionData(CheckAppVersionBean data) {
                        // A null bean, or one whose isSuccess is false, gets the same
                        // network/server error toast as a version name that fails the numeric
                        // check.
                        if (data != null && data.isSuccess()) {

                            // The name is split and parsed only when SundriesUtils.isNumeric
                            // accepts it. The code then reads exactly three dot-separated fields
                            // from both the server name and the installed name.
                            if (SundriesUtils.isNumeric(data.getEntity().getVersionName())) {
                                // For example, "3.11.2" splits into 3, 11 and 2, which are
                                // compared field by field with the installed version's fields.
                                String[] newVersions = data.getEntity().getVersionName().split("\\.");

                                int newVersionName = Integer.parseInt(newVersions[0]);
                                int newVersionNameSub = Integer.parseInt(newVersions[1]);
                                int newVersionCode = Integer.parseInt(newVersions[2]);

                                PackageInfo packageInfo = null;
                                try {
                                    packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                } catch (NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // The installed app's versionName is split the same way, so both
                                // sides are compared as numbers, not as strings.
                                String[] oldVersons = packageInfo.versionName.split("\\.");
                                int oldVersionName = Integer.parseInt(oldVersons[0]);
                                int oldVersionNameSub = Integer.parseInt(oldVersons[1]);
                                int oldVersionCode = Integer.parseInt(oldVersons[2]);

                                // The first field that differs decides the result. Installed
                                // "3.10.25" against server "3.11.2" gives 10 < 11, so the server
                                // version is newer even though 25 > 2. Equal versions are not
                                // newer.
                                boolean isNewer;
                                if (oldVersionName != newVersionName) {
                                    isNewer = oldVersionName < newVersionName;
                                } else if (oldVersionNameSub != newVersionNameSub) {
                                    isNewer = oldVersionNameSub < newVersionNameSub;
                                } else {
                                    isNewer = oldVersionCode < newVersionCode;
                                }

                                if (isNewer) {
                                    // For a newer version, DialogUtils.notificationUpdateApkData
                                    // offers the download. It gets the server's URL, the local APK
                                    // path and the status listener that installs the file
                                    // afterwards.
                                    DialogUtils.notificationUpdateApkData(MenuActivity.this, data.getEntity().getDownloadUrl(), apkDownloadDir, mDownloadStatusListener, data);
                                } else {
                                    Toast.makeText(MenuActivity.this, R.string.your_version_is_the_latest, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MenuActivity.this, "网络异常或者服务器出错", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(MenuActivity.this, "网络异常或者服务器出错", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                apkVersionUpdateUtil.getVersionData();
            }
        });
        txtLanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, LanguageActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtShare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, ShareActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });
        txtscan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Camera and storage read permissions are both requested through AndPermission.
                // The scanner opens only from onGranted.
                AndPermission.with(MenuActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent= new Intent(MenuActivity.this, CaptureActivity.class);
                                /**
                                 * 这里为默认布局，和默认的配置，可自行修改
                                 */
                                ZxingConfig config = new ZxingConfig();
                                // The scanner gets a ZxingConfig with full-screen scanning turned
                                // on, passed in the "zxingConfig" extra.
                                config.setFullScreenScan(true);
                                intent.putExtra("zxingConfig", config);
                                // The scanner is started with REQUEST_CODE_SCAN, and the menu
                                // finishes right after starting it.
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                                MenuActivity.this.finish();
                            }
                        }).onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // When permission is denied, this app's system details page is opened via
                        // a "package:" URI so the user can grant it there. The toast says scanning
                        // needs the permission.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(MenuActivity.this,"没有权限无法扫描呐",Toast.LENGTH_LONG).show();
                    }
                }).start();

            }
        });
        txtAbout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, AboutActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });

        txtExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // Result code 66 is returned with this activity's own launch intent, which is how
                // the caller learns that the user chose Exit.
                MenuActivity.this.setResult(66, intent);
                MenuActivity.this.finish();
            }
        });

        textGprsTest.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, GPRSTestActivity.class);
                MenuActivity.this.startActivity(intent);
                MenuActivity.this.finish();
            }
        });


        isLoadSendListenerSend = new IsLoadSendListener() {

            @Override
            public void loadComplete(LedCommWifi ledCommWifi) {
                // The expected model is read from the panel in LedProject and compared with the
                // model the card reports.
                String model = LedProject.getInstance().getPanel().LedModel;
                String strPcdata = ledCommWifi.getSendPcPath();
                // The file path is the one checkLedModel stored with setSendPcPath. Without it
                // there is nothing to send, so the listener stops here.
                if (strPcdata == null)
                    return;
                Integer receiveCount = ledCommWifi.reciveDataList.size();
                if (ledCommWifi.reciveDataList.size() > 0) {
                    byte[] reciveData = ledCommWifi.reciveDataList.get(0);
                    String mModel="";
                    // The model sits in reply bytes 11 to 18 and spaces are dropped, so "AB12"
                    // padded with four spaces becomes "AB12" before comparison.
                    for (int i = 0; i < 8; i++) {
                        if (reciveData[i + 11] != ' ')
                            mModel += (char)reciveData[i + 11];
                    }
                    // Only an exact match sends the file and closes the menu. A mismatch leaves
                    // the menu open with a model-mismatch toast.
                    if (mModel.equals(model)) {
                        MenuActivity.this.sendPCData(strPcdata);
                        MenuActivity.this.finish();
                    } else {
                        // The overlay is hidden on MainActivity, the same instance the sends use
                        // as their context.
                        Loading.getLoading(MainActivity.getInstance()).hideLoading();
                        Toast.makeText(MenuActivity.this, getResources().getString(R.string.model_does_not_match), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty receive list means the card gave no version reply, which is
                    // reported as Wi-Fi not connected.
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
                }
            }
        };
        isLoadSendListenerFind = new IsLoadSendListener() {

            @Override
            public void loadComplete(LedCommWifi ledCommWifi) {
                Integer receiveCount = ledCommWifi.reciveDataList.size();
                if (receiveCount > 0) {
                    byte[] reciveData = ledCommWifi.reciveDataList.get(0);
                    // The find reply is merged into a copy of the current panel, and the result
                    // replaces the panel in LedProject before its model and version are read.
                    LedPanel tmpLedPanel = LedProtocol.GetPanelFromFindDeviceData(reciveData, LedProject.getInstance().getPanel());
                    LedProject.getInstance().setPanel(tmpLedPanel);
                    // Only the first five characters of the model are used to match firmware file
                    // names. A model shorter than five characters makes substring throw.
                    String model = LedProject.getInstance().getPanel().LedModel.substring(0, 5);
                    // LedVersion is split on dots and fields 1 and 2 are parsed. For "3.10.25",
                    // versionSub is 10 and versionC is 25.
                    String[] versions = LedProject.getInstance().getPanel().LedVersion.split("\\.");
                    int versionSub = Integer.parseInt(versions[1]);
                    int versionC = Integer.parseInt(versions[2]);
                    // Minor versions 10 and 11 below build 30 share the "3.10.xx" folder. For
                    // example, version 3.11.12 looks there for a file whose name contains the
                    // five-character model.
                    if ((versionSub == 10 && versionC < 30) || (versionSub == 11 && versionC < 30)) {
                        String strFile = ShereDefine.zhcodePath + "/3.10.xx";
                        File file = new File(strFile);
                        if (file.exists()) {
                            // The first listed name containing the model is chosen. Its name and
                            // full path go to FirmwareUpdateActivity as "Model" and "filePath".
                            for (String str : file.list()) {
                                if (str.contains(model)) {
                                    String filePath = ShereDefine.zhcodePath + "/3.10.xx/" + str;
                                    Intent intent = new Intent(MenuActivity.this, FirmwareUpdateActivity.class);
                                    intent.putExtra("Model", str);
                                    intent.putExtra("filePath", filePath);
                                    startActivity(intent);
                                    // Returning here skips both the 3.13 check and the manual file
                                    // list.
                                    return;
                                }
                            }
                        }
                    }
                    // Minor version 13 below build 30 uses the "3.13.xx" folder under the same
                    // matching rule.
                    if (versionSub == 13 && versionC < 30) {
                        String strFile = ShereDefine.zhcodePath + "/3.13.xx";
                        File file = new File(strFile);
                        if (file.exists()) {


                            for (String str : file.list()) {
                                if (str.contains(model)) {
                                    String filePath = ShereDefine.zhcodePath + "/3.13.xx/" + str;
                                    Intent intent = new Intent(MenuActivity.this, FirmwareUpdateActivity.class);
                                    intent.putExtra("Model", str);
                                    intent.putExtra("filePath", filePath);
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    }

                     // When no folder rule applies, or no file in the folder matches, the user
                     // picks a firmware file from the list built by updateHard.
                     MenuActivity.this.updateHard();
                } else {
                    // No find reply means the panel is not updated and no firmware step runs.
                    Toast.makeText(MenuActivity.this, getResources().getString(R.string.readback_fail), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /*******************************************
     * 更新固件
     ***************************************/
    private void updateHard() {
        // findzhcode returns a 100-slot array: absolute paths first, then the browse label, then
        // nulls.
        zhcodeFileList = findzhcode();  //扫描得到zhcode文件列表
        int i = 0;
        while (i < zhcodeFileList.length && zhcodeFileList[i] != null) i++;
        String[] fileNames = new String[i];
        zhcodeFileListLength = i;
        for (i = 0; i < fileNames.length; i++) {
            // The last entry is the browse label, not a path, so it is shown as is. Earlier
            // entries are shortened to bare file names for display.
            if (i == (fileNames.length - 1)) {
                fileNames[i] = zhcodeFileList[i];
            } else {
                File tmpFile = new File(zhcodeFileList[i]);
                fileNames[i] = tmpFile.getName();
            }
        }
        // The dialog shows short names, while clicks map back to full paths through the same index
        // in zhcodeFileList.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(getResources().getString(R.string.please_select_zhcode_file));
        builder.setItems(fileNames, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                if (which == zhcodeFileListLength - 1) {
                    // Connection is checked only for the browse path. Picking a listed file goes
                    // straight to startUpdateHard.
                    if(!DialogUtils.zhCardIsConnected(MenuActivity.this)){
                        return;
                    }
                    Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                    Bundle data = new Bundle();
                    // fileId 17 with request code 66 makes onActivityResult pack the picked file
                    // as firmware and send it with type 26.
                    data.putInt("fileId", 17);
                    intent.putExtras(data);
                    startActivityForResult(intent, 66);
                } else {

                    // The chosen index is used directly in zhcodeFileList, which holds full paths,
                    // so it must still match the dialog built above.
                    MenuActivity.this.startUpdateHard(which);

                    MenuActivity.this.finish();
                }
            }
        });
        AlertDialog dlg = builder.create();
        // Touching outside the list dismisses it without any action.
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }
    //查找设备
    public void startFind(boolean isLoad) {
        // Builds a find-device packet and sends it alone with send type 17. The reply comes back
        // through isLoadSendListenerFind.
        byte[] byteSetDataList = LedControl.getFindData();
        LedCommWifi ledCommWifi =  new LedCommWifi(this);
        ledCommWifi.setSendType(17);
        ledCommWifi.sendDataList = new ArrayList<byte[]>();
        ledCommWifi.sendDataList.add(byteSetDataList);
        ledCommWifi.reciveDataList = new ArrayList<byte[]>();
        ledCommWifi.setIsLoadSendListener(isLoadSendListenerFind);
        // isLoad is passed through to Send unchanged. The menu entry calls this with true.
        ledCommWifi.Send(this, isLoad);
    }

    private void callbackSendDataOrChangePwd() {
        // For computer data, a file picker opens with fileId 16 under request code 65, and
        // onActivityResult then runs checkLedModel with the picked path.
        if(mSkipToSomething == SEND_PC_DATA) {
            Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
            Bundle data = new Bundle();
            data.putInt("fileId", 16);
            intent.putExtras(data);
            startActivityForResult(intent, 65);
        }else if(mSkipToSomething == CHANGE_WIFI_PASSWORD){
            startActivity(new Intent(MenuActivity.this,ChangePasswordActivity.class));
            finish();
        }
    }

    /**
     * Shows a password notice with two buttons. Both continue the pending flow through
     * callbackSendDataOrChangePwd, but only the settings button records the current app version.
     */
    private void notificationPwd(final Context context) {
        //获得自定义样式
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_password,null);

        // The dialog cannot be cancelled with Back, so one of the two buttons always decides what
        // happens next.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        window.setContentView(view);

        final Button btnSetting = (Button)view.findViewById(R.id.btn_set);
        final Button btnConfirm = (Button)view.findViewById(R.id.btn_confirm);
        btnSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stamp goes to "appVersion" in the "projectName" preferences. onPostExecute
                // compares it with the running app's stamp, so the notice is not shown again for
                // this app version.
                SharedPreferences project = context.getSharedPreferences("projectName",0);
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The stamp is versionName followed directly by versionCode; "2.1.5" with code 40
                // gives "2.1.540". It is empty when package info could not be read.
                String versionString =  packageInfo == null ? "": packageInfo.versionName+packageInfo.versionCode;
                //修改数据
                project.edit().putString("appVersion",versionString).apply();

                dialog.dismiss();
                callbackSendDataOrChangePwd();
            }
        });
        // Confirm continues without saving the stamp, so the notice appears again the next time
        // this path is reached.
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackSendDataOrChangePwd();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Reads a prepared packet list from the given file and sends it with type 25. It is called
     * only after isLoadSendListenerSend has matched the card model.
     */
    private void sendPCData(String strPcdata) {
        LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
        ledCommWifi.setSendType(25);
        try {
            // LedProtocol.readSendDataFromSD supplies the whole send list. If it fails, the
            // overlay on MainActivity is hidden, an error toast is shown and nothing is sent.
            ledCommWifi.sendDataList = LedProtocol.readSendDataFromSD(strPcdata);
        } catch (IOException e) {
            e.printStackTrace();
            Loading.getLoading(MainActivity.getInstance()).hideLoading();
            Toast.makeText(mContext, getResources().getString(R.string.send_computer_data_erroe), Toast.LENGTH_SHORT).show();
            return;
        }
        ledCommWifi.reciveDataList = new ArrayList<byte[]>();
        ledCommWifi.Send(MainActivity.getInstance(), false);
    }

    /**
     * Asks the card for its version with a Read_Version packet. The data file itself is sent
     * later, from isLoadSendListenerSend, and only if the model matches.
     */
    public void checkLedModel(String strPcdata)
    {
        byte[] byteVersionCmd = LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Read_Version);
        LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
        ledCommWifi.sendDataList = new ArrayList<byte[]>();
        ledCommWifi.reciveDataList = new ArrayList<byte[]>();
        ledCommWifi.sendDataList.add(byteVersionCmd);
        // The path travels with the comm object, and the listener reads it back with getSendPcPath
        // once the reply arrives.
        ledCommWifi.setSendPcPath(strPcdata);
        ledCommWifi.setIsLoadSendListener(isLoadSendListenerSend);
        ledCommWifi.Send(MainActivity.getInstance(), false);
    }
    //刷固件
    public void startUpdateHard(int iIndex) {
        // Any exception while packing or sending is printed and swallowed, so the user gets no
        // message if the selected file cannot be packed.
        try {
            LedProtocol lLedProtocol = LedProtocol.getInstance();
            // The selected firmware file is packed into a packet list before the panel switch and
            // the send with type 26.
            List<byte[]> byteOfCmdList = lLedProtocol.packgeZhcode(zhcodeFileList[iIndex]);
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
            ledCommWifi.setSendType(26);
            ledCommWifi.sendDataList = byteOfCmdList;
            ledCommWifi.reciveDataList = new ArrayList<byte[]>();
            ledCommWifi.Send(MainActivity.getInstance(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Collects .zhcode files from up to four storage roots. Each root is scanned in its own try
     * block, so an exception in one root skips the rest of that root but not the roots after it.
     */
    public String[] findzhcode() {
        // 寻找其它扩展SDcard
        File[] extSdCard;

        // 定义文件暂存数据
        String[] tmpString = new String[100];
        int fileIndex = 0;
        try {
            // The primary external storage is scanned only when it reports MEDIA_MOUNTED.
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                File file_root = Environment.getExternalStorageDirectory();
                File[] child_root = file_root.listFiles();
                for (int i = 0; i < child_root.length; i++) {
                    // A top-level folder whose lowercased name contains "download" is searched one
                    // level deep. Matching files at the top level are also taken, and the
                    // ".zhcode" suffix test is case-sensitive.
                    if (child_root[i].isDirectory()
                            && child_root[i].getName().toLowerCase()
                            .indexOf("download") >= 0) {

                        File[] child_download = child_root[i].listFiles();
                        for (int j = 0; j < child_download.length; j++) {
                            if (child_download[j].getName().endsWith(".zhcode")) {
                                tmpString[fileIndex] = child_download[j].getAbsolutePath();
                                fileIndex++;
                            }
                        }
                    } else if (child_root[i].getName().endsWith(".zhcode")) {
                        tmpString[fileIndex] = child_root[i].getAbsolutePath();
                        fileIndex++;
                    }
                }
                // 读取微信下载目录
                String weixinfilepath = Environment
                        .getExternalStorageDirectory().getPath()
                        + "/tencent/microMsg/download";
                // A fixed app download subfolder under the root is searched one level deep when it
                // exists and is a directory.
                File weixinfile = new File(weixinfilepath);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }
                // 读取qq下载目录
                String qqDownFile = Environment.getExternalStorageDirectory()
                        .getPath() + "/tencent/QQfile_recv";
                // The same File variable is reused for a second fixed subfolder, which is searched
                // the same way.
                weixinfile = new File(qqDownFile);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }

            }
        } catch (Exception ex) {

        }

        try {
            // listFiles runs before the exists check. For a missing root the loop is skipped,
            // because exists() is false.
            extSdCard = new File("/storage/extSdCard/")
                    .listFiles();
            // 循环搜索其它扩展SDCard
            if (new File("/storage/extSdCard/")
                    .exists()) {
                File[] child_root = extSdCard;
                for (int i = 0; i < child_root.length; i++) {
                    if (child_root[i].isDirectory()
                            && child_root[i].getName().toLowerCase()
                            .indexOf("download") >= 0) {

                        File[] child_download = child_root[i].listFiles();
                        for (int j = 0; j < child_download.length; j++) {
                            if (child_download[j].getName().endsWith(".zhcode")) {
                                tmpString[fileIndex] = child_download[j].getAbsolutePath();
                                fileIndex++;
                            }
                        }
                    } else if (child_root[i].getName().endsWith(".zhcode")) {
                        tmpString[fileIndex] = child_root[i].getAbsolutePath();
                        fileIndex++;
                    }
                }
                // 读取微信下载目录
                String weixinfilepath = "/storage/extSdCard/"
                        + "/tencent/microMsg/download";
                File weixinfile = new File(weixinfilepath);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }
                // 读取qq下载目录
                String qqDownFile = "/storage/extSdCard/"
                        + "/tencent/QQfile_recv";
                weixinfile = new File(qqDownFile);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }

            }
        } catch (Exception e1) {
            // 若有异常直接略过
        }
        try {
            // The same scan repeats for "/mnt/SdCard/": download-named folders, top-level files
            // and the two fixed subfolders.
            extSdCard = new File("/mnt/SdCard/").listFiles();
            // 循环搜索其它扩展SDCard
            if (new File("/mnt/SdCard/").exists())
            {
                File[] child_root = extSdCard;
                for (int i = 0; i < child_root.length; i++) {
                    if (child_root[i].isDirectory()
                            && child_root[i].getName().toLowerCase()
                            .indexOf("download") >= 0) {

                        File[] child_download = child_root[i].listFiles();
                        for (int j = 0; j < child_download.length; j++) {
                            if (child_download[j].getName().endsWith(".zhcode")) {
                                tmpString[fileIndex] = child_download[j]
                                        .getAbsolutePath();
                                fileIndex++;
                            }
                        }
                    } else if (child_root[i].getName().endsWith(".zhcode")) {
                        tmpString[fileIndex] = child_root[i].getAbsolutePath();
                        fileIndex++;
                    }
                }
                // 读取微信下载目录
                String weixinfilepath = "/mnt/SdCard/"
                        + "/tencent/microMsg/download";

                File weixinfile = new File(weixinfilepath);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }
                // 读取qq下载目录
                String qqDownFile = "/mnt/SdCard/"
                        + "/tencent/QQfile_recv";
                weixinfile = new File(qqDownFile);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }

            }
        } catch (Exception e1) {
            // 若有异常直接略过

        }
        try {
            // The last root, "/mnt/extSdCard/", is scanned with the same rules as the others.
            extSdCard = new File("/mnt/extSdCard/").listFiles();
            // 循环搜索其它扩展SDCard
            if (new File("/mnt/extSdCard/").exists())
            {
                File[] child_root = extSdCard;
                for (int i = 0; i < child_root.length; i++) {
                    if (child_root[i].isDirectory()
                            && child_root[i].getName().toLowerCase()
                            .indexOf("download") >= 0) {

                        File[] child_download = child_root[i].listFiles();
                        for (int j = 0; j < child_download.length; j++) {
                            if (child_download[j].getName().endsWith(".zhcode")) {
                                tmpString[fileIndex] = child_download[j]
                                        .getAbsolutePath();
                                fileIndex++;
                            }
                        }
                    } else if (child_root[i].getName().endsWith(".zhcode")) {
                        tmpString[fileIndex] = child_root[i].getAbsolutePath();
                        fileIndex++;
                    }
                }
                // 读取微信下载目录
                String weixinfilepath = "/mnt/extSdCard/"
                        + "/tencent/microMsg/download";
                File weixinfile = new File(weixinfilepath);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }
                // 读取qq下载目录
                String qqDownFile = "/mnt/extSdCard/"
                        + "/tencent/QQfile_recv";
                weixinfile = new File(qqDownFile);
                if (weixinfile.exists() && weixinfile.isDirectory()) {
                    File[] child_weixin = weixinfile.listFiles();
                    for (int k = 0; k < child_weixin.length; k++) {
                        if (child_weixin[k].getName().endsWith(".zhcode")) {
                            tmpString[fileIndex] = child_weixin[k]
                                    .getAbsolutePath();
                            fileIndex++;
                        }
                    }
                }
            }
        } catch (Exception e1) {
            // 若有异常直接略过

        }

        // The browse label always follows the found paths, so even with no files found the list
        // has one entry and updateHard treats it as the browse row.
        tmpString[fileIndex] = getResources().getString(R.string.brows_zhcode);
        return tmpString;
    }

    /**
     * Request codes 50 to 57 and 81 act only with result code 17, and they repeat the matching
     * menu action only after WifiConnectionCheck reports state 1. Codes 65 and 66 carry the picked
     * file back from OpenFileActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 50 repeats the brightness entry once Wi-Fi is confirmed. Otherwise a
        // Wi-Fi-not-connected toast is shown.
        if (requestCode == 50 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                Intent intent = new Intent(MenuActivity.this, BrightnessSetActivity.class);
                this.startActivity(intent);
                MenuActivity.this.finish();
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 51 && resultCode == 17) {
            // Request 51 sends the same power-on packet as the menu entry, with send type 20.
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
                ledCommWifi.setSendType(20);
                ledCommWifi.sendDataList = new ArrayList<byte[]>();
                ledCommWifi.reciveDataList = new ArrayList<byte[]>();
                ledCommWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_On));
                ledCommWifi.Send(MainActivity.getInstance(), false);
                MenuActivity.this.finish();
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 52 && resultCode == 17) {
            // Request 52 sends the same power-off packet as the menu entry, with send type 21.
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
                LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
                ledCommWifi.setSendType(21);
                ledCommWifi.sendDataList = new ArrayList<byte[]>();
                ledCommWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Ctrl_Off));
                ledCommWifi.reciveDataList = new ArrayList<byte[]>();
                ledCommWifi.Send(MainActivity.getInstance(), false);
                MenuActivity.this.finish();
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 53 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                // Request 53 sends the current time through updateTime and then closes the menu.
                updateTime();
                MenuActivity.this.finish();
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 54 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                // Request 54 opens ChangePwdActivity, a different screen from the
                // ChangePasswordActivity used by the handshake flow, and does not finish the menu.
                Intent intent = new Intent(MenuActivity.this, ChangePwdActivity.class);
                this.startActivity(intent);
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 55 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                Intent intent = new Intent(MenuActivity.this, ChangeWifiNameActivity.class);
                this.startActivity(intent);
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 81 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                Intent intent = new Intent(MenuActivity.this, ChangeWifiChannelActivity.class);
                this.startActivity(intent);
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 56 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                // Request 56 reopens the computer-data picker with fileId 16 under request code
                // 65, the same route as callbackSendDataOrChangePwd.
                Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fileId", 16);
                intent.putExtras(bundle);
                startActivityForResult(intent, 65);
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 57 && resultCode == 17) {
            if (WifiConnectionCheck.getCurrectWifiState() == 1) {
                // Request 57 reopens the firmware picker with fileId 17 under request code 66.
                Intent intent = new Intent(MenuActivity.this, OpenFileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fileId", 17);
                intent.putExtras(bundle);
                startActivityForResult(intent, 66);
            } else {
                Toast.makeText(MenuActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == 65 && resultCode == 17) {
            Bundle tempData = data.getExtras();
            String strName = tempData.getString("name");
            // The picker returns the file path under "path". It goes to checkLedModel, which sends
            // the file only after the card's model matches.
            String strPcdata = tempData.getString("path");
            checkLedModel(strPcdata);
        } else if (requestCode == 66 && resultCode == 17) {
            Bundle tempData = data.getExtras();
            String strName = tempData.getString("name");
            String strPcdata = tempData.getString("path");
            LedCommWifi ledCommWifi =  new LedCommWifi(mContext);
            ledCommWifi.setSendType(26);
            try {
                // The picked firmware file is packed directly here, with no model check and no
                // panel switch, then sent with type 26. A packing error shows a firmware-error
                // toast and sends nothing.
                ledCommWifi.sendDataList = LedProtocol.packgeZhcode(strPcdata);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mContext, getResources().getString(R.string.to_upgrade_the_firmware_erroe), Toast.LENGTH_SHORT).show();
                return;
            }
            ledCommWifi.reciveDataList = new ArrayList<byte[]>();
            ledCommWifi.Send(MainActivity.getInstance(), false);
        }
    }

    /**
     * Downloads the config XML in the background, then opens AddFontActivity or
     * CheckAppUpdateActivity depending on type. The progress dialog is shown first and hidden in
     * onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private void DownLoadFontXml(final DownLoadType type) {
        final NewProgressBar progressBar = new NewProgressBar(this, R.style.dialog);
        progressBar.show();
        progressBar.setNewProgressBarInfo(getResources().getString(R.string.please_wait_for), getResources().getString(R.string.please_wait_for));
        progressBar.runStart();
        new AsyncTask<Object, Object, Object>() {
            @Override
            protected Integer doInBackground(Object... arg0) {
                // The config directory is created when missing, so the FileOutputStream below has
                // a folder to write into.
                String storePath = ShereDefine.strConfigPath;
                File f = new File(storePath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                String apkName = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
                String tmpFile = storePath + apkName;
                File tmp = new File(tmpFile);
                // Any earlier copy is deleted first, so a failed download never leaves an old file
                // that looks fresh.
                if (tmp.exists()) {
                    tmp.delete();
                }
                try {
                    URL url = new URL(urlDownload);
                    URLConnection conn = url.openConnection();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    System.out.println("lenth:" + length);
                    // 创建输入流
                    InputStream is = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    OutputStream os = new FileOutputStream(tmpFile);
                    // 写入到文件中
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // 关闭流
                    os.close();
                    is.close();
                    // doInBackground returns 1 on success and -1 after any exception.
                    // onPostExecute compares only with 1.
                    return 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Object result) {

                // The result is the Integer from doInBackground and is cast back before the
                // comparison.
                if ((Integer) result == 1) {
                    if (type == DownLoadType.Font) {
                        Intent intent = new Intent(MenuActivity.this, AddFontActivity.class);
                        startActivity(intent);
                    } else if (type == DownLoadType.App) {
                        Intent intent = new Intent(MenuActivity.this, CheckAppUpdateActivity.class);
                        startActivity(intent);
                    }
                    // The menu closes only after a successful download. On failure it stays open
                    // with a network toast.
                    MenuActivity.this.finish();

                } else {
                    Toast.makeText(MenuActivity.this, getString(R.string.network_is_not_connected), Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is hidden on both paths, after the new screen has been
                // started.
                progressBar.hide();
            }

        }.execute();
    }

    /**
     * Sends the phone's current local time to the card as a Ctrl_Timing packet with send type 22.
     */
    private void updateTime() {
        Calendar c = Calendar.getInstance();
        int iSecond = c.get(Calendar.SECOND);
        int iMinute = c.get(Calendar.MINUTE);
        int iHour = c.get(Calendar.HOUR_OF_DAY);
        int iDate = c.get(Calendar.DATE);
        // Calendar.MONTH is zero-based, so 1 is added to send months 1 to 12.
        int iMonth = c.get(Calendar.MONTH) + 1;
        int iYear = c.get(Calendar.YEAR);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 sends 0 for Sunday through 6 for
        // Saturday.
        int iWeek = c.get(Calendar.DAY_OF_WEEK)-1;
        int iDayCount = c.get(Calendar.DAY_OF_YEAR);
        // Ten data bytes: second, minute, hour, day, month, year low then high byte, weekday, and
        // day-of-year low then high byte. Day 300 of the year gives 44 and 1.
        byte[] byteTimeSetDataList = new byte[]{(byte) iSecond, (byte) iMinute, (byte) iHour, (byte) iDate, (byte)
                iMonth, (byte) iYear, (byte) (iYear >> 8), (byte) iWeek, (byte) iDayCount, (byte) (iDayCount >> 8)};
        LedCommWifi ledCommWifi =  new LedCommWifi(this);
        ledCommWifi.setSendType(22);
        LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
        ledCommWifi.sendDataList = new ArrayList<byte[]>();
        ledCommWifi.sendDataList.add(LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_Timing, byteTimeSetDataList));
        ledCommWifi.reciveDataList = new ArrayList<byte[]>();
        ledCommWifi.Send(MainActivity.getInstance(), false);
    }


    /**
     * Reads the card's find-device reply over a direct socket. It stores the password tag, model
     * and version in shared singletons, then onPostExecute picks the next screen.
     */
    class ChangePwdOrSendPCDataTask extends AsyncTask {

        /**
         * Result codes returned by doInBackground and read in onPostExecute.
         */
        private static final int FAILED = 0;
        private static final int SUCCEED = 1;
        private static final int MODEL_DOES_NOT = 2;
        private static final int TIMEOUT = 3;

        @Override
        protected Object doInBackground(Object[] params) {
            byte[] sendBytes = LedControl.getFindData();
            java.io.OutputStream outputSt = null;
            InputStream clientInputSt = null;
            Socket tmpSocket = null;
            // result reported when an I/O error interrupts the exchange
            int iReturn = TIMEOUT;
            try {
                // The card's address and port come from LedcommandType. The packet sent is the
                // same find-device packet that startFind uses.
                InetSocketAddress isa = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
                tmpSocket = new Socket();
                tmpSocket.connect(isa, 1000); // 此方法会阻塞1秒 , 连接不上将抛出异常
                // After connecting, a 2-second read timeout turns a silent card into a
                // SocketTimeoutException, which is returned as TIMEOUT.
                tmpSocket.setSoTimeout(2000);
                if (tmpSocket.isConnected()) {
                    outputSt = tmpSocket.getOutputStream();
                    clientInputSt = tmpSocket.getInputStream();
                    outputSt.write(sendBytes);
                    outputSt.flush();
                    int iLen = clientInputSt.available(); // 获得reciverData里面的有效的数据的长度
                    byte[] reciveTemp = new byte[512];
                    // The reply is taken from a single read of up to 512 bytes, so only what
                    // arrives in that read is parsed.
                    clientInputSt.read(reciveTemp);
                    int iEndIndex = 511;
                    // Scans backwards from index 511 for the protocol end byte to find where the
                    // reply ends.
                    while (iEndIndex >= 0) {
                        if (reciveTemp[iEndIndex] == LedProtocol.protocolEnd) {
                            break;
                        } else {
                            iEndIndex--;
                        }
                    }
                    // no end byte, or a reply too short to hold the password tag at 123
                    if (iEndIndex < 123) {
                        return FAILED;
                    }
                    byte[] reciveData;
                    // The reply is trimmed to the end byte. An end byte at index 130 gives 131
                    // bytes, with CRC bytes at 128 and 129.
                    reciveData = new byte[iEndIndex + 1];
                    System.arraycopy(reciveTemp, 0, reciveData, 0, reciveData.length);
                    outputSt.close();
                    clientInputSt.close();
                    // The CRC is calculated over the trimmed reply and compared byte by byte with
                    // its trailing low and high CRC bytes.
                    int iCRC16Check = LedControl.calcCrc16(reciveData);
                    // The reply is accepted only with the receive header, the protocol version at
                    // byte 1, the find-device command at byte 4, a matching CRC and the end byte.
                    if (reciveData[0] != LedProtocol.protocolReciveHead
                            || reciveData[1] != LedcommandType.protocolVersion
                            || reciveData[4] != LedCmdType.Ctrl_FindDevice.getValue()
                            || reciveData[reciveData.length - 3] != (byte) (iCRC16Check & 0x00ff)
                            || reciveData[reciveData.length - 2] != (byte) (iCRC16Check >> 8 & 0x00ff)
                            || reciveData[reciveData.length - 1] != LedProtocol.protocolEnd) {
                        return FAILED;
                    } else {
                        // Masking with 0xff stores the tag as 0 to 255, so the comparison with
                        // 0xaa in onPostExecute works for bytes that are negative in Java.
                        LedControl.getInstance().setPasswordTag(reciveData[123] & 0xff);
                        String strModel = "";
                        // Bytes 11 to 18 hold the model with spaces dropped. The result replaces
                        // LedModel on the shared panel.
                        for (int i = 0; i < 8; i++) {
                            if (reciveData[i + 11] != ' ')
                                strModel += (char)reciveData[i + 11];
                        }
                        LedProject.getInstance().getPanel().LedModel = strModel;
                        // The version string is byte 19, then the sum of bytes 20 and 21, then the
                        // sum of bytes 22 and 23, joined with dots.
                        LedProject.getInstance().getPanel().LedVersion = String.valueOf(reciveData[19]) + ".";
                        // For example, bytes 3, 5 and 5, 20 and 5 give "3.10.25". onPostExecute
                        // reads the third field of this string.
                        int iTemp = reciveData[20] + reciveData[21];
                        LedProject.getInstance().getPanel().LedVersion += String.valueOf(iTemp) + ".";
                        iTemp = reciveData[22] + reciveData[23];
                        LedProject.getInstance().getPanel().LedVersion += String.valueOf(iTemp);
                        iReturn = SUCCEED;
                        // LedControl.getPwdAndSSID receives the whole validated reply, after the
                        // tag, model and version have been stored.
                        LedControl.getPwdAndSSID(reciveData);
                        return SUCCEED;
                    }
                } else {
                    // A socket that is not connected after connect() returns TIMEOUT.
                    return TIMEOUT;
                }

            } catch (SocketTimeoutException io) {
                return TIMEOUT;
            } catch (IOException ie) {
                ie.printStackTrace();
                return iReturn;
            } finally {
                // The output stream, the socket and the input stream are closed in that order.
                // Errors while closing are only printed.
                try {
                    if (outputSt != null)
                        outputSt.close();
                    if (tmpSocket != null)
                        tmpSocket.close();
                    if (clientInputSt != null)
                        clientInputSt.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {

            // This check runs before the task's result is read. Whenever LedControl reports a new
            // card with a zero-length password, the password screen opens with "setPwd" true and
            // nothing else runs.
            if (LedControl.getInstance().isNewCard() &&
                    LedControl.getInstance().getPasswordLength() == 0) {
                Loading.getLoading(mContext).hideLoading();
                Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                intent.putExtra("setPwd", true);
                startActivity(intent);
                return ;
            }
            Loading.getLoading(MenuActivity.this).hideLoading();
            // The returned Integer is parsed from its text form to recover the result code.
            int state = Integer.parseInt(o.toString());
            // A timeout shows this toast and, further down, the readback-failure network dialog as
            // well.
            if(state == TIMEOUT)
            {
                Toast.makeText(mContext,"通信连接超时",Toast.LENGTH_SHORT).show();
            }
            if (state == SUCCEED) {
                // Tag 0xaa continues straight to the pending flow: the file picker or the password
                // screen.
                if (LedControl.getInstance().getPasswordTag() == 0xaa) {
                    callbackSendDataOrChangePwd();
                } else {
                    // With any other tag, the password flow always opens ChangePasswordActivity.
                    // The computer-data flow continues only when build field three is below 30.
                    if(mSkipToSomething == CHANGE_WIFI_PASSWORD){
                        Intent intent = new Intent(MenuActivity.this, ChangePasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (Integer.parseInt(LedProject.getInstance().getPanel().LedVersion.split("\\.")[2]) < 30) {
                        if (0xaa != LedControl.getInstance().getPasswordTag()) {
                            SharedPreferences project = getSharedPreferences("projectName",0);
                            String appVersion = project.getString("appVersion","");
                            PackageManager packageManager = getPackageManager();
                            PackageInfo packageInfo = null;
                            try {
                                packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            } catch (NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            String versionString =  packageInfo == null ? "": packageInfo.versionName+packageInfo.versionCode;
                            // When the saved stamp differs from this app's versionName plus
                            // versionCode, the password notice appears. Otherwise the flow
                            // continues without it.
                            if(!appVersion.equalsIgnoreCase(versionString))
                            {
                                notificationPwd(MenuActivity.this);
                            } else {
                                callbackSendDataOrChangePwd();
                            }
                        }
                    }
                }
            } else if (state == FAILED) {
                // FAILED covers a reply with no end byte, one ending before index 123, or one that
                // fails the header or CRC checks.
                Toast.makeText(MenuActivity.this, getString(R.string.readback_screen_parameters_fail), Toast.LENGTH_SHORT).show();
            } else if (state == TIMEOUT) {
                // DialogUtils.setNetWork2 shows the readback-failure network dialog for a timeout.
                DialogUtils.setNetWork2(MenuActivity.this, getResources().getString(R.string.readback_fail));
            }

        }
    }
}
