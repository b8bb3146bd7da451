/*
 * Writes the packets queued in sendDataList to a device over a TCP socket on a background
 * AsyncTask, one packet at a time, waiting for each reply to pass a CRC check before moving on.
 * Progress is shown as a percentage in the shared Loading dialog, and each verified reply is
 * appended to reciveDataList. A find-device reply also updates the panel's scan frequency, SSID
 * and password data. A packet with no verified reply within 2000 ms is written again, and repeated
 * failure ends the run with CommState.Error. On the UI thread the result goes to the optional
 * listeners and to a toast or dialog chosen by sendType, so setSendType and the listener setters
 * must be called before Send.
 */
package com.dalraro.control.comm;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.thread.IsLoadSendListener;
import com.example.zh_android.ui.FirmwareUpdateActivity;
import com.example.zh_android.ui.Loading;
import com.example.zh_android.ui.MainActivity;
import com.example.zh_android.utils.DialogUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.define.CommState;
import com.dalraro.control.define.LedCmdType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class LedCommWifi extends LedCommBase {

    /**
     * Used only for the dialog shown when sendType 17 fails; every other message goes through
     * MainActivity.getInstance().
     */
    private Context mContext;

    /**
     * WIFI的服务器地址.
     */
    public static String ServerIP = "10.10.100.1";

    /**
     * WIFI的服务器端口.
     **/
    public static int ServerPort = 8899;

    /**
     * Selects the message shown in onPostExecute; a value without a case, 0 included, shows
     * nothing on success and a generic send error toast on failure, while 34 shows nothing either
     * way.
     */
    private int sendType;

    /**
     * Called after every run, success or failure, before any message is shown; exceptions it
     * throws are ignored.
     */
    private IsLoadSendListener isLoadSendListener = null;

    /**
     * Called only after a successful run, once the success message has been shown.
     */
    private IsLoadSendListener isLoadSendListenerOver = null;

    /**
     * Told the outcome for sendType 19, 23 and 24 on success, and only for 19 on failure.
     */
    private IsLoadDataListener isLoadDataListener = null;

    /**
     * Gets true or false for each run, but only while MainActivity.getInstance() is non-null.
     */
    private FirmwareUpdateActivity.UpdateListener mFirmwareUpdateListener = null;

    private byte passwordMark = -1;

    private String sendPcPath = null;

    public LedCommWifi(Context mContext) {
        this.mContext = mContext;
    }

    public String getSendPcPath() {
        return sendPcPath;
    }

    public void setSendPcPath(String sendPcPath) {
        this.sendPcPath = sendPcPath;
    }

    public void setIsLoadSendListener(
            IsLoadSendListener isLoadSendListener) {
        this.isLoadSendListener = isLoadSendListener;
    }

    public void setIsLoadSendListenerOver(
            IsLoadSendListener isLoadSendListenerOver) {
        this.isLoadSendListenerOver = isLoadSendListenerOver;
    }

    public void setFirmwareUpdateListener(FirmwareUpdateActivity.UpdateListener mFirmwareUpdateListener) {
        this.mFirmwareUpdateListener = mFirmwareUpdateListener;
    }

    public void setIsLoadDataListener(IsLoadDataListener isLoadDataListener) {
        this.isLoadDataListener = isLoadDataListener;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    @Override
    public void Send(final Context context, final boolean isCloseToast) {
        // Reset at the start so an error from an earlier run does not remain; the task sets Error
        // when retries run out or when an exception other than a socket timeout occurs.
        this.State = CommState.Normal;

        Loading.getLoading(context).showLoading();

        // Kept so the anonymous task can hand this object to the send listeners.
        final LedCommWifi wifi = this;

        AsyncTask<String, Integer, Integer> at = new AsyncTask<String, Integer, Integer>() {
            OutputStream ops = null;

            InputStream ips = null;

            // Set only when a SocketTimeoutException is caught; the task then still returns ERROR,
            // while State stays Normal.
            boolean isTimeout = false;

            @Override
            protected Integer doInBackground(String... arg0) {
                // A new socket is opened for each call to Send and closed before the task returns.
                Socket so = new Socket();

                SocketAddress sd = new InetSocketAddress(ServerIP, ServerPort);

                // 0%,表示开始发送
                this.publishProgress(0);

                try {
                    // The connection attempt is limited to 1000 ms; if it times out, the
                    // SocketTimeoutException handler takes over.
                    so.connect(sd, 1000);
                    // 设置读取超时的时间
                    so.setSoTimeout(2000);

                    /*
                     * 打开套接字输入流,读取服务器发的信息。
                     */
                    ops = so.getOutputStream();
                    // Both streams are kept in task fields so the finally block can close them on
                    // every path.
                    ips = so.getInputStream();

                    // The total is fixed before the loop; an empty sendDataList skips the loop, so
                    // the socket is closed and SUCCESS returned without a division by zero.
                    int total = sendDataList.size();
                    // 后退次数
                    int backNum = 0;
                    // Each packet must get a verified reply before the next one is written; a
                    // retry lowers i so the loop writes the same packet again.
                    for (int i = 0; i < sendDataList.size(); i++) {
                        ops.write(sendDataList.get(i));
                        ops.flush();
                        // 计算百分比
                        int t = i * 100 / total;
                        // Progress is the share of packets written before this one; with 4 packets
                        // the updates are 0, 25, 50 and 75, and 100 is never published.
                        this.publishProgress(t);
                        // 开始等待的时间
                        int waitTime = 0;
                        // The reply may come in several pieces; they are joined until it verifies.
                        byte[] data = new byte[0];
                        // The label lets a break from inside the if blocks leave the polling loop
                        // and go on to the next step of the packet loop.
                        waitData:
                        while (true) {
                            // Replies are polled every 50 ms instead of read with a blocking call,
                            // so 40 polls make up the 2000 ms limit checked below.
                            Thread.sleep(50);
                            // 等待时间自增
                            waitTime += 50;
                            // available() counts only bytes that can be read without blocking, so
                            // the read below takes what has already arrived.
                            int available = ips.available();
                            if (available > 0) {
                                // The buffer grows by the new byte count and the new bytes go at
                                // its end; e.g. 10 bytes held and 6 arriving give length 16,
                                // filled at positions 10 to 15.
                                data = Arrays.copyOf(data, data.length + available);
                                ips.read(data, data.length - available, available);
                                // Data that fails the CRC check against the sent packet is kept
                                // for the next piece, and polling continues until the time limit.
                                if (data.length > 2 && LedProtocol.VerityCRC(data, sendDataList.get(i))) {
                                    // The joined reply is stored, not its separate pieces.
                                    reciveDataList.add(data);
                                    // 如果是通讯密码验证,登录成功后返回当前的WIFI名称和WIFI的扫描频率
                                    if(data[4] == LedCmdType.Ctrl_FindDevice.getValue()){
                                        // Reached only for replies whose byte at index 4 equals
                                        // Ctrl_FindDevice; the panel takes its scan frequency from
                                        // byte 131 of that reply.
                                        LedProject.getInstance().getPanel().setScanfquency(data[131]);

                                        // The SSID is read only when getConnectWifiState() returns
                                        // 1.
                                        int wifiState = WifiConnectionCheck.getConnectWifiState();
                                        if(wifiState == 1){
                                            // The WifiManager comes from the application context
                                            // of the MainActivity instance, not from the context
                                            // passed to Send.
                                            WifiManager wifiManager = (WifiManager) MainActivity.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                            String wifiName = wifiInfo.getSSID();
                                            // 用户选择的WIFI已经连接了
                                            if(wifiName.contains("ZH-W")){
                                                // Stored on the panel only if it contains the fixed
                                                // prefix; otherwise the panel keeps its earlier
                                                // SSID.
                                                LedProject.getInstance().getPanel().setSsid(wifiName);
                                            }
                                        }

                                        // 密码标识位
                                        int pwdMark = data[123] & 0xFF;

                                        // The & 0xFF above turns the signed byte into 0 to 255,
                                        // e.g. byte -1 becomes 255; the full reply is then passed
                                        // on to read the password and network name.
                                        LedControl.getInstance().setPasswordTag(pwdMark);
                                        /*======开始读取密码和无线名称=====*/
                                        LedControl.getPwdAndSSID(data);
                                    }
                                    // Resetting here gives each packet its own allowance of
                                    // resends.
                                    backNum = 0;
                                    break waitData;
                                }
                            }
                            // Checked after every poll, including polls where a piece arrived but
                            // did not verify, so partial data does not extend the limit.
                            if (waitTime >= 2000) {
                                // Together with the for loop's i++ this writes the same packet
                                // again; the partial buffer is dropped because data is declared
                                // inside the loop body.
                                i--;
                                // 后退次数累加
                                backNum++;
                                // backNum values 1, 2 and 3 allow a resend and the fourth timeout
                                // ends the run, so one packet is written at most 4 times, about 8
                                // seconds of waiting.
                                if (backNum > 3) {
                                    State = CommState.Error;
                                    so.close();
                                    // The finally block still runs after this return and closes
                                    // the streams.
                                    return ShereState.ERROR;
                                } else {
                                    break waitData;
                                }
                            }
                        }
                    }
                    // Reached only when every packet has received a verified reply.
                    so.close();
                    // 成功
                    return ShereState.SUCCESS;
                } catch (SocketTimeoutException socketTimeoutException) {
                    // Catches connect timeouts and socket read timeouts; execution falls through
                    // to the ERROR return below.
                    isTimeout = true;
                } catch (Exception e) {
                    // Covers any other failure, such as an IOException from the streams or an
                    // InterruptedException from sleep.
                    State = CommState.Error;
                    try {
                        if (so.isConnected()) so.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Runs on every exit, the early returns included, so the dialog is hidden and
                    // the streams and socket are closed whatever the result.
                    Loading.getLoading(context).hideLoading();
                    try {
                        if (ips != null)
                            ips.close();
                        if (ops != null) ops.close();
                        if (!so.isClosed()) so.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 失败
                return ShereState.ERROR;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

                // The percentage from publishProgress, in the range 0 to 99.
                int progres = values[0];

                // Runs on the UI thread; showLoading is called on each update so the dialog is
                // visible while the percentage changes, and the text is set only if tv exists.
                final Loading lc = Loading.getLoading(context);
                lc.showLoading();
                if (lc.tv != null) {
                    lc.tv.setText(progres + "%");
                }

            }

            @Override
            protected void onPostExecute(Integer result) {

                // Runs before the MainActivity check, so this listener hears about every run even
                // when no message can be shown.
                if (isLoadSendListener != null) {
                    try {
                        isLoadSendListener.loadComplete(wifi);
                    } catch (Exception e) {

                    }
                }

                // For sendType 0 the dialog is left as the finally block set it; every listed case
                // below also hides it.
                if (sendType != 0) {
                    Loading.getLoading(context).hideLoading();
                }
                // With no MainActivity instance, no message is shown and neither the firmware
                // listener nor the over listener is called.
                if (MainActivity.getInstance() == null) return;

                if (result.intValue() == ShereState.SUCCESS) {

                    // 通知固件更新结果
                    if (mFirmwareUpdateListener != null) {
                        mFirmwareUpdateListener.updateResult(true);
                    }

                    // Each case hides the dialog and shows a toast whose string resource matches
                    // the command's result.
                    switch (sendType) {
                        case 18:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                    .getInstance().getResources().getString(R.string.send_a_success), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 19:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.load_the_success),
                                    Toast.LENGTH_SHORT).show();
                            if (isLoadDataListener != null) {
                                isLoadDataListener.loadComplete(19, ShereState.SUCCESS);
                            }
                            break;
                        case 21:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.shutdown_success),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 20:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.boot_up_successfully),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 22:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.when_the_school_success),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // The read-back success toast is left out when isCloseToast is true; a
                        // failed read-back shows its dialog whatever isCloseToast is.
                        case 17:
                            Loading.getLoading(context).hideLoading();
                            if (!isCloseToast) {
                                Toast.makeText(MainActivity.getInstance(), MainActivity
                                                .getInstance().getResources().getString(R
                                                .string.read_back_the_screen_successfully),
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 26:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.to_upgrade_the_firmware_successfully),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 23:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.change_the_password_successfully),
                                    Toast.LENGTH_SHORT).show();
                            if (isLoadDataListener != null) {
                                isLoadDataListener.loadComplete(23, ShereState.SUCCESS);
                            }
                            break;
                        case 33:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.set_channel_success),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 24:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.modify_the_name_success),
                                    Toast.LENGTH_SHORT).show();
                            if (isLoadDataListener != null) {
                                isLoadDataListener.loadComplete(24, ShereState.SUCCESS);
                            }
                            break;
                        case 25:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.send_computer_data_successfully),
                                    Toast.LENGTH_SHORT).show();
                            break;

                        // Unlisted values, 0 and 34 included, show no success message.
                        default:
                            break;
                    }
                    // 发送结束后的监听(如发送后重新查找)
                    if (isLoadSendListenerOver != null) {
                        // Called after the switch, so any success toast is already queued.
                        isLoadSendListenerOver.loadComplete(wifi);
                    }

                } else {
                    // 通知固件更新结果
                    if (mFirmwareUpdateListener != null) {
                        mFirmwareUpdateListener.updateResult(false);
                    }
                    // Same cases as on success except that 17 shows a dialog, 34 shows nothing,
                    // and the default shows a generic send error toast.
                    switch (sendType) {
                        case 18:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                    .getInstance().getResources().getString(R.string.send_a_erroe), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        case 19:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.load_the_erroe),
                                    Toast.LENGTH_SHORT).show();
                            if (isLoadDataListener != null) {
                                isLoadDataListener.loadComplete(19, ShereState.ERROR);
                            }
                            break;
                        case 21:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.shutdown_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 20:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.boot_up_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 22:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.when_the_school_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // Uses mContext from the constructor rather than the context passed to
                        // Send.
                        case 17:
                            Loading.getLoading(context).hideLoading();
                            String rb = mContext.getString(R.string.readback_fail);
                            DialogUtils.setNetWork2(mContext, rb);
                            break;
                        case 26:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R
                                            .string.to_upgrade_the_firmware_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 23:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.change_the_password_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 33:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.set_channel_failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        // Neither a toast nor a dialog is shown, and the dialog stays as the
                        // finally block left it.
                        case 34:
                            break;

                        case 24:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.modify_the_name_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 25:
                            Loading.getLoading(context).hideLoading();
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                            .getInstance().getResources().getString(R.string.send_computer_data_erroe),
                                    Toast.LENGTH_SHORT).show();
                            break;

                        // Any value without its own case, 0 included, gets the generic send error
                        // toast.
                        default:
                            Toast.makeText(MainActivity.getInstance(), MainActivity
                                    .getInstance().getString(R.string.send_a_erroe), Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
            }
        };
        // AsyncTask.execute uses the serial executor on Android 3.0 and later, so a second Send
        // starts only after the first task ends; the string argument is not read.
        at.execute("");
    }
}
