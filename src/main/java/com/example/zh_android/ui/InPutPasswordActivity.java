/*
 * Collects a Wi-Fi password and hands it to WifiConnectionCheck. It then starts a connection, and
 * returns result code 17 with the launching intent before closing.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;

public class InPutPasswordActivity extends Activity {
	private EditText editText;
	private Button btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_pasword);
		editText = (EditText) findViewById(R.id.edit_pwd);
		btnOk = (Button) findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String pwd = editText.getText().toString();
				// An empty entry leaves the screen open; the text is not trimmed, so spaces count
				// as a password.
				if (pwd.length() == 0)
					return;
				// The password is stored before the connect call.
				WifiConnectionCheck.setCurrPwd(pwd);
				WifiConnectionCheck.currectConnectWifi();

				Intent intent = InPutPasswordActivity.this.getIntent();
				// The caller sees result code 17 in onActivityResult.
				InPutPasswordActivity.this.setResult(17, intent);
				InPutPasswordActivity.this.finish();

			}

		});
	}
}
