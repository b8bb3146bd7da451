/*
 * Offers one-tap registration: a click GETs a receiver number, a pin and a key from the server,
 * texts the pin and key to that number from this device, then POSTs the key and the device UUID to
 * get a token and a public key. The token and public key are stored both in shared preferences and
 * through DeviceUtil, and then MainActivity opens. Most failures in either request fall back to
 * FirstLoginActivity with a toast. The second request runs only from the callback of the first,
 * and both requests share one lazily created progress dialog.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.DeviceUtil;
import com.example.zh_android.shere.XLog;
import com.example.zh_android.weiget.LoadingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FastLoginActivity extends Activity {

    /**
     * Opened under FirstLoginActivity's class name, so the token and publicKey written here land
     * in the same preferences file that screen uses.
     */
    private SharedPreferences mUserSettingsSP = null;

    /**
     * Created lazily by showProgressDialog and set back to null when dismissed, so each attempt
     * builds a fresh dialog.
     */
    private LoadingDialog mProgressDialog = null;

    /**
     * Fetched with GET for the receiver number, pin and key used in the SMS step.
     */
    private final String GET_FAST_REGISTER_INFO = "https://register.example/app/api/1.0/mobiles/pin";
    /**
     * Takes the key and device UUID as a JSON POST and answers with the token and public key.
     */
    private final String GET_FAST_REGISTER_RESULT = "https://register.example/app/api/1.0/auths/appinfo/speedy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag goes on the window before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_login);

        mUserSettingsSP = getSharedPreferences(FirstLoginActivity.class.getName(),
                Context.MODE_PRIVATE);

        x.view().inject(this);
        TextView textFirstRegister = (TextView) findViewById(R.id.txt_first_register);
        textFirstRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void onclickFirstRegister(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, FirstLoginActivity.class));
        startActivity(intent);
    }

    /**
     * The callback body runs only after the first request has returned a successful reply with all
     * three fields read.
     */
    public void onclickFastRegister(View view) {
        getFastRegisterInfo(new IFastRegisterCallback() {
            @Override
            public void complete(FastRegisterItem item) {
                showProgressDialog("注册", "注册中请稍等...");
                // 发送短信
                sendSms(item.mobileOfReceiver, item.pin + "," + item.key);

                RequestParams params = new RequestParams(GET_FAST_REGISTER_RESULT);
                params.setAsJsonContent(true);
                params.addParameter("key", item.key);
                params.addParameter("appInfo", DeviceUtil.getDeviceUUID(FastLoginActivity.this));

                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        XLog.v("result received");
                        // The reply is read as a JSON object with a boolean "success" and, on
                        // success, an "entity" object holding "token" and "publicKey".
                        JsonObject jsonObject = (JsonObject)new JsonParser().parse(result);
                        if (jsonObject != null) {
                            if (jsonObject.get("success").getAsBoolean()) {
                                JsonObject jsonEntity = jsonObject.get("entity").getAsJsonObject();
                                String token = jsonEntity.get("token").getAsString();
                                String publicKey = jsonEntity.get("publicKey").getAsString();
                                // The values go both to preferences and to DeviceUtil.saveInfo.
                                SharedPreferences.Editor editor = mUserSettingsSP.edit();
                                if (token != null) {
                                    editor.putString("token", token);
                                }
                                if (publicKey != null) {
                                    editor.putString("publicKey", publicKey);
                                }
                                editor.apply();
                                XLog.v("快速注册成功");
                                DeviceUtil.saveInfo(FastLoginActivity.this, token, publicKey);

                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(FastLoginActivity.this, MainActivity.class));
                                // finish() afterwards removes this screen, so Back from the main
                                // screen does not return here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                FastLoginActivity.this.finish();
                            } else {
                                XLog.v("快速注册失败");
                                toFirstLoginActivity();
                            }
                            // On the failure branch toFirstLoginActivity has already dismissed the
                            // dialog, so this call finds the field null and returns false.
                            dismissProgressDialog();
                        } else {
                            XLog.e("jsonObject is null");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        if (ex != null) {
                            XLog.e(ex.toString());
                        }
                        // Network or server errors fall back to code registration; a cancelled
                        // request only logs and stays on this screen.
                        toFirstLoginActivity();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        if (cex != null) {
                            XLog.e(cex.toString());
                        }
                    }

                    @Override
                    public void onFinished() {
                        XLog.e("onFinished");
                    }
                });
            }
        });
    }

    /**
     * Shared fallback path: toast, close the dialog, open code registration. This activity is not
     * finished, so it stays below the new screen.
     */
    private void toFirstLoginActivity() {
        Toast.makeText(FastLoginActivity.this,
                "快速注册失败, 请用验证码注册", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, FirstLoginActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Calls complete only when the reply parses with success true; a false success or a null parse
     * result goes to toFirstLoginActivity instead.
     */
    private void getFastRegisterInfo(final IFastRegisterCallback fastRegisterCallback) {
        RequestParams params = new RequestParams(GET_FAST_REGISTER_INFO);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XLog.v("result received");
                JsonObject jsonObject = (JsonObject)new JsonParser().parse(result);
                if (jsonObject != null) {
                    if (jsonObject.get("success").getAsBoolean()) {
                        JsonObject jsonEntity = jsonObject.get("entity").getAsJsonObject();
                        FastRegisterItem item = new FastRegisterItem();
                        item.mobileOfReceiver = jsonEntity.get("mobileOfReceiver").getAsString();
                        item.pin = jsonEntity.get("pin").getAsString();
                        item.key = jsonEntity.get("key").getAsString();
                        fastRegisterCallback.complete(item);
                        XLog.v("获取快速注册信息成功");
                    } else {
                        XLog.v("获取快速注册信息失败");
                        toFirstLoginActivity();
                    }
                } else {
                    XLog.e("jsonObject is null");
                    toFirstLoginActivity();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors in this step (network, server, a reply that can't be read) fall back to
                // registration by SMS code; with no network at all the last toast asks for one.
                toFirstLoginActivity();
                String result = ex.toString();
                if (result != null) {
                    XLog.v("onError " + result);
                    // The no-network case is recognised by a substring of the exception text, not
                    // by its type.
                    if(result.contains("UnknownHostException")){
                        Toast.makeText(FastLoginActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                XLog.v("onCancelled");
            }

            @Override
            public void onFinished() {
                XLog.v("onFinished");
            }
        });
    }

    /**
     * Lets the fetch step hand the parsed item to the registration step without knowing what that
     * step does.
     */
    interface IFastRegisterCallback {
        void complete(FastRegisterItem item);
    }

    /**
     * Holds one server reply; all three fields are filled from "entity" before complete is called.
     */
    class FastRegisterItem {
        String mobileOfReceiver;
        String pin;
        String key;
    }

    /**
     * divideMessage splits the content into parts that each fit one SMS, and each part is sent as
     * a separate text. Passing null sent and delivery intents means no result is reported, so the
     * success log only means no call threw. A null number or content sends nothing and logs
     * nothing.
     */
    private void sendSms(String phoneNo, String content) {
        try {
            if (phoneNo != null && content != null) {
                XLog.v("phoneNo = " + phoneNo);
                SmsManager smsManager = SmsManager.getDefault();
                ArrayList<String> phoneList = smsManager.divideMessage(content);
                for (int i = 0; i < phoneList.size(); i++) {
                    PendingIntent pi = null;
                    smsManager.sendTextMessage(phoneNo, null, phoneList.get(i), pi, pi);
                }
                XLog.v("短信发送成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.v("注册短信发送失败");
        }
    }

    /**
     * An existing dialog is reused, so msg applies only when the dialog is first created, while
     * the title is set on every call.
     */
    private void showProgressDialog(String title, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(FastLoginActivity.this,
                    R.style.LoadingDialog, msg);
        }
        mProgressDialog.setTitle(title);
        mProgressDialog.show();
    }

    /**
     * Returns true only when a visible dialog was closed; clearing the field makes the next show
     * build a new one.
     */
    private boolean dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
            return true;
        }

        return false;
    }

    public void onclickToService(View view) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, WebServiceActivity.class));
        startActivity(intent);
    }
}
