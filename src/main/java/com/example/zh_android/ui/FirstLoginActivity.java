/*
 * Runs a phone-number sign-in in three network steps: download an image captcha keyed by a fresh
 * random UUID, ask the server to text a pin to the number along with the typed image code, then
 * post the number, the pin and a device identifier to get a token. mImgCodeUUID links the first
 * step to the second, so each new image replaces the id that the SMS request will send. After a
 * pin is sent, a worker thread posts countdown messages to mHandler, which updates the resend
 * control on the main thread. A successful login stores the token and public key, starts
 * MainActivity, and closes both this screen and FastLoginActivity.
 */
package com.example.zh_android.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.DeviceUtil;
import com.example.zh_android.shere.IsNetWork;
import com.example.zh_android.shere.XLog;
import com.example.zh_android.utils.ActivityManagerStack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.UUID;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FirstLoginActivity extends AppCompatActivity {
    /**
     * Receives the decoded captcha bitmap from getCodeImage; the one instance here,
     * mImageLoadCallback, puts it into mImgImageCode.
     */
    interface ImageLoadCallback{
        void loadImageComplete(Bitmap bitmap);
    }
    /**
     * The image URL gets the captcha UUID appended, the SMS URL gets the mobile number plus
     * "/pin", and the login URL is used as is.
     */
    private final String GET_IMAGE_CODE = "https://auth.example/api/1.0/imagecodes/";
    private final String GET_SMS_CODE = "https://auth.example/api/1.0/mobiles/";
    private final String LOGIN_PATH = "https://auth.example/api/1.0/auths/appinfo";
    private AppCompatEditText mEditTextPhoneNo,mEditTextImageCode,mEditTextSmsCode;
    private AppCompatImageView mImgImageCode;
    private AppCompatTextView mBtnGetSmsCode,mTvService;
    private AppCompatButton mBtnOK;
    /**
     * Replaced on every getCodeImage call and sent as randomForImageCode, so the typed image code
     * is checked against the image from the most recent download.
     */
    private String mImgCodeUUID;
    /**
     * Private preferences file named after this class; it is opened in onCreate and written only
     * after a successful login.
     */
    private SharedPreferences mUserSettingsSP;

    private final int MSG_WAIT_HALF_MINUTE = 1001;
    /**
     * Built in a field initializer of the activity, so it handles messages on the main thread, and
     * the worker thread's ticks can touch views safely. arg1 is the number of seconds left: at 0
     * the resend control is relabelled and re-enabled, and above 0 it shows the countdown.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_WAIT_HALF_MINUTE){
                if (msg.arg1 < 1) {// 等待重发
                    mBtnGetSmsCode.setText("重新获取短信验证码");
                    mBtnGetSmsCode.setClickable(true);
                    mBtnGetSmsCode.setEnabled(true);
                } else {
                    mBtnGetSmsCode.setText(msg.arg1 + "秒后重新获取");
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        x.view().inject(this);
        initView();
        mUserSettingsSP = getSharedPreferences(FirstLoginActivity.class.getName(), Context.MODE_PRIVATE);
        // getCodeImage sets mImgCodeUUID at once, before the image arrives, so an id is in place
        // by the time the user can press anything.
        getCodeImage(mImageLoadCallback);
    }

    ImageLoadCallback mImageLoadCallback = new ImageLoadCallback() {
        @Override
        public void loadImageComplete(Bitmap bitmap) {
            mImgImageCode.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation.
        IsNetWork.checkNetwork(this);
    }

    private void initView() {
        mEditTextPhoneNo = (AppCompatEditText) findViewById(R.id.editPhoneNo);
        mEditTextImageCode = (AppCompatEditText) findViewById(R.id.editImageCode);
        mImgImageCode = (AppCompatImageView) findViewById(R.id.img_imagecode);
        mBtnGetSmsCode = (AppCompatTextView) findViewById(R.id.btnGetSmsCode);
        mTvService = (AppCompatTextView) findViewById(R.id.tv_service);
        mTvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FirstLoginActivity.this,WebServiceActivity.class);
                startActivity(intent);
            }
        });
        // An SMS request needs a non-empty phone number and image code; the SMS code field is not
        // checked here.
        mBtnGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isContentValid(mEditTextPhoneNo))
                    return;
                if (!isContentValid(mEditTextImageCode))
                    return;
                getSmsCode();
            }
        });
        mEditTextSmsCode = (AppCompatEditText) findViewById(R.id.editSmsCode);
        mBtnOK = (AppCompatButton) findViewById(R.id.btnOK);
        // Login needs the phone number and the SMS code; the image code is not rechecked.
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isContentValid(mEditTextPhoneNo))
                    return;
                if (!isContentValid(mEditTextSmsCode))
                    return;
                postLoginParam();
            }
        });
    }

    /**
     * Trims the text and picks the empty-field message by view id; views with any other id pass.
     * For example, "  " trims to "" and returns false with a toast. The cases have no break, so a
     * non-empty field runs the later checks on the same text, which also pass, and reaches return
     * true.
     */
    private boolean isContentValid(EditText et) {
        String content = et.getText().toString().trim();
        switch (et.getId()){
            case R.id.editPhoneNo:
                if (content.length() == 0){
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                    return false;
                }

            case R.id.editImageCode:
                if (content.length() == 0){
                    Toast.makeText(this,"图片验证码不能为空",Toast.LENGTH_SHORT).show();
                    return false;
                }

            case R.id.editSmsCode:
                if (content.length() == 0){
                    Toast.makeText(this,"短信验证码不能为空",Toast.LENGTH_SHORT).show();
                    return false;
                }

        }
        return true;
    }

    /**
     * The values are sent untrimmed, although validation looked at trimmed text; the mobile number
     * goes into both the URL path and the JSON body.
     */
    private void getSmsCode() {
        String mobile = mEditTextPhoneNo.getText().toString();
        String icode = mEditTextImageCode.getText().toString();
        RequestParams params = new RequestParams(GET_SMS_CODE+mobile+"/pin");
        params.setAsJsonContent(true);
        params.addParameter("mobile",mobile);
        XLog.v("2 mImgCodeUUID = "+mImgCodeUUID);
        params.addParameter("randomForImageCode",mImgCodeUUID);
        params.addParameter("imageCode",icode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XLog.v("result = "+result);
                JsonParser jsonParser = new JsonParser();
                // The cast assumes the top-level JSON value is an object with a boolean "success"
                // and, on failure, a string "message".
                JsonObject jsonObject =(JsonObject) jsonParser.parse(result);
                if (jsonObject != null){
                    // On refusal the server's message is shown, a new captcha with a new id is
                    // fetched, and the image code field is cleared, so the next attempt is made
                    // against the fresh image.
                    if (!jsonObject.get("success").getAsBoolean()){
                        String message = jsonObject.get("message").getAsString();
                        Toast.makeText(FirstLoginActivity.this, message,Toast.LENGTH_SHORT).show();
                        getCodeImage(mImageLoadCallback);
                        mEditTextImageCode.setText("");
                    }else{
                        Toast.makeText(FirstLoginActivity.this, "验证码已发送",Toast.LENGTH_SHORT).show();
                        mEditTextSmsCode.requestFocus();
                        // Starts the countdown that keeps the resend control disabled.
                        waitHalfMinute();
                    }
                }else{
                    XLog.e("jsonObject is null");
                }
            }

            // Errors, cancellation and completion are only logged; the user gets no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XLog.v("result =");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                XLog.v("result =");
            }

            @Override
            public void onFinished() {
                XLog.v("result =");
            }
        });
    }

    /**
     * Disables the resend control, then starts a thread that sends 60 messages one second apart
     * with arg1 going from 59 down to 0. The final 0 message re-enables the control, about 60
     * seconds after the pin was sent.
     */
    private void waitHalfMinute() {
        mBtnGetSmsCode.setClickable(false);
        mBtnGetSmsCode.setEnabled(false);
        Thread thread = new Thread() {
            // The counter belongs to the anonymous thread and is read and written only by that
            // thread.
            int i = 60;
            @Override
            public void run() {
                super.run();
                try {
                    while (i > 0) {
                        i--;
                        Message msg = Message.obtain();
                        msg.what = MSG_WAIT_HALF_MINUTE;
                        msg.arg1 = i;
                        // The message is sent before the sleep, so the first tick (59) shows
                        // straight away.
                        mHandler.sendMessage(msg);
                        sleep(1000);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop early, before the 0 message that re-enables the
                    // control.
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Posts the mobile number, the SMS pin and DeviceUtil's device UUID as JSON; the token comes
     * back under entity.
     */
    private void postLoginParam() {
        final String mobile = mEditTextPhoneNo.getText().toString();
        String smsCode = mEditTextSmsCode.getText().toString();
        RequestParams params = new RequestParams(LOGIN_PATH);
        params.setAsJsonContent(true);
        params.addParameter("mobile",mobile);
        params.addParameter("pin",smsCode);
        params.addParameter("appInfo", DeviceUtil.getDeviceUUID(this));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // the response carries the token, so it is not logged
                XLog.v("result received");
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject =(JsonObject) jsonParser.parse(result);
                if (jsonObject != null){
                    // On success the token and publicKey are read from the "entity" object of the
                    // response.
                    if (jsonObject.get("success").getAsBoolean()){
                        JsonObject jo = jsonObject.get("entity").getAsJsonObject();
                        String token = jo.get("token").getAsString();
                        String publicKey = jo.get("publicKey").getAsString();

                        SharedPreferences.Editor editor = mUserSettingsSP.edit();
                        // Saves the public key, or the literal "8" when none is present, together
                        // with the mobile number; apply writes the file asynchronously.
                        if (publicKey != null){
                            editor.putString("publicKey",publicKey);
                        }else {
                            editor.putString("publicKey","8");
                        }
                        editor.putString("mobile", mobile);
                        editor.apply();

                        Toast.makeText(FirstLoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        // The token and key are also handed to DeviceUtil.saveInfo; only the key
                        // and mobile number go into this class's preferences.
                        DeviceUtil.saveInfo(FirstLoginActivity.this,token,publicKey);

                        Intent mainActivity = new Intent();
                        mainActivity.setComponent(new ComponentName(FirstLoginActivity.this,MainActivity.class));
                        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mainActivity);

                        // Closes FastLoginActivity through the stack helper and then this
                        // activity, so pressing back does not return to either login screen.
                        ActivityManagerStack.getInstance().finishActivity(FastLoginActivity.class);
                        finish();
                    }else{
                        // A refused login only clears the SMS field; no message is shown, and the
                        // captcha and countdown are left as they are.
                        mEditTextSmsCode.setText("");
                    }
                }else{
                    XLog.e("jsonObject is null");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XLog.v("result =");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                XLog.v("result =");
            }

            @Override
            public void onFinished() {
                XLog.v("result =");
            }
        });
    }

    /**
     * Fetches a new captcha with a new id; its View parameter fits a click handler.
     */
    public void onclickImageCode(View v){
        getCodeImage(mImageLoadCallback);
    }

    /**
     * Generates the new UUID first, then GETs the image URL ending in it (with the same value as
     * "random") and downloads the reply to a file. BitmapFactory.decodeFile returns null for data
     * it cannot decode, in which case the callback receives null and the image view is cleared.
     */
    private void getCodeImage(final ImageLoadCallback imageLoadCallback) {
        mImgCodeUUID = UUID.randomUUID().toString();
        XLog.v("1 mImgCodeUUID = "+mImgCodeUUID);
        RequestParams imageParams = new RequestParams(GET_IMAGE_CODE + mImgCodeUUID); // 请求url参数
        imageParams.addParameter("random", mImgCodeUUID);
        x.http().get(imageParams, new Callback.CommonCallback<File>() { // 文件下载
            @Override
            public void onSuccess(File result) {
                Bitmap bitmap = BitmapFactory.decodeFile(result.getAbsolutePath());
                imageLoadCallback.loadImageComplete(bitmap);

                XLog.v("onSuccess");
            }

            // Failure is only logged.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XLog.v("onError");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                XLog.v("onCancelled");
            }

            @Override
            public void onFinished() {
                XLog.v("onFinished");
            }
        });

    }
}
