/*
 * Checks the old password and the new one typed twice, packs both into a 64-byte payload and sends
 * it to the panel as a password-change command over Wi-Fi. The command is built through the
 * LedProtocol singleton after pointing it at the current project panel, then sent by a new
 * LedCommWifi tagged with send type 23. The listener stored in isLoadDataListener closes the
 * screen when a type 23 send reports success. It is assigned after the click handler is set, but
 * is only read when OK is tapped, after onCreate has finished.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;
import java.util.List;

public class ChangePwdActivity extends Activity {
	private Context mcontext;
	private RelativeLayout layout;
	private EditText editOldPwd;
	private EditText editNewPwd1;
	private EditText editNewPwd2;
	private TextView txtName;
	private Button btnOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		mcontext = this;

		layout = (RelativeLayout)findViewById(R.id.RelativeLayout1);
		editOldPwd = (EditText)findViewById(R.id.edit_old_pwd);
		editNewPwd1 = (EditText)findViewById(R.id.edit_new_pwd1);
		editNewPwd2 = (EditText)findViewById(R.id.edit_new_pwd2);
		txtName = (TextView)findViewById(R.id.txt_name);
		btnOk = (Button)findViewById(R.id.btn_ok);

		// Shows the SSID of the connected network, and keeps the layout's default text when none
		// is returned.
		String strName = 	WifiConnectionCheck.getCurrectSSID();
		if(strName != null){
			txtName.setText(strName);
		}

		// The empty listener makes the root layout clickable, so taps on its background are taken
		// here and do nothing.
		layout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {

			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String oldPwd= editOldPwd.getText().toString();
				String newPwd1 = editNewPwd1.getText().toString();
				String newPwd2 = editNewPwd2.getText().toString();
				// The checks run in this order and the first failure shows its toast and stops, so
				// only input that passes all of them is sent.
				if(oldPwd.equals("")||newPwd1.equals("")||newPwd2.equals("")){
					Toast.makeText(mcontext, getResources().getString(R.string.password_cannot_be_empty), Toast.LENGTH_SHORT).show();
				}else if(!newPwd1.equals(newPwd2)){
					Toast.makeText(mcontext,getResources().getString(R.string.do_not_match_the_new_password), Toast.LENGTH_SHORT).show();
				}else if(oldPwd.length()<8|newPwd1.length()<8|newPwd2.length()<8){
					Toast.makeText(mcontext, getResources().getString(R.string.password_cannot_be_less_than_eight), Toast.LENGTH_SHORT).show();
				}else if(oldPwd.getBytes().length>31||newPwd1.getBytes().length>31||newPwd2.length()>31){
					Toast.makeText(mcontext, getResources().getString(R.string.the_password_is_not_greater_than_16), Toast.LENGTH_SHORT).show();
				} else if (isRepeat(newPwd2)) {
					Toast.makeText(ChangePwdActivity.this, "密码不能使用同样的字符", Toast.LENGTH_SHORT).show();
				} else if (isOrderString(newPwd2)) {
					Toast.makeText(ChangePwdActivity.this, "密码太弱，请重新设置", Toast.LENGTH_SHORT).show();

				}else{
					byte[] newPWD= newPwd1.getBytes();
					byte[] oldPWD = oldPwd.getBytes();
					// payload: old password zero-padded to 32 bytes, then new password zero-padded up to 64 bytes
					List<Byte> i_data = new ArrayList<Byte>();
					for(int i = 0;i < oldPWD.length;i++){
						i_data.add(oldPWD[i]);
					}
					// Padding to 32 fixes where the new password starts: an 8-byte old password
					// gets 24 zero bytes, so the new one begins at offset 32.
					while (i_data.size()<32){
						i_data.add((byte)0);
					}

					for(int i = 0; i < newPWD.length;i++){
						i_data.add(newPWD[i]);
					}
					// The new password fills offsets 32 to 63; a 10-byte new password gets 22
					// zeros, so the payload totals 64 bytes.
					while (i_data.size()<64){
						i_data.add((byte)0);
					}

					byte[] send_data = new byte[i_data.size()];
					for(int i = 0;i < i_data.size();i++){
						send_data[i] = i_data.get(i);
					}

					// The protocol singleton is pointed at the project's current panel before the
					// command frame is built.
					LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
					byte[] sendBuff = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_WIFI_ChangePassword, send_data);

					LedCommWifi wifi=new LedCommWifi(mcontext);
					// Type 23 is the value the load listener checks before it closes the screen.
					wifi.setSendType(23);
					wifi.setIsLoadDataListener(isLoadDataListener);

					// Each send gets fresh send and receive lists that hold just this one command
					// frame.
					wifi.sendDataList=new ArrayList<byte[]>();
					wifi.sendDataList.add(sendBuff);
					wifi.reciveDataList = new ArrayList<byte[]>();
					wifi.Send(MainActivity.getInstance(),false);



					// Hides the keyboard once the command has been handed off.
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editNewPwd2.getWindowToken(),0);
				}
			}

		});
		// Only a successful type 23 result closes the screen; any other result leaves the form
		// open so the user can try again.
		isLoadDataListener=new IsLoadDataListener(){

			@Override
			public void loadComplete(int sendType, int state) {
				if(sendType == 23 && state == ShereState.SUCCESS){
					finish();
				}
			}
		};
	}


	private IsLoadDataListener isLoadDataListener;
	/**
	 * Returns true when every character equals the first one; an empty string also returns true
	 * because the loop never runs.
	 */
	private boolean isRepeat(String str) {
		char[] chars = str.toCharArray();
		for (char each : chars) {
			if (each != chars[0]){
				return false;
			}
		}
		return true;
	}
	/**
	 * Takes the difference between the first two characters and requires each later pair to have
	 * the same difference; "13579" passes with step 2, while "12346" fails at 4 to 6; strings of
	 * two or fewer characters count as ordered.
	 */
	private static boolean isOrderString(String str) {
		if (str.length() > 2) {
			char chara = str.charAt(1);
			char charb = str.charAt(0);
			int cha = chara - charb;

			for (int i = 2; i < str.length(); i++) {

				if (str.charAt(i) - str.charAt(i - 1) != cha) {
					return false;
				}

			}
			return true;
		} else {
			return true;
		}
	}
}
