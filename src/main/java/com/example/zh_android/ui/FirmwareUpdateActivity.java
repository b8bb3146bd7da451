/*
 * Shows the firmware model passed in the intent, with ".zhcode" stripped, and on a button press
 * packs the file at filePath into protocol frames and sends them over Wi-Fi with LedCommWifi at
 * send type 26. LedCommWifi reports back through UpdateListener. On success the button is disabled
 * and a handler-driven countdown runs, after which the button shows the "complete" text again and
 * its next click closes the screen. The button label decides whether a click starts the update or
 * finishes the activity.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpdateActivity extends Activity {

    private TextView tv_description;
    private TextView tv_firmwareVersion;
    private Button btn_update;

    /**
     * Countdown seconds, never reset, so the countdown runs only once per activity.
     */
    private int mTime = 30;
    /**
     * Compared with the button label to choose between closing the screen and starting the update.
     */
    private String mComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_firmware_update);
        Intent intent = getIntent();
        String Model = intent.getStringExtra("Model");
        final String filePath = intent.getStringExtra("filePath");
        mComplete = getResources().getString(R.string.complete);
        // The Model extra must be present; for example "X1.zhcode" is shown as "X1".
        if (Model.contains(".zhcode")) {
            Model = Model.replace(".zhcode", "");
        }
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_firmwareVersion = (TextView) findViewById(R.id.tv_firmware_version);
        btn_update = (Button) findViewById(R.id.btn_update);
        tv_firmwareVersion.setText("最新固件：" + Model);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During the countdown the label carries the seconds and does not match, but the
                // button is disabled then.
                if (mComplete.equals(btn_update.getText())) {
                    finish();
                } else {
                    startUpdateHard(filePath);
                }
            }
        });

        // Assigned in onCreate, before any click, because startUpdateHard hands this field to the
        // comm object.
        mUpdateListener = new UpdateListener() {
            @Override
            public void updateResult(boolean isSuccess) {
                if (isSuccess) {
                    btn_update.setEnabled(false);
                    tv_description.setText("完成\n请等待显示屏自动重启。");
                    // Only success reacts; a failed update leaves the screen as it was. The first
                    // tick runs at once, so with mTime 30 the label first reads complete + "29S",
                    // and after 29 more one-second ticks it reads the plain text and is enabled
                    // again.
                    mHandler.post(mRunnable);
                }
            }
        };
    }

    /**
     * Handles no messages; it only schedules mRunnable on the thread that created the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // Counts down on the button, then re-enables it so the user can close the screen
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTime--;
            if (mTime > 0) {
                btn_update.setText(mComplete + mTime + "S");
                mHandler.postDelayed(this, 1000l);
            } else {
                btn_update.setText(mComplete);
                btn_update.setEnabled(true);
            }
        }
    };

    public void startUpdateHard(String filePath) {
        try {
            // Packing and the panel switch can throw before anything is sent, and the catch hides
            // the loading view and shows the error toast.
            List sendDataList = LedProtocol.getInstance().packgeZhcode(filePath);
            LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
            LedCommWifi commWifi = new LedCommWifi(FirmwareUpdateActivity.this);
            commWifi.setSendType(26);
            commWifi.sendDataList = sendDataList;
            commWifi.reciveDataList = new ArrayList<>();
            commWifi.setFirmwareUpdateListener(mUpdateListener);
            Loading.getLoading(FirmwareUpdateActivity.this).showLoading();// 加载动画
            commWifi.Send(FirmwareUpdateActivity.this, false);// 发送数据
        } catch (Exception e) {
            e.printStackTrace();
            Loading.getLoading(FirmwareUpdateActivity.this).hideLoading();
            Toast.makeText(this, R.string.to_upgrade_the_firmware_erroe, Toast.LENGTH_SHORT).show();
        }
    }

    private UpdateListener mUpdateListener;

    public interface UpdateListener {
        void updateResult(boolean isSuccess);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the keep-screen-on flag that onCreate added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default key handling, including
        // the Back key.
        return false;
    }
}
