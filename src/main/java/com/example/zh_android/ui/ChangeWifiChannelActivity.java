/*
 * Lets the user pick a Wi-Fi channel from 1 to 11 for the panel and send it, and on opening reads
 * the panel's current channel to display. Reading and writing each build one command through
 * LedProtocol with a 5-byte payload whose first byte is the channel. Each sends it through a new
 * LedCommWifi and gets the reply through its own IsLoadSendListener. OK sends the setting only
 * when the connection state is 1; otherwise it opens SelectWifiActivity with request code 50. The
 * write listener closes the screen when it is called.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.thread.IsLoadSendListener;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;

public class ChangeWifiChannelActivity extends Activity {
	private Context mcontext;
	private RelativeLayout layout;
	private TextView txtName;
	private Spinner spinnerChannel;
	private Button btnOk;
	private String StrSSID;
	private Context mContext;
	private String startSSID;
	private IsLoadDataListener isLoadDataListener;
	private IsLoadSendListener isLoadSendListenerSend = null;
	private IsLoadSendListener isLoadReadListenerRead = null;

	private int nowChannel = 0;
	private TextView txtChannel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature comes before setContentView, which it must do to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_wifi_signal_channel);
		mcontext = this;
		// Spinner positions 0 to 10 map to these channels 1 to 11 through the position+1 below.
		String[] spinnerList = {"1" ,"2","3","4","5","6","7","8","9","10","11"};
		ArrayAdapter<String> adapterSpinner = new ArrayAdapter<String>(this,
				R.layout.spinner_item,R.id.txt_spinner_item, spinnerList);


		layout = (RelativeLayout)findViewById(R.id.RelativeLayout1);
		txtName = (TextView)findViewById(R.id.txt_name);
		txtChannel = (TextView)findViewById(R.id.txt_channel);
		spinnerChannel = (Spinner)findViewById(R.id.spinner_channel);
		spinnerChannel.setAdapter(adapterSpinner);
		btnOk = (Button)findViewById(R.id.btn_ok);
		mContext=this;
		// Closes the screen once the write completes, without looking at the reply's contents.
		isLoadSendListenerSend=new IsLoadSendListener(){
			public void loadComplete(LedCommWifi obj) {
				String strSSID = LedProject.getInstance().getPanel().LedModel;
				int size=obj.reciveDataList.size();
				finish();
			}
		};
		// Reads the first received frame, so at least one reply frame must have arrived; the
		// signed byte is shown in decimal.
		isLoadReadListenerRead=new IsLoadSendListener(){
			public void loadComplete(LedCommWifi obj) {
				String strSSID = LedProject.getInstance().getPanel().LedModel;
				int size=obj.reciveDataList.size();
				// byte 11 of the reply holds the current channel
				byte[] reply = obj.reciveDataList.get(0);
				txtChannel.setText(String.valueOf(reply[11]));


			}
		};
		spinnerChannel.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// Position 0 gives channel 1 and position 10 gives channel 11; nowChannel stays 0
				// until a selection is reported.
				nowChannel = position+1 ;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only state 1 sends the setting; any other value routes the user to pick a
				// network first.
				int state= WifiConnectionCheck.getConnectWifiState();
				if(state==1){
					sendSetting();
				}else {
					Intent intent=new Intent(ChangeWifiChannelActivity.this,SelectWifiActivity.class);
					startActivityForResult(intent,50);
				}


			}
		});

		// The channel is read on opening only when state is 1, and any exception from readChannel
		// is swallowed so the screen still opens.
		int state= WifiConnectionCheck.getConnectWifiState();
		if(state==1) {
			try {

				readChannel();
			} catch (Exception e) {

			}
		}



	}


	private void sendSetting(){

		// Only byte 0 carries the channel; the other four bytes stay zero, and values 1 to 11 fit
		// in a byte without change.
		byte[] i_data = new byte[5];
		i_data[0] = (byte)nowChannel;

		byte[] sendBuff = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_SetChannel, i_data);

		LedCommWifi wifi=new LedCommWifi(mContext);
		// Type 33 marks the write, and readChannel uses 34 for the read.
		wifi.setSendType(33);
		wifi.sendDataList=new ArrayList<byte[]>();
		wifi.reciveDataList = new ArrayList<byte[]>();
		wifi.sendDataList.add(sendBuff);
		wifi.setIsLoadSendListener(isLoadSendListenerSend);
		wifi.Send(MainActivity.getInstance(),false);
	}
	/**
	 * Builds the same 5-byte payload under the read-channel command with send type 34; at open
	 * nowChannel is usually still 0, and the reply goes to isLoadReadListenerRead.
	 */
	private void readChannel() throws InterruptedException {
		byte[] i_data = new byte[5];
		i_data[0] = (byte)nowChannel;

		byte[] sendBuff = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ReadChannel, i_data);

		LedCommWifi wifi=new LedCommWifi(mContext);
		wifi.setSendType(34);
		wifi.sendDataList=new ArrayList<byte[]>();
		wifi.reciveDataList = new ArrayList<byte[]>();
		wifi.sendDataList.add(sendBuff);
		wifi.setIsLoadSendListener(isLoadReadListenerRead);
		wifi.Send(MainActivity.getInstance(),false);
	}



}
