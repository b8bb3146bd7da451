/*
 * Test screen that polls shared fields from worker threads. The test button clears reply, then
 * checks it every 300 ms up to 10 times; the first non-empty value is shown in txtTest on the UI
 * thread, and a second later it is parsed as JSON and the loop stops. The get-device button clears
 * deviceList and checks it once a second up to 10 times, stopping as soon as it is set.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.zh_android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GPRSTestActivity extends Activity {

	TextView txtTest;
	Button buttonTest, buttongetdevice, button_off, button_on, button_senddata;
	/**
	 * volatile so the polling threads see writes made on other threads.
	 */
	volatile String reply = "";
	String deviceID = "";
	String deviceModel = "";
	volatile JSONObject deviceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gprs_test);
		txtTest = (TextView) findViewById(R.id.textView_test);
		buttonTest = (Button) findViewById(R.id.button_test);
		buttongetdevice = (Button) findViewById(R.id.button_gprs_getdevice);
		button_off = (Button) findViewById(R.id.button_gprs_off);
		button_on = (Button) findViewById(R.id.button_gprs_on);
		button_senddata = (Button) findViewById(R.id.button_gprs_sendata);
		// Both buttons wait on a thread of their own, so the screen stays free while they poll.
		buttonTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				reply = "";

				new Thread(new Runnable() {

					@Override
					public void run() {
						// 10 polls of 300 ms each give a wait of about 3 seconds at most.
						int i = 10;
						while (i > 0) {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
							if (reply == "")
								continue;
							// The TextView is changed only on the UI thread; reply is read when
							// the runnable runs, so it shows the value at that moment.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									txtTest.setText(reply);
								}
							});
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							try {
								// The parsed object is discarded; malformed JSON only prints a
								// stack trace before the loop breaks.
								new JSONObject(reply);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}).start();
			}
		});

		buttongetdevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				deviceList = null;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 10 polls one second apart, so the wait ends after about 10 seconds if
						// deviceList stays null.
						int i = 10;
						while (i > 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
							if (deviceList == null)
								continue;
							else
								break;
						}
					}
				}).start();
			}
		});

		button_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		button_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		button_senddata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
	}
}
