/*
 * Lets the user rename the panel's Wi-Fi network while keeping a fixed prefix made from the
 * panel's LedModel plus "_". A text watcher puts the prefix back whenever the field gets shorter
 * than six characters or stops starting with it. On OK the name is checked, zero-padded to 32
 * bytes and sent as a change-SSID command with send type 24. The listener closes the screen when a
 * type 24 send reports success.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;
import java.util.List;

public class ChangeWifiNameActivity extends Activity {
	private Context mcontext;
	private RelativeLayout layout;
	private TextView txtName;
	private EditText editName;
	private Button btnOk;
	private String StrSSID;
	private String startSSID;
	private IsLoadDataListener isLoadDataListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_change_wifi_name);
		mcontext = this;
		
		layout = (RelativeLayout)findViewById(R.id.RelativeLayout1);
		txtName = (TextView)findViewById(R.id.txt_name);
		editName = (EditText)findViewById(R.id.edit_name);
		btnOk = (Button)findViewById(R.id.btn_ok);


		// The prefix is the trimmed model plus "_", so a model of "ABCDE" gives the prefix
		// "ABCDE_".
		StrSSID =  LedProject.getInstance().getPanel().LedModel.trim();
			WifiManager wm= (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wm.getConnectionInfo();
		String strNameTop=null;
		// The heading shows the connected SSID, as WifiInfo returns it, when it contains "ZH-W";
		// otherwise it shows the untrimmed LedModel.
		if(wifiInfo.getSSID().contains("ZH-W")){
			strNameTop = wifiInfo.getSSID();
		}else{
			strNameTop = LedProject.getInstance().getPanel().LedModel;
		}

			txtName.setText(strNameTop);
			startSSID = StrSSID+"_";
			editName.setText(startSSID);


		
		layout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {

			}
		});
		// Places the cursor after the prefilled prefix so typing continues from its end.
		Editable etext = editName.getText();
		if (etext instanceof Spannable) {
			Selection.setSelection((Spannable) etext, etext.length());
		}
		editName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit that leaves fewer than six characters replaces the whole text with the
				// prefix and moves the cursor after it.
				if (s.length()<6) {
					editName.setText(startSSID);
					editName.setSelection(startSSID.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With the prefix "ABCDE_", editing to "ABCD_x" still has six characters and
				// passes the length check, but fails here and the text returns to "ABCDE_".
				String name = editName.getText().toString();
				// the name must keep starting with the fixed prefix
				if (name.indexOf(startSSID) != 0) {
					editName.setText(startSSID);
				}
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String name = editName.getText().toString();

				// contains accepts the prefix anywhere in the name, while the watcher is what
				// keeps it at the start.
				if (name.contains(startSSID) == false) {
					Toast.makeText(mcontext, getResources().getString(R.string.name_to_include)+startSSID, Toast.LENGTH_SHORT)
							.show();
				} else if (name.getBytes().length > 31) {
					Toast.makeText(mcontext, getResources().getString(R.string.name_cannot_be_greater_than_32_bits), Toast.LENGTH_SHORT)
							.show();
				} else {
					// These three cases return without a toast: a name equal to the prefix alone,
					// more than 31 characters, or exactly six characters.
					if(name.equals(startSSID)){
						return;
					}
					if (name.length() > 31) {
						return;
					}
					if (name.length() == 6)
						return;
					// Pads the name to 32 bytes, so a 10-byte name gets 22 zero bytes.
					byte[] ssid = name.getBytes();
					List<Byte> i_data = new ArrayList<Byte>();
					for(int i = 0;i < ssid.length;i++){
						i_data.add(ssid[i]);
					}
					while(i_data.size() < 32){
						i_data.add((byte)0);
					}
					byte[] send_data = new byte[i_data.size()];
					for(int i = 0;i < i_data.size();i++){
						send_data[i] = i_data.get(i);
					}

					// The protocol singleton is pointed at the current panel before the
					// change-SSID frame is built.
					LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());

					byte[] sendBuff = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ChangeSSID, send_data);

					LedCommWifi wifi=new LedCommWifi(mcontext);
					// Type 24 is the value the load listener checks before it finishes.
					wifi.setSendType(24);


					wifi.sendDataList=new ArrayList<byte[]>();
					wifi.setIsLoadDataListener(isLoadDataListener);
					wifi.sendDataList.add(sendBuff);
					wifi.reciveDataList = new ArrayList<byte[]>();
					wifi.Send(MainActivity.getInstance(),false);
					// Hides the keyboard once the command has been handed off.
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editName.getWindowToken(),0);
				}
			}

		});
		// Only a successful type 24 result closes the screen; other results leave it open so the
		// name can be edited again.
		isLoadDataListener=new IsLoadDataListener() {
			@Override
			public void loadComplete(int sendType, int state) {
				if(sendType==24&&state == ShereState.SUCCESS){
					finish();
				}
			}
		};
	}
}
