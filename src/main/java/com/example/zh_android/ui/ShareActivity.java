package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereDefine;

/**
 * The menu's Share entry: offers the app's download link to the system share sheet, then closes.
 */
public class ShareActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, getString(R.string.wifi_ad_string) + ShereDefine.strAboutUrl);
		startActivity(Intent.createChooser(send, getString(R.string.app_name)));
		finish();
	}
}
