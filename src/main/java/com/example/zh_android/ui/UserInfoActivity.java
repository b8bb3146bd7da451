/*
 * Shows saved Wi-Fi SSIDs and their passwords in a two-column grid, built from the "pwdInfo"
 * preferences, with a return button that closes the screen.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.zh_android.R;
import com.example.zh_android.adapter.UserInfoAdapter;

import java.util.ArrayList;

public class UserInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        ImageView imbtn = (ImageView) findViewById(R.id.imbtn_return);
        GridView gv = (GridView) findViewById(R.id.gv_user_info);

        ArrayList<String> userList = getUserInfo();

        UserInfoAdapter adapter = new UserInfoAdapter(this,userList);
        gv.setAdapter(adapter);


        imbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取保存的SSID和密码
     * @return
     */
    private ArrayList<String> getUserInfo(){
        SharedPreferences settings = getSharedPreferences("pwdInfo", MODE_PRIVATE);
        String ssids = settings.getString("ssidList","");
        String[] ssidList = ssids.isEmpty() ? new String[0] : ssids.split("#ssid#");

        ArrayList<String> infoArrayList = new ArrayList<>();
        infoArrayList.add("SSID");
        infoArrayList.add(getResources().getString(R.string.password));

        for (String ssid : ssidList) {
            String pwd = settings.getString(ssid,"");
            String[] pwdArr = pwd.split("#pwd#");
            for (String s : pwdArr) {
                infoArrayList.add(ssid);
                infoArrayList.add(s);
            }
        }
        return infoArrayList;
    }
}
