/*
 * Lets the user set or change the Wi-Fi password of an LED control card and keeps the card's
 * password tag in step with that change. The send button checks the new password against length,
 * byte-size and weak-pattern rules, then changeWifiPassword sends a 64-byte change-password
 * command through LedCommWifi with send type 23. If the tag in LedControl is neither 0x55 nor
 * 0xAA, the click first sets it to 0xAA and runs Load, which rounds the panel size, sends a
 * 155-byte panel-parameter frame over a raw socket and checks the card's reply, and on success
 * calls changeWifiPassword three seconds later. A one-second Timer counts mTime down from 30 on
 * the button label; at 10 it restores the saved tag and reruns Load, and a successful type-23
 * result stops it. The back key restores the saved tag, and typing in the new-password field
 * recolors three strength bars.
 */
package com.example.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.utils.SundriesUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends Activity {

    private EditText et_oldPassword, et_newPassword, et_confirmPassword;
    private Button btn_send;
    private LinearLayout layout_oldpassword;
    private IsLoadDataListener isLoadDataListener;
    private TextView tv_info;
    /**
     * Seconds left in the resend countdown, set to 30 by changeWifiPassword and lowered by the
     * timer task; 0 means no countdown, which the back key handler and mRunnale both test.
     */
    private int mTime = 0;
    private ImageView iv_progLow,iv_progMid,iv_progHigh;
    /**
     * True when Load was started by the button, so a successful Load goes on to
     * changeWifiPassword; the timer restart at 10 seconds sets it false, so that Load only hides
     * the loading view.
     */
    private boolean isClick = false;
    /**
     * Tag read from LedControl at creation; put back on back press, on Load failure and at the
     * 10-second mark.
     */
    private int mPasswordTag;
    /**
     * A new Timer is made on each accepted click after the old one is cancelled, because a
     * cancelled java.util.Timer cannot schedule again; changeWifiPassword relies on this field
     * being set first.
     */
    Timer timer;
    TimerTask timerTask;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_change_password);
        et_oldPassword = (EditText) findViewById(R.id.et_oldpassword);
        et_newPassword = (EditText) findViewById(R.id.et_newpassword);
        et_confirmPassword = (EditText) findViewById(R.id.et_confirm_password);
        btn_send = (Button) findViewById(R.id.btn_find);
        layout_oldpassword = (LinearLayout) findViewById(R.id.layout_oldpassword);
        tv_info = (TextView) findViewById(R.id.tv_info);
        iv_progLow = (ImageView) findViewById(R.id.iv_prog_low);
        iv_progMid = (ImageView) findViewById(R.id.iv_prog_mid);
        iv_progHigh = (ImageView) findViewById(R.id.iv_prog_high);

        // True when the caller is setting a first password, so the old-password row is hidden and
        // its empty text passes the later checks.
        boolean setPwd = getIntent().getBooleanExtra("setPwd", false);

        if (setPwd) {
            layout_oldpassword.setVisibility(View.GONE);
            tv_info.setText("设置WIFI密码");
        }

        mPasswordTag = LedControl.getInstance().getPasswordTag();

        btn_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String oldpassword = et_oldPassword.getText().toString();
                String newpassword = et_newPassword.getText().toString();
                String confirmpassword = et_confirmPassword.getText().toString();

                // Worked out once per click and used only to decide whether the isWeakPwds rule
                // applies.
                boolean different = isDifferent();

                // Rules run in order and only the first failing one shows a toast; e.g. "abcdefgh"
                // passes empty, match, length, byte-size and repeat checks but isOrderString
                // rejects it as too weak.
                if (newpassword.equals("") || confirmpassword.equals("")) {
                    Toast.makeText(ChangePasswordActivity.this, getResources()
                            .getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT).show();
                } else if (!newpassword.equals(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, getResources()
                            .getString(R.string.do_not_match_the_new_password), Toast.LENGTH_SHORT).show();
                } else if (newpassword.length() < 8) {
                    Toast.makeText(ChangePasswordActivity.this, getResources()
                            .getString(R.string.password_cannot_be_less_than_eight), Toast.LENGTH_SHORT).show();
                } else if (oldpassword.getBytes().length > 31 || newpassword.getBytes().length > 31) {
                    Toast.makeText(ChangePasswordActivity.this, getResources()
                            .getString(R.string.the_password_is_not_greater_than_16), Toast.LENGTH_SHORT).show();
                } else if (isRepeat(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码不能使用同样的字符", Toast.LENGTH_SHORT).show();
                } else if (isOrderString(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (different && isWeakPwds(confirmpassword)) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (newpassword.contains(" ")) {
                    Toast.makeText(ChangePasswordActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();
                } else if (LedControl.getInstance().isNewCard() && LedControl.getInstance().getPassword().length() > 0 && !oldpassword.equals(LedControl.getInstance().getPassword())) {
                    Toast.makeText(ChangePasswordActivity.this, R.string.change_the_password_erroe, Toast.LENGTH_SHORT).show();
                } else {
                    // The loading view is hidden later by the type-23 listener, by a failed Load,
                    // or by a Load started from the timer.
                    Loading.getLoading(ChangePasswordActivity.this).showLoading();
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }

                    timer = new Timer();

                    // With tag 0x55 or 0xAA the command goes straight out; otherwise the tag is
                    // set to 0xAA and sent to the card with the panel parameters first, and
                    // changeWifiPassword follows only if that Load succeeds.
                    if (LedControl.getInstance().getPasswordTag() == 0x55 || LedControl.getInstance().getPasswordTag() == 0xAA)
                        changeWifiPassword();
                    else {
                        if (LedControl.getInstance().getPasswordTag() != 0x55 && LedControl.getInstance().getPasswordTag() != 0xAA) {
                            LedControl.getInstance().setPasswordTag(0xaa);
                            isClick = true;
                            new Load().execute();
                        }
                    }
                }
            }
        });
        // Reacts only to send type 23, the value changeWifiPassword gives its LedCommWifi, so
        // other results are ignored.
        isLoadDataListener = new IsLoadDataListener() {

            @Override
            public void loadComplete(int sendType, int error) {
                if (sendType == 23 && error == ShereState.SUCCESS) {
                    // Stops the countdown so the button is not relabelled and Load is not rerun at
                    // the 10-second mark.
                    timer.cancel();
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                    final Dialog dialog = new Dialog(ChangePasswordActivity.this, R.style.dialog);
                    Window window = dialog.getWindow();
                    View view = LayoutInflater.from(ChangePasswordActivity.this).inflate(R.layout.dialog_notification_connect_wifi, null);
                    window.setContentView(view);
                    Button okBtn = (Button) view.findViewById(R.id.btn_set);

                    // Saves the new password as it stands in the field when the card confirms
                    // success.
                    SundriesUtils.savaUserInfoAndPwd(ChangePasswordActivity.this, et_newPassword.getText().toString());
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The OK button opens the system Wi-Fi settings, then closes both the
                            // dialog and this activity.
                            intent.setAction("android.settings.WIFI_SETTINGS");
                            startActivity(intent);
                            dialog.dismiss();
                            ChangePasswordActivity.this.finish();
                        }
                    });
                    dialog.show();
                } else if (sendType == 23 && error == ShereState.ERROR) {
                    // On error only the loading view goes; the countdown keeps running and
                    // re-enables the button when it reaches 0.
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                }
            }
        };

        et_oldPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An Enter key puts a newline into the text; it is stripped and focus moves on.
                // setText fires this watcher again, but the new text has no newline, so it does
                // not loop.
                if (s.toString().contains("\n")) {
                    String result = s.toString().replace("\n", "");
                    et_oldPassword.setText(result);
                    et_oldPassword.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            et_newPassword.requestFocus();
                        }
                    }, 100);

                }
            }
        });
        et_newPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sets strength level 1 (weak), 2 or 3 with the click rules, though length here
                // counts characters, not bytes. E.g. "abcdefgh" is level 1 as an ordered run,
                // "a1b2c3d4" level 2, and "a1b2c3d4!" level 3 because of the special character.
                String changeAfterPwd = s.toString();
                if (changeAfterPwd.equals("")){
                    setProgImageColor(1);
                }else {
                    if (changeAfterPwd.length() < 8) {
                        setProgImageColor(1);
                    } else if (changeAfterPwd.length() > 31) {
                        setProgImageColor(1);
                    } else if (isRepeat(changeAfterPwd)) {
                        setProgImageColor(1);
                    } else if (isOrderString(changeAfterPwd)) {
                        setProgImageColor(1);
                    } else if (isDifferent() && isWeakPwds(changeAfterPwd)) {
                        setProgImageColor(1);
                    } else if (changeAfterPwd.contains(" ")) {
                        setProgImageColor(1);
                    } else if (isContainSpecialStr(changeAfterPwd)) {
                        setProgImageColor(3);
                    } else {
                        setProgImageColor(2);
                    }
                }
                // The text is re-rated before the newline is stripped; setText then fires this
                // watcher again and rates the stripped text.
                if (s.toString().contains("\n")) {
                    String result = s.toString().replace("\n", "");
                    et_newPassword.setText(result);
                    et_confirmPassword.requestFocus();
                }
            }
        });

        et_confirmPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains("\n")) {
                    String result = s.toString().replace("\n", "");
                    et_confirmPassword.setText(result);
                    // Enter in the last field only strips the newline and drops focus; sending
                    // still needs the button.
                    et_confirmPassword.clearFocus();

                }
            }
        });
    }

    /**
     * 1 colors one bar red, 2 two bars yellow, 3 all bars green; unused bars get white4, and other
     * values change nothing.
     */
    private void setProgImageColor(int bit){
        switch (bit){
            case 1:
                iv_progLow.setBackgroundColor(Color.RED);
                iv_progMid.setBackgroundColor(getResources().getColor(R.color.white4));
                iv_progHigh.setBackgroundColor(getResources().getColor(R.color.white4));
                break;
            case 2:
                iv_progLow.setBackgroundColor(Color.YELLOW);
                iv_progMid.setBackgroundColor(Color.YELLOW);
                iv_progHigh.setBackgroundColor(getResources().getColor(R.color.white4));
                break;
            case 3:
                iv_progLow.setBackgroundColor(Color.GREEN);
                iv_progMid.setBackgroundColor(Color.GREEN);
                iv_progHigh.setBackgroundColor(Color.GREEN);
                break;
        }
    }

    //判断密码是否含有特殊字符
    private boolean isContainSpecialStr(String str){
        // One character class of space, ASCII punctuation and full-width punctuation, or a
        // newline, carriage return or tab; find() is true on the first match anywhere in the
        // string.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     *     版本号含V，或 ZH-Wn 的 13/10 与 ZH-Wm 的 11/13 且次版本为30 时为真，其他为假
     */
    private boolean isDifferent(){
        // The version is split and parsed before the "V" test, so it needs three dot-separated
        // parts with numeric second and third parts, and the model needs at least five characters.
        // E.g. model "ZH-Wn…" with version "1.13.30" gives true, "1.12.30" false.
        String getModel = LedProject.getInstance().getPanel().LedModel.substring(0,5);
        String getVersions = LedProject.getInstance().getPanel().LedVersion;
        String[] version = getVersions.split("\\.");
        int minor = Integer.parseInt(version[1]);
        int patch = Integer.parseInt(version[2]);
        boolean mCheckIsDiff = getVersions.contains("V");
        if ("ZH-Wn".equals(getModel) && (minor == 13 || minor == 10) && patch == 30){
            mCheckIsDiff = true;
        }
        if ("ZH-Wm".equals(getModel) && (minor == 11 || minor == 13) && patch == 30){
            mCheckIsDiff = true;
        }
        return mCheckIsDiff;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a countdown runs and the saved tag was neither 0x55 nor 0xAA, back is consumed
            // without leaving, so the tag set to 0xAA is not put back yet.
            if (mTime > 0 && mPasswordTag != 0xaa  && mPasswordTag != 0x55) {
                return false;
            }
            if (timer != null) {
                timer.cancel();
            }
            if (timerTask != null) {
                timerTask.cancel();
            }
            // Leaving puts back the tag read at creation, undoing the 0xAA set by the button.
            LedControl.getInstance().setPasswordTag(mPasswordTag);
            return super.onKeyUp(keyCode, event);
        }
        // Keys other than back are not passed on to super.
        return false;
    }

    //递增和递减判断
    private boolean isWeakPwds(String str){
        // True for fewer than 3 characters, for equal first two characters, or for a rising or
        // falling run by one from the start that meets a repeated character. E.g. "abcc1234" gives
        // true at i=3; "abcx1234" breaks at 'x' and gives false.
        char chars[] = str.toCharArray();
        if (chars.length < 3){
            return true;
        }
        if (chars[1] - chars[0] == 1){
            for (int i = 2; i < chars.length; i++) {
                if (chars[i] - chars[i - 1] != 1) {
                    if (chars[i] - chars[i - 1] == 0) {
                        return true;
                    }
                    if (i < chars.length - 1) {
                        if (chars[i + 1] - chars[i] == 0 && chars[i] - chars[i - 1] == 1) {
                            return true;
                        }
                        break;
                    }
                    if (chars[i] == chars[i - 1]) {
                        return true;
                    }
                }
            }
        }
        // Falling case: e.g. "cbaa1234" has 'a','a' after the run c,b,a, and since 'b'-'a' is 1 it
        // gives true.
        if (chars[0] - chars[1] == 1){
            for (int i = 2; i < chars.length; i++) {
                if (chars[i - 1] - chars[i] != 1) {
                    if (i < chars.length - 1) {
                        if (chars[i] - chars[i - 1] == 0 && chars[i - 2] - chars[i - 1] == 1) {
                            return true;
                        }
                        break;
                    }
                    if (chars[i] == chars[i - 1]) {
                        return true;
                    }
                }
            }
        }
        // Reached when neither run rule returned; true only if the first two characters are equal.
        return chars[0] - chars[1] == 0;
    }

    /**
     *   判断连续的字符
     */
    private static boolean isOrderString(String orderStr) {
        // True when every step between neighbours equals the first step, so "13579bdf" (step 2)
        // and "aaaaaaaa" (step 0) both count; strings of up to 2 characters also give true.
        boolean isReturn = true;
        int length = orderStr.length();
        if (length > 2) {
            int equaler = orderStr.charAt(1) - orderStr.charAt(0);
            for (int i = 2; i < length; i++) {
                if (orderStr.charAt(i) - orderStr.charAt(i - 1) != equaler) {
                    isReturn = false;
                    break;
                }
            }
            return isReturn;
        }
        return isReturn;
    }

    /**
     *   判断重复字符
     */
    private  boolean isRepeat(String str){
        // True when every character equals the first; an empty string also gives true.
        char chars[] = str.toCharArray();
        boolean allSame = true;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != chars[0])
                allSame = allSame & false;
        }
        return allSame;
    }

    private void changeWifiPassword() {
        String getOldWifiPassword = et_oldPassword.getText().toString();
        byte[] getPwdByte = et_newPassword.getText().toString().getBytes();
        byte[] getOldPwdByte = getOldWifiPassword.getBytes();
        List<Byte> byteList = new ArrayList<Byte>();
        //旧密码补零到32字节，新密码补零到64字节
        for (byte b : getOldPwdByte) {
            byteList.add(b);
        }

        byte zero = 0;
        // Old password is zero-padded to a 32-byte slot and the new one fills up to 64. For
        // example, old "abc" gets 29 zeros and an 8-byte new password gets 24, for 64 bytes in
        // all. With at most 31 bytes each, every slot keeps at least one zero.
        while (byteList.size() < 32) {
            byteList.add(zero);
        }
        for (byte b : getPwdByte) {
            byteList.add(b);
        }
        while (byteList.size() < 64) {
            byteList.add(zero);
        }

        // With both passwords under 32 bytes the list always holds exactly 64 bytes here.
        byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            bytes[i] = byteList.get(i);
        }

        // The button stays disabled until mRunnale sees mTime reach 0, 30 ticks later if nothing
        // cancels the timer.
        btn_send.setEnabled(false);
        mTime = 30;
        // Runs on the timer thread every second after a one-second delay, posting the label update
        // to the UI thread. At 10 seconds left it puts back the saved tag and reruns Load with
        // isClick false; at 0 it stops itself.
        timerTask = new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(mRunnale);
                if (mTime == 0) {
                    timer.cancel();
                    timerTask.cancel();
                } else {
                    mTime--;
                    if (mTime == 10) {
                        LedControl.getInstance().setPasswordTag(mPasswordTag);
                        isClick = false;
                        new Load().execute();
                    }
                }
            }
        };
        timer.schedule(timerTask, 1000, 1000);

        // The current panel is given to LedProtocol before the 64 bytes are wrapped as a
        // Ctrl_WIFI_ChangePassword command.
        LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
        byte[] sendBytes = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ChangePassword, bytes);

        LedCommWifi ledComm = new LedCommWifi(ChangePasswordActivity.this);
        // Type 23 is what isLoadDataListener checks to recognise this send's result.
        ledComm.setSendType(23);
        ledComm.setIsLoadDataListener(isLoadDataListener);
        ledComm.sendDataList = new ArrayList<byte[]>();
        ledComm.sendDataList.add(sendBytes);
        ledComm.reciveDataList = new ArrayList<byte[]>();
        ledComm.Send(ChangePasswordActivity.this, false);

        // The keyboard is hidden after the send starts; with no input service the method just
        // returns.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        imm.hideSoftInputFromWindow(et_confirmPassword.getWindowToken(), 0);
    }

    /**
     * Runs on the UI thread for each timer tick: shows the seconds left, or at 0 re-enables the
     * button and restores its label.
     */
    Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            if (mTime > 0) {
                btn_send.setText("修改密码失败，请" + mTime + "秒后重发");
            } else {
                btn_send.setEnabled(true);
                btn_send.setText(R.string._wifi_pwd);
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public class Load extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            // Steps come from the routing data: bytes[2] for width and bytes[1] for height, and
            // the loops end only for positive steps. E.g. step 32 lists widths 32 to 4096; a panel
            // 100 wide hits 128 first, so width becomes 96.
            List<Integer> widthList = new ArrayList<>();
            List<Integer> heightList = new ArrayList<>();
            int panelWidth = LedProject.getInstance().getPanel().getWidth();
            int panelHeigth = LedProject.getInstance().getPanel().getHeight();
            byte[] bytes = LedProject.getInstance().getPanel().getRoutingSetting().GetData();
            // 宽度按 bytes[2] 的整数倍列出，直到超过4096
            int m = 1;
            while (true) {
                int width = bytes[2] * m;
                widthList.add(width);
                if (width + bytes[2] > 4096) {
                    break;
                }
                m++;
            }
            // 高度按 bytes[1] 的整数倍列出，直到超过512
            int n = 1;
            while (true) {
                int heigth = bytes[1] * n;
                heightList.add(heigth);
                if (heigth + bytes[1] > 512) {
                    break;
                }
                n++;
            }
            // A size smaller than the first step is raised to that step; a size no entry exceeds
            // is left as it is.
            for (int i = 0; i < widthList.size(); i++) {
                if (widthList.get(i) > panelWidth) {
                    int index = i - 1 < 0 ? 0 : i - 1;
                    LedProject.getInstance().getPanel().setWidth(widthList.get(index));
                    break;
                }

            }
            for (int i = 0; i < heightList.size(); i++) {
                if (heightList.get(i) > panelHeigth) {
                    int index = i - 1 < 0 ? 0 : i - 1;
                    LedProject.getInstance().getPanel().setHeight(heightList.get(index));
                    break;
                }

            }

            // Layout: header at 0–10, model at 11–18, version at 19–23, color count at 24, width
            // and height low byte first at 25–28, routing data from 29, then the tag and fixed
            // fields, the end marker and the CRC.
            byte[] led = new byte[155];

            led[0] = LedcommandType.protocolSendlHead;
            led[1] = LedcommandType.protocolVersion;
            led[2] = 1;
            led[3] = 0;
            led[4] = LedCmdType.Send_PanelParam.getValue();
            led[5] = 0;
            led[6] = 0;
            led[7] = 0;
            led[8] = 0;
            led[9] = (byte) 141;
            led[10] = 0;

            // The model is padded with spaces to 8 characters; a longer model would not fit the
            // array.
            char model[] = new char[8];
            char chars[] = LedProject.getInstance().getPanel().LedModel.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                model[i] = chars[i];
            }
            for (int i = chars.length; i < model.length; i++) {
                model[i] = ' ';
            }

            // A version carrying "V" is not parsed and goes to the card as 0.0.0.
            String[] version = {"0", "0", "0"};
            if (!LedProject.getInstance().getPanel().LedVersion.contains("V")) {
                version = LedProject.getInstance().getPanel().LedVersion.split("\\.");
            }

            led[11] = (byte) (model[0]);
            led[12] = (byte) (model[1]);
            led[13] = (byte) (model[2]);
            led[14] = (byte) (model[3]);
            led[15] = (byte) (model[4]);
            led[16] = (byte) (model[5]);
            led[17] = (byte) (model[6]);
            led[18] = (byte) (model[7]);

            led[19] = (byte) (Integer.parseInt(version[0]));

            // Minor and patch each fill two bytes, low byte first.
            led[20] = (byte) (Integer.parseInt(version[1]) & 0xFF);
            led[21] = (byte) (Integer.parseInt(version[1]) >> 8);
            led[22] = (byte) (Integer.parseInt(version[2]) & 0xFF);
            led[23] = (byte) (Integer.parseInt(version[2]) >> 8);

            led[24] = (byte) (LedProject.getInstance().getPanel().colorList.size()); // 颜色分割

            led[25] = (byte) (LedProject.getInstance().getPanel().getWidth() & 0xFF);
            led[26] = (byte) ((LedProject.getInstance().getPanel().getWidth() >> 8) & 0xFF);
            led[27] = (byte) (LedProject.getInstance().getPanel().getHeight() & 0xFF);
            led[28] = (byte) ((LedProject.getInstance().getPanel().getHeight() >> 8) & 0xFF);

            // The two polarity values overwrite the fifth- and fourth-last routing bytes before
            // they are copied into the frame.
            bytes[bytes.length - 5] = LedProject.getInstance().getPanel().getRoutingSetting().getOePolarity();
            bytes[bytes.length - 4] = LedProject.getInstance().getPanel().getRoutingSetting().getDataPolarity();

            int j = 29;
            for (int i = 0; i < bytes.length; i++) {
                led[j] = bytes[i];
                j++;
            }
            led[j] = (byte) (0x01);
            j++;
            // The tag is 0xAA when Load came from the button, or the restored saved tag when it
            // came from the timer.
            led[j] = (byte) (LedControl.getInstance().getPasswordTag());
            j++;
            for (int i = 0; i < 7; i++) {
                led[j] = (byte) (0xFF);
                j++;
            }

            // 扫描频率 1
            led[j] = (byte) LedProject.getInstance().getPanel().getScanfquency();
            j++;
            led[j] = (byte) (0x80);
            j++;
            // 8 位 5 字节 暂时接不用
            for (int i = 0; i < 5; i++) {
                led[j] = (byte) 0;
                j++;
            }
            // 皮肤  参数 D0 D1 D2 D3 D4 1
            led[j] = (byte) (0x01);
            j++;
            // 1 串口参数
            led[j] = (byte) 0;
            j++;
            // 接收卡Id
            for (int i = 0; i < 10; i++) {
                led[j] = 0;
                j++;
            }
            // 低位颜色（）
            led[j] = (byte)0x0f;
            j++;
            // 是否使能
            led[j] = (byte)0x01;
            j++;
            // 停止发卡和开启
            led[j] = 0x0;
            j++;
            led[j] = (byte)(0x0);
            j++;
            // 最后写入0xa5
            led[j] = LedProtocol.protocolEnd;
            // The CRC is computed before its own two bytes are written at length-3 and length-2,
            // low byte first.
            int crc16 = LedControl.getInstance().calcCrc16(led);

            led[led.length - 3] = (byte) (crc16 & 0xFF);
            led[led.length - 2] = (byte) (0xFF & (crc16 >> 8));
            Socket socket = null;
            try {
                // Connect waits up to 1 second and the single read up to 2 seconds; a timeout ends
                // in the IOException branch as false.
                InetSocketAddress address = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
                socket = new Socket();
                socket.connect(address, 1000);
                socket.setSoTimeout(2000);
                byte[] read = new byte[1024];
                OutputStream outputStream = socket.getOutputStream();
                InputStream inputStream = socket.getInputStream();

                outputStream.write(led);

                StringBuilder sb = new StringBuilder();
                for (byte b : led) {
                    sb.append(String.format("0x%02x,", b));
                }
                Log.e("D:", sb.toString());
                outputStream.flush();

                inputStream.available();
                inputStream.read(read);
                byte[] need = null;
                // The loop keeps going, so need is sized to the last end byte in the buffer; e.g.
                // end bytes at 9 and 20 give a 21-byte reply.
                for (int i = 0; i < read.length; i++) {
                    if (read[i] == LedProtocol.protocolEnd) {
                        need = new byte[i + 1];
                    }
                }
                if (need == null) {
                    return false;
                }
                for (int i = 0; i < read.length; i++) {
                    if (i == need.length) {
                        break;
                    }
                    need[i] = read[i];
                }
                int crc = LedControl.calcCrc16(need);
                // The reply must have the receive header, the same protocol version, the
                // Send_PanelParam command at byte 4 and a matching CRC at length-3 and length-2.
                if (need[0] == LedProtocol.protocolReciveHead && need[1] == LedcommandType.protocolVersion && LedCmdType.Send_PanelParam.getValue() == need[4] && need[need.length - 3] == (byte) (crc & 0xFF) && need[need.length - 2] == (byte) ((crc >> 8) & 0xFF)) {
                    // Returning here skips the closes below, but the finally block still closes
                    // the socket.
                    return true;
                }
                socket.close();

                outputStream.close();
                inputStream.close();

                return false;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result is always a Boolean, so its text parses back to the same value.
            if (!Boolean.parseBoolean(o.toString())) {
                Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                // On failure the saved tag is put back, which undoes the 0xAA set by the button.
                LedControl.getInstance().setPasswordTag(mPasswordTag);
                Toast.makeText(ChangePasswordActivity.this, R.string.load_the_erroe, Toast.LENGTH_SHORT).show();

            } else {
                if (isClick) {
                    // After the card accepts the new tag, the password command follows 3 seconds
                    // later; the click handler already made the Timer that changeWifiPassword
                    // schedules on.
                    btn_send.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeWifiPassword();
                        }
                    }, 3000);

                } else {
                    // A Load started by the timer only clears the loading view and does not resend
                    // the password.
                    Loading.getLoading(ChangePasswordActivity.this).hideLoading();
                }
            }
        }
    }
}
