/*
 * Screen with a 0 to 15 slider that edits the shared panel brightness and sends it to the
 * controller over Wi-Fi when the user releases the slider. Every progress change updates the label
 * and the panel model, and only the end of a drag builds and sends a command, through one
 * LedCommWifi whose lists are reused.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.example.zh_android.R;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;

public class BrightnessSetActivity extends Activity {
	private TextView txtBrightness;
	private RelativeLayout layout;
	private SeekBar seekBar;
	private int brilitValue = 0;
	private LedCommWifi wifi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_brightness_set);
		layout = (RelativeLayout) this.findViewById(R.id.RelativeLayout1);
		seekBar = (SeekBar) this.findViewById(R.id.seekBar1);
		txtBrightness = (TextView) this.findViewById(R.id.txt_bright);
		// Created once with a null context; its lists are cleared before each send, so only the
		// newest command goes out.
		wifi = new LedCommWifi(null);
		wifi.sendDataList = new ArrayList<byte[]>();
		wifi.reciveDataList = new ArrayList<byte[]>();
		
		seekBar.setMax(15);
		seekBar.setProgress(LedProject.getInstance().getPanel().getBrightness());
		txtBrightness.setText(String.valueOf(LedProject.getInstance().getPanel().getBrightness()));
		
		// Empty handler so taps on the root layout are consumed and do nothing.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				byte[] dataSrc = {33, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0, 15, 0, 0,0,0,0};
				int brith = seekBar.getProgress();
				// Levels below 2 are raised to 2, so releasing at 0 sends 2 while the label and
				// model keep 0.
				if(brith < 2){
					brith = 2;
				}
				if(brith > 15){
					brith %=15;
				}
				
				// Index 3 of the fixed payload carries the chosen level; every other byte is sent
				// as written.
				dataSrc[3] = (byte)brith;
				LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
				byte[] sendData = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_Luminance,dataSrc);
				wifi.sendDataList.clear();
				wifi.reciveDataList.clear();
				wifi.sendDataList.add(sendData);
				wifi.Send(MainActivity.getInstance(), false);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Fires on every step of a drag, so the model tracks the slider even though
				// nothing is sent until release.
				brilitValue = progress;
				txtBrightness.setText(String.valueOf(brilitValue));
				LedProject.getInstance().getPanel().setBrightness(brilitValue);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Loading.getLoading(MainActivity.getInstance()).hideLoading();
	}
	
}
