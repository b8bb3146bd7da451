/*
 * Screen for editing a scheduled on/off timer held in the shared LedProject panel's close-and-open
 * settings, and for sending it to the controller over Wi-Fi. loadParam copies the stored enable
 * flag, first start and close times and week mask into the widgets. Listeners attached afterwards
 * write each later change straight back into that same shared model, so the model, not the
 * widgets, holds what gets sent. The toggle flips the in-use flag, the time pickers fill all four
 * hour and minute slots, and the checkboxes rebuild a seven-bit week mask. OK serializes the model
 * into one command, sends it, and closes the screen when the send listener reports completion.
 */
package com.example.zh_android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.thread.IsLoadSendListener;
import com.example.zh_android.utils.DialogUtils;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.define.LedCmdType;

import java.util.ArrayList;
import java.util.List;

public class AutoCloseActivity extends Activity{
	private Button button_ok,button_cancel;
	private ImageView button_return;
	private TimePicker timeOpen, timeClose;
	private ImageButton imgbtn_onoroff;
	private CheckBox check_week1,check_week2,check_week3,check_week4,check_week5,check_week6,check_week7;
	MainActivity mainActivity = MainActivity.getInstance();
	/**
	 * Called by LedCommWifi once the send started in sendSetting has completed.
	 */
	private IsLoadSendListener isLoadSendListenerSend = null;
	private IsLoadDataListener isLoadDataListener = null;
	/**
	 * Set to this activity and handed to each LedCommWifi created in sendSetting.
	 */
	private Context mContext;
    /**
     * Last week mask read in loadParam or built in changeWeekSelect; bit 0 is check_week7 and bits
     * 1 to 6 are check_week1 to check_week6.
     */
    private byte weekvalue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_or_open);
		
		this.timeOpen = (TimePicker) this
				.findViewById(R.id.timer_open);
		// 24-hour mode makes hourOfDay arrive as 0 to 23, which is stored as the hour byte without
		// conversion.
		this.timeOpen.setIs24HourView(true);
		this.timeClose = (TimePicker) this
				.findViewById(R.id.timer_close);
		this.timeClose.setIs24HourView(true);
		mContext = this;
		button_return=(ImageView)findViewById(R.id.btn_return);
		button_ok = (Button)findViewById(R.id.btnOk);
		button_cancel = (Button)findViewById(R.id.btnCancel);
		check_week1=(CheckBox)findViewById(R.id.check_week_1);
		check_week2=(CheckBox)findViewById(R.id.check_week_2);
		check_week3=(CheckBox)findViewById(R.id.check_week_3);
		check_week4=(CheckBox)findViewById(R.id.check_week_4);
		check_week5=(CheckBox)findViewById(R.id.check_week_5);
		check_week6=(CheckBox)findViewById(R.id.check_week_6);
		check_week7=(CheckBox)findViewById(R.id.check_week_7);
		imgbtn_onoroff = (ImageButton)findViewById(R.id.ibtn_open);
		
		// Restyles the inner NumberPicker text and margins of both pickers before any values are
		// loaded.
		setNumberPickerTextSize(timeClose);
		resizeTimerPicker(timeClose);
		setNumberPickerTextSize(timeOpen);
		resizeTimerPicker(timeOpen);
		
		button_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoCloseActivity.this.finish();
			}
		});
		button_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no card connected nothing is sent and the screen stays open.
				if (!DialogUtils.zhCardIsConnected(AutoCloseActivity.this))
					return;
				sendSetting();
			}
		});
		
		button_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AutoCloseActivity.this.finish();
			}
		});
		
		
		isLoadSendListenerSend=new IsLoadSendListener() {
			@Override
			public void loadComplete(LedCommWifi commWifi) {
				// Chooses the toast from the in-use flag as it stands in the model at completion
				// time, then closes the screen.
				String ledModel = LedProject.getInstance().getPanel().LedModel;
				int recivLen = commWifi.reciveDataList.size();
				if (LedProject.getInstance().getPanel().getCloseandopen().getIsInUse()==1) {
					Toast.makeText(AutoCloseActivity.this, AutoCloseActivity.this.getResources().getString(R.string.set_autoclose_successed), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(AutoCloseActivity.this, AutoCloseActivity.this.getResources().getString(R.string.set_autoclose_successed_close), Toast.LENGTH_SHORT).show();
				}
				AutoCloseActivity.this.finish();
			}
		};
		
		isLoadDataListener=new IsLoadDataListener() {
			@Override
			public void loadComplete(int cmdType, int result) {
				// Closes the screen only for command type 19 with a SUCCESS result; every other
				// callback is ignored.
				if (cmdType == 19 && result == ShereState.SUCCESS) {
					AutoCloseActivity.this.finish();
				}
			}
		};
		
		imgbtn_onoroff.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Flips the shared in-use flag between 1 and 0, swaps the button image to match,
				// and enables the day boxes only while the timer is on; the time pickers stay
				// editable either way.
				if (LedProject.getInstance().getPanel().getCloseandopen().getIsInUse()==1) {
					imgbtn_onoroff.setImageDrawable(AutoCloseActivity.this.getResources()
							.getDrawable(R.drawable.btn_auto_close));
					LedProject.getInstance().getPanel().getCloseandopen().setIsInUse((byte)0);
					check_week1.setEnabled(false);
					check_week2.setEnabled(false);
					check_week3.setEnabled(false);
					check_week4.setEnabled(false);
					check_week5.setEnabled(false);
					check_week6.setEnabled(false);
					check_week7.setEnabled(false);
				}else {
					imgbtn_onoroff.setImageDrawable(AutoCloseActivity.this.getResources().getDrawable(R.drawable.btn_auto_open));
					LedProject.getInstance().getPanel().getCloseandopen().setIsInUse((byte)1);
					check_week1.setEnabled(true);
					check_week2.setEnabled(true);
					check_week3.setEnabled(true);
					check_week4.setEnabled(true);
					check_week5.setEnabled(true);
					check_week6.setEnabled(true);
					check_week7.setEnabled(true);
					
				}
			}
		});
		
		
		// Runs before the time and checkbox listeners are attached, so filling the widgets from
		// the model does not fire them and rewrite the model, for example rebuilding the week mask
		// after each single box is checked.
		loadParam();
		
		//开启时间
		timeOpen.setOnTimeChangedListener(new OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// The same start time goes into all four slots, while loadParam reads back only
				// slot 1.
				LedProject.getInstance().getPanel().getCloseandopen().setStartHour1((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setStartHour2((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setStartHour3((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setStartHour4((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setStartMinute1((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setStartMinute2((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setStartMinute3((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setStartMinute4((byte)minute);
			}
		});
		
		
		//关闭时间
		this.timeClose.setOnTimeChangedListener(new OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				// The same close time goes into all four slots, while loadParam reads back only
				// slot 1.
				LedProject.getInstance().getPanel().getCloseandopen().setCloseHour1((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseHour2((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseHour3((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseHour4((byte)hourOfDay);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseMinute1((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseMinute2((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseMinute3((byte)minute);
				LedProject.getInstance().getPanel().getCloseandopen().setCloseMinute4((byte)minute);
			}
		});
		
		
		// Any box change rebuilds the whole mask from the current state of all seven boxes, so the
		// day number passed in does not change the result.
		check_week1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeWeekSelect(1, isChecked);
			}
		});
		check_week2.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeWeekSelect(2, isChecked);
			}
		});
		check_week3.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeWeekSelect(3, isChecked);
			}
		});
		check_week4.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeWeekSelect(4, isChecked);
			}
		});
		check_week5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeWeekSelect(5, isChecked);
			}
		});
		check_week6.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				changeWeekSelect(6, isChecked);
			}
		});
		check_week7.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				changeWeekSelect(7, isChecked);
			}
		});
		
	}
	
	private void sendSetting()
	{
		// Serializes the current close-and-open settings and wraps them in a single
		// Ctrl_StartParam command.
		byte[] dataSrc =LedProject.getInstance().getPanel().getCloseandopen().GetData();
		byte[] sendCmd = LedProtocol.getInstance().GetSingleCmdDataListWidthData(LedCmdType.Ctrl_StartParam, dataSrc);
		// A new connection object with fresh send and receive lists is made for each press, so
		// exactly one command is queued.
		LedCommWifi commWifi = new LedCommWifi(mContext);
		commWifi.sendDataList = new ArrayList<byte[]>();
		commWifi.reciveDataList = new ArrayList<byte[]>();
		commWifi.sendDataList.add(sendCmd);
		commWifi.setIsLoadSendListener(isLoadSendListenerSend);
		commWifi.Send(AutoCloseActivity.this, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the loading indicator owned by MainActivity when this screen goes away.
		Loading.getLoading(MainActivity.getInstance()).hideLoading();
	}
	
	//获取星期
	private void changeWeekSelect(int weekNum,boolean checkValue)
	{
		// Builds the mask by OR-ing in one box and shifting left, from check_week6 down to
		// check_week7, so check_week6 ends at bit 6 and check_week7 at bit 0; with only
		// check_week1 and check_week7 checked the result is binary 0000011, which is 3, and with
		// only check_week6 it is 64.
		byte tWeek=0;
		
		boolean check_week1Value,check_week2Value,check_week3Value,check_week4Value,check_week5Value,check_week6Value,check_week7Value;
		//判断哪个需要移动位操作
		if (check_week7.isChecked()) {
			check_week7Value=true;
		}else {
			check_week7Value=false;
		}
		if (check_week1.isChecked()) {
			check_week1Value=true;
		}else {
			check_week1Value=false;
		}
		if (check_week2.isChecked()) {
			check_week2Value=true;
		}else {
			check_week2Value=false;
		}
		if (check_week3.isChecked()) {
			check_week3Value=true;
		}else {
			check_week3Value=false;
		}
		if (check_week4.isChecked()) {
			check_week4Value=true;
		}else {
			check_week4Value=false;
		}
		if (check_week5.isChecked()) {
			check_week5Value=true;
		}else {
			check_week5Value=false;
		}
		if (check_week6.isChecked()) {
			check_week6Value=true;
		}else {
			check_week6Value=false;
		}
		
		tWeek = (byte) (tWeek | (check_week6Value ? (byte)0x01 : 0x00));
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week5Value ? (byte)0x01 : 0x00));
		
		
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week4Value ? (byte)0x01 : 0x00));
		
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week3Value ? (byte)0x01 : 0x00));
		
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week2Value ? (byte)0x01 : 0x00));
		
		
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week1Value ? (byte)0x01 : 0x00));
		
		tWeek = (byte) (tWeek << 1);
		tWeek = (byte) (tWeek | (check_week7Value ? (byte)0x01 : 0x00));
		
		weekvalue = tWeek;
		// One mask is written as both the start and the close day selection.
		LedProject.getInstance().getPanel().getCloseandopen().setStartWeekSelect(tWeek);
		LedProject.getInstance().getPanel().getCloseandopen().setCloseWeekSelect(tWeek);
	}

	//加载数据
	private void loadParam()
	{
		// Sets the toggle image and the day boxes' enabled state from the in-use flag, using the
		// same mapping as the toggle's click handler.
		if (LedProject.getInstance().getPanel().getCloseandopen().getIsInUse()==1) {
			imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_open));
			check_week1.setEnabled(true);
			check_week2.setEnabled(true);
			check_week3.setEnabled(true);
			check_week4.setEnabled(true);
			check_week5.setEnabled(true);
			check_week6.setEnabled(true);
			check_week7.setEnabled(true);
		}else {
			imgbtn_onoroff.setImageDrawable(getResources().getDrawable(R.drawable.btn_auto_close));
			check_week1.setEnabled(false);
			check_week2.setEnabled(false);
			check_week3.setEnabled(false);
			check_week4.setEnabled(false);
			check_week5.setEnabled(false);
			check_week6.setEnabled(false);
			check_week7.setEnabled(false);
		}
		
		// Only slot 1 of the four stored start and close times is shown.
		timeOpen.setCurrentHour((int)LedProject.getInstance().getPanel().getCloseandopen().getStartHour1());
		timeOpen.setCurrentMinute((int)LedProject.getInstance().getPanel().getCloseandopen().getStartMinute1());
		timeClose.setCurrentHour((int)LedProject.getInstance().getPanel().getCloseandopen().getCloseHour1());
		timeClose.setCurrentMinute((int)LedProject.getInstance().getPanel().getCloseandopen().getCloseMinute1());
		weekvalue=LedProject.getInstance().getPanel().getCloseandopen().getStartWeekSelect();
		// Decodes the mask with the same layout changeWeekSelect builds: a stored value of 3
		// checks check_week7 and check_week1.
		if ((weekvalue& 0x01) == 0x01) {
			check_week7.setChecked(true);
		}else {
			check_week7.setChecked(false);
		}
		if ((weekvalue >> 1 & 0x01) == 0x01) {
			check_week1.setChecked(true);
		}
		if ((weekvalue >> 2 & 0x01) == 0x01) {
			check_week2.setChecked(true);
		}else {
			check_week2.setChecked(false);
		}
		if ((weekvalue >> 3 & 0x01) == 0x01) {
			check_week3.setChecked(true);
		}else {
			check_week3.setChecked(false);

		}if ((weekvalue >> 4 & 0x01) == 0x01) {
			check_week4.setChecked(true);
		}else {
			check_week4.setChecked(false);

		}
		if ((weekvalue >> 5 & 0x01) == 0x01) {
			check_week5.setChecked(true);
		}else {
			check_week5.setChecked(false);

		}
		if ((weekvalue >> 6 & 0x01) == 0x01) {
			check_week6.setChecked(true);
		}else {
			check_week6.setChecked(false);

		}
	}

	//设置时间文字大小
	//-------------------------------------------------------
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		// Searches the children depth-first, descending only into LinearLayout children, and gives
		// an empty list for a null group.
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						// The first nested LinearLayout that holds any pickers ends the search,
						// and its list is returned in place of pickers collected so far at this
						// level.
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * Returns the first direct EditText child of the picker, or null when there is none or the
	 * picker is null.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private EditText findEditText(NumberPicker np) {
		if (np != null) {
			for (int i = 0; i < np.getChildCount(); i++) {
				View child = np.getChildAt(i);
				if (child instanceof EditText) {
					return (EditText) child;
				}
			}
		}
		return null;
	}

	/**
	 * Relies on each picker found having an EditText child, because the result of findEditText is
	 * used directly.
	 */
	private void setNumberPickerTextSize(ViewGroup viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		if (npList != null) {
			for (NumberPicker np : npList) {
				EditText npEdt = findEditText(np);
				// Turning focus off keeps the soft keyboard from opening when a picker value is
				// tapped.
				npEdt.setFocusable(false);// 去掉输入法，防止被弹出
				npEdt.setGravity(Gravity.CENTER);
				// setTextSize with a single float argument is in sp, so this is 20sp.
				npEdt.setTextSize(20);
				// Alpha byte 00 makes this background fully transparent.
				npEdt.setBackgroundColor(0x00ff0000);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins set through LayoutParams are in pixels: 10 on the left and right.
				layoutParams.setMargins(10, 0, 10, 0);
				npEdt.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Gives each picker inside the TimePicker wrap-content size with 10-pixel side margins.
	 */
	@SuppressLint("NewApi")
	private void resizeTimerPicker(TimePicker viewGroup) {
		List<NumberPicker> npList = findNumberPicker(viewGroup);
		for (NumberPicker np : npList) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(10, 0, 10, 0);
			np.setLayoutParams(layoutParams);
		}
	}
}
