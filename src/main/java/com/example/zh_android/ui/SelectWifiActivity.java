/*
 * Lists wifi networks from WifiConnectionCheck and, once one is chosen, runs FindWifiTask until a
 * status 39 run succeeds, then returns result code 17 to the caller. A tapped SSID starts task 39,
 * 36 or 33 depending on its current state and on setCurrectWifi. The listener reacts to each
 * finished task by starting task 39, opening InPutPasswordActivity with request 51, or finishing.
 * When no networks are found at start, a Handler polls the list again.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.thread.FindWifiTask;
import com.example.zh_android.thread.IsLoadDataListener;

import java.util.List;

public class SelectWifiActivity extends Activity {

	private ListView listWifiName;
	private List<String> ssidList;
	private ArrayAdapter strAdapter;
	private String ssid="";
	private LinearLayout linerSelectWifi;
	private Handler mHandler;
	private int findwifiCount=0;
	NewProgressBar newProgressbar;
	private TextView selectMode;
	/**
	 * Handed to every FindWifiTask, so it must be set before any task starts; onCreate sets it
	 * before any click or result can arrive.
	 */
	private IsLoadDataListener loadLisneter;

	public void setLoadDataComplete(IsLoadDataListener loadLisneter) {
		this.loadLisneter = loadLisneter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wifi_list);
		listWifiName = (ListView) findViewById(R.id.list_wifi_name);
		linerSelectWifi = (LinearLayout) findViewById(R.id.linear_selset_wifi);
		newProgressbar = new NewProgressBar(SelectWifiActivity.this,R.style.dialog);
		selectMode = (TextView) findViewById(R.id.select_mode);
		WifiConnectionCheck.chackConnect();
		// May be null or empty right after the check; the poll at the end of onCreate covers that
		// case.
		ssidList = WifiConnectionCheck.getWifiList();
		setLoadDataComplete(new IsLoadDataListener() {
			
			@Override
			public void loadComplete(int status, int result) {
				// Statuses 36 and 33 act the same: result 1 moves on to task 39, and anything else
				// hides the progress dialog and asks for a password.
				if (status == 36) {
					if (result == 1){
						//连接成功，去获得主控板信息
						new FindWifiTask(loadLisneter).execute(39);
					}else {
						//不成功去输入密码提示连接
						newProgressbar.hide();
						Intent intent = new Intent(SelectWifiActivity.this, InPutPasswordActivity.class);
						startActivityForResult(intent, 51);
					}
				} 
				else if (status == 33) {
					if (result == 1){
						//连接成功，去获得主控板信息
						new FindWifiTask(loadLisneter).execute(39);
					}else {
						//不成功去输入密码提示连接
						newProgressbar.hide();
						Intent intent = new Intent(SelectWifiActivity.this, InPutPasswordActivity.class);
						startActivityForResult(intent, 51);
					}
				} 
				else if (status == 34) {
					// Status 34 is the run started from onActivityResult after a password entry,
					// so a failure also shows the password_mistake toast before asking again.
					if (result == 1){
						//连接成功，去获得主控板信息
						new FindWifiTask(loadLisneter).execute(39);
					}else {
						//不成功提示输入密码
						newProgressbar.hide();
						//密码错误，连接不成功
						Toast.makeText(SelectWifiActivity.this, SelectWifiActivity.this.getResources().getString(R.string.password_mistake), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(SelectWifiActivity.this, InPutPasswordActivity.class);
						startActivityForResult(intent, 51);
					}
				}else if (status == 39) {
					// Only a successful 39 closes the screen; a failure leaves the list open for
					// another choice.
					if(result == 1){
						newProgressbar.hide();
						//获取返回的信息
						Intent intent = getIntent();
						//请调用setResult()方法,否则返回为null
						setResult(17, intent);
						finish();
						return;
						
					}else{
						newProgressbar.hide();
						Toast.makeText(SelectWifiActivity.this, SelectWifiActivity.this.getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
					}
					
				}
			}
		});
		if (ssidList != null) {
			strAdapter = new ArrayAdapter<String>(SelectWifiActivity.this, android.R.layout.simple_spinner_dropdown_item,
        			ssidList);
        	strAdapter
            		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        	listWifiName.setAdapter(strAdapter);
        	// The label is the select_mode string plus the count in brackets, so five networks add
        	// "(5)".
        	selectMode.setText(getResources().getString(R.string.select_mode)+"("+String.valueOf(ssidList.size()) +")");
		}
		listWifiName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The progress dialog stays up until the listener hides it, either at the end of
				// the task chain or before asking for a password.
				newProgressbar.show();
				newProgressbar.setNewProgressBarInfo(getResources().getString(R.string.please_wait_for),
		    			getResources().getString(R.string.please_wait_for));
				newProgressbar.runStart();
	            ssid = parent.getItemAtPosition(position).toString();
	            //点击条目返回wifi连接状态
	            int status = WifiConnectionCheck.getCurrectWifiState(ssid);
	            //如果wifi状态为已连接则进行连接
	            if (status== 1) {
	            	new FindWifiTask(loadLisneter).execute(39);
				}
	            else
	            {
	            	int intDefos = WifiConnectionCheck.setCurrectWifi(ssid);
	            	if(intDefos==1){
	            		new FindWifiTask(loadLisneter).execute(36);
	            	}else
	            	{
	            		WifiConnectionCheck.setDefoWifi(ssid);
	                	new FindWifiTask(loadLisneter).execute(33);
	            	}
	            }
	        }
	    });
       // Created before the first post so run can repost itself through it.
       mHandler = new Handler();
       // Covers both a null list and an empty one; the first poll runs 500 ms later.
       if(ssidList == null || ssidList.size() == 0){
			mHandler.postDelayed(run,500);
    		newProgressbar.show();
    		newProgressbar.setNewProgressBarInfo(getResources().getString(R.string.please_wait_for),
	    			getResources().getString(R.string.please_wait_for));
	    	newProgressbar.runStart();
       }
       
	}
	
	// Polls the wifi list every 500 ms, giving up after 20 attempts
	Runnable run = new Runnable() {
		
		@Override
		public void run() {
			WifiConnectionCheck.chackConnect();
			ssidList = WifiConnectionCheck.getWifiList();
			// On success the adapter and count label are rebuilt, and not reposting ends the poll.
			if(ssidList != null && ssidList.size()> 0 ){
				strAdapter = new ArrayAdapter<String>(SelectWifiActivity.this, android.R.layout.simple_spinner_dropdown_item,
				        				ssidList);
	        			strAdapter
		    		            		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        			listWifiName.setAdapter(strAdapter);
		            	newProgressbar.hide();
		            	selectMode.setText(getResources().getString(R.string.select_mode)+"("+String.valueOf(ssidList.size()) +")");
		            	
			}else{
				// With a limit of 20, run executes at most 20 times, about 10 seconds of polling
				// before the no_find_wifi toast.
				findwifiCount++;
				if(findwifiCount<20){
					mHandler.postDelayed(run,500);
				}
				else{
					newProgressbar.hide();
					Toast.makeText(SelectWifiActivity.this, SelectWifiActivity.this.getResources().getString(R.string.no_find_wifi), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	};
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list poll ends with the screen.
		mHandler.removeCallbacks(run);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a password screen that answers 17 continues; any other result leaves the progress
		// dialog hidden and the list open.
		if (requestCode == 51 && resultCode == 17) {
			// Rechecks without an SSID: a state of 1 goes to task 39, otherwise the progress
			// dialog is shown again and task 34 retries.
			int status = WifiConnectionCheck.getCurrectWifiState();
			if (status == 1) {
            	new FindWifiTask(loadLisneter).execute(39);
			}
			else {
				newProgressbar.show();
				newProgressbar.runStart();
            	new FindWifiTask(loadLisneter).execute(34);
			}
		}
	}

}
