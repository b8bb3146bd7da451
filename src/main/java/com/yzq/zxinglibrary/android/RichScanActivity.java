/*
 * Shows the result of a code scan passed in the launching intent and, for recognised codes, asks
 * the user to confirm a computer-side register or login. Scanned text that Base64-decodes to a
 * string containing "zhled" is parsed as JSON into a URL and a type, which label the confirm view;
 * other text is shown as-is. Confirming posts a token read from a Base64 JSON file on external
 * storage to that URL. The response then closes the screen, shows an error dialog or switches to
 * an offline view with an authorization code. mUrl and mType, set in onCreate, are read later by
 * the click handler and network callback.
 */
package com.yzq.zxinglibrary.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yzq.zxinglibrary.R;
import com.yzq.zxinglibrary.bean.Entity;
import com.yzq.zxinglibrary.bean.RegisterResult;
import com.yzq.zxinglibrary.bean.SaveInfo;
import com.yzq.zxinglibrary.bean.ScanResult;
import com.yzq.zxinglibrary.decode.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RichScanActivity extends AppCompatActivity {
    /** The app's own sign-in service (the server of FirstLoginActivity): the only place the token goes. */
    private static final String SIGN_IN_HOST = "auth.example";
    private TextView mTitleTv;
    private TextView mRegisterTv;
    private TextView mAuthCodeTv;
    private TextView mConfirmTv;
    private TextView mCancelTv;
    /**
     * Set by gsonInfo only for recognised codes. Otherwise it stays null, which confirmComit turns
     * into the string "null"; that fails the scheme check, so nothing is sent.
     */
    private String mUrl;
    private String mType;
    private View mRegisterView;
    private View mOffLineRegisterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richscan);
        getShowInfo();
    }

    private void getShowInfo() {
        mTitleTv = (TextView) findViewById(R.id.title);
        TextView showText = (TextView) findViewById(R.id.show_text);
        mRegisterTv = (TextView) findViewById(R.id.register_tv);
        mRegisterView = findViewById(R.id.register_view);
        mConfirmTv = (TextView) mRegisterView.findViewById(R.id.confirm_tv);
        mCancelTv = (TextView) mRegisterView.findViewById(R.id.cancel_tv);
        mOffLineRegisterView = findViewById(R.id.offline_register_view);
        mAuthCodeTv = (TextView) findViewById(R.id.auth_code_tv);

        Bundle extras = getIntent().getExtras();
        //显示扫描到的内容
        String codedContent = extras.getString("codedContent");
        // TextUtils.isEmpty covers both null and "", so a missing extra also shows the fixed
        // placeholder and hides both confirm views.
        if (TextUtils.isEmpty(codedContent)) {
            showText.setVisibility(View.VISIBLE);
            mRegisterView.setVisibility(View.GONE);
            mOffLineRegisterView.setVisibility(View.GONE);
            showText.setText("什么也没有");
            return;
        } else {
            try {
                // A string that is not valid Base64 throws IllegalArgumentException, handled
                // below. Plain text made only of Base64 characters, such as "abcd", can still
                // decode, and the marker check then routes it to plain display.
                byte[] dataBytes = base64Decode(codedContent);
                String dataStr = new String(dataBytes);
                // The marker may appear anywhere in the decoded string. Without it the original,
                // undecoded text is shown, not the decoded bytes.
                if (!dataStr.contains("zhled")) {
                    showText.setVisibility(View.VISIBLE);
                    mRegisterView.setVisibility(View.GONE);
                    mOffLineRegisterView.setVisibility(View.GONE);
                    showText.setText(codedContent);
                } else {
                    showText.setVisibility(View.GONE);
                    mRegisterView.setVisibility(View.VISIBLE);
                    mOffLineRegisterView.setVisibility(View.GONE);
                    gsonInfo(dataStr);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // not Base64: show the scanned content as plain text
                showText.setVisibility(View.VISIBLE);
                mRegisterView.setVisibility(View.GONE);
                mOffLineRegisterView.setVisibility(View.GONE);
                showText.setText(codedContent);
            }
        }
    }

    /**
     * Gson fills ScanResult from the decoded JSON. Only the exact types "register" and "login"
     * relabel the view; any other type keeps the layout's labels, but mType is still stored for
     * confirmComit.
     */
    private void gsonInfo(String dataStr) {
        ScanResult scanResult = new Gson().fromJson(dataStr, ScanResult.class);
        mUrl = scanResult.getUrl();
        mType = scanResult.getType();
        if (mType.equals("register")) {
            mTitleTv.setText("扫码注册");
            mRegisterTv.setText("蓝桥电脑端注册确认");
            mCancelTv.setText("取消注册");
            mConfirmTv.setText("确认注册");
        } else if (mType.equals("login")) {
            mTitleTv.setText("扫码登录");
            mRegisterTv.setText("蓝桥电脑端登录确认");
            mCancelTv.setText("取消登录");
            mConfirmTv.setText("确认登录");
        }
    }

    //上传token信息；
    public void confirmComit(View view) {
        //请求网络：令牌只经 https 发往应用自己的登录服务
        Uri uri = Uri.parse(String.valueOf(mUrl));
        // Scheme and host must match exactly, so an http URL, another host or a subdomain is
        // skipped without a request or any message to the user.
        if ("https".equals(uri.getScheme()) && SIGN_IN_HOST.equals(uri.getHost())) {
            try {
                String token = getToken();
                // The token travels in a JSON body of the form {"token": value}. An empty string
                // from getToken is still posted.
                RequestParams reqParams = new RequestParams(mUrl);
                reqParams.setAsJsonContent(true);
                JSONObject json = new JSONObject();
                json.put("token", token);
                reqParams.setBodyContent(json.toString());

                // The post is asynchronous, so the outcome is handled only in these callbacks.
                // onCancelled and onFinished do nothing.
                x.http().post(reqParams, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("confirm-----", "result" + result);
                        //解析
                        RegisterResult registerResult = new Gson().fromJson(result, RegisterResult.class);
                        // On success, register goes on to the offline check and login just closes
                        // the screen. Any other type does nothing, and the screen stays open.
                        if (registerResult.getSuccess().equals("true")) {
                            if (mType.equals("register")) {
                                registerConfirm(registerResult);
                            } else if (mType.equals("login")) {
                                finish();
                            }
                        } else {
                            // The server's message is shown with a single OK button as the only
                            // way out, and that button closes the activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(RichScanActivity.this);
                            builder.setTitle("提示")
                                    .setMessage(registerResult.getMessage())
                                    .setCancelable(false)//不可以用“返回键”取消
                                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    });
                            builder.create().show();//生成Dialog并显示
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A network failure only shows a toast. The confirm view stays visible, so
                        // the user can press confirm again.
                        Toast.makeText(RichScanActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline "false" closes the screen, and "true" swaps the confirm view for the offline view
     * with the authorization code. Any other value leaves the screen unchanged.
     */
    private void registerConfirm(RegisterResult registerResult) {
        Entity entity = registerResult.getEntity();
        if (entity.getOffline().equals("false")) {
            finish();
        } else if (entity.getOffline().equals("true")) {
            mAuthCodeTv.setText(entity.getAuthCode());
            mRegisterView.setVisibility(View.GONE);
            mOffLineRegisterView.setVisibility(View.VISIBLE);
        }
    }

    private byte[] base64Decode(String decode) throws IOException {
        return Base64.decode(decode, Base64.DEFAULT);
    }

    public void onClickBack(View view) {
        finish();
    }

    /**
     * Reads Android/UserInfo/zhsecurity.si under external storage, Base64-decodes it with NO_WRAP,
     * parses it as SaveInfo JSON and returns the user's token. A read IOException, a decoded
     * string that is empty or the literal "null", or an empty token all yield "".
     */
    private static String getToken() {
        String userInfoFileName = "zhsecurity.si";
        String fileSDPath = Environment.getExternalStorageDirectory() + File.separator + "Android/UserInfo/";
        String filePath = fileSDPath + userInfoFileName;
        String saveInfo = null;
        String userStr = null;
        try {
            saveInfo = FileUtil.readFile(filePath);
            byte[] userBytes = Base64.decode(saveInfo, Base64.NO_WRAP);
            userStr = new String(userBytes);
            if (TextUtils.isEmpty(userStr) || userStr.equals("null")) {
                return "";
            }
            SaveInfo st = new Gson().fromJson(userStr, SaveInfo.class);
            String token = st.getUserInfo().getToken();
            if (TextUtils.isEmpty(token)) {
                return "";
            }else {
                return token;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
