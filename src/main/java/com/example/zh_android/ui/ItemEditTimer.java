/*
 * Builds an editor panel for a date and time display: it inflates a layout, shows four option
 * spinners and three dial-style buttons, and writes each choice into fields of the shared panel
 * from LedProject. The constructor first reads those panel fields to preselect the controls. It
 * then attaches listeners that store the new index and call MainActivity.drawDisplay(false) to
 * redraw. The spinner lists come from four methods that format the current date and time once, so
 * each entry's position is the number stored on the panel.
 */
package com.example.zh_android.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.example.zh_android.R;
import com.dalraro.control.LedProject;

import java.util.Calendar;

public class ItemEditTimer extends LinearLayout {

	private Spinner spinnerLineModel;
	private Spinner spinnerDateModel;
	private Spinner spinnerWeekModel;
	private Spinner spinnerTimeModel;
	private Button btn_dial_style1;
	private Button btn_dial_style2;
	private Button btn_dial_style3;
	private ImageView img_dial_style;
	
	private ArrayAdapter<String> adapterLineModel;
	private ArrayAdapter<String> adapterDateModel;
	private ArrayAdapter<String> adapterWeekModel;
	private ArrayAdapter<String> adapterTimeModel;
	
	public ItemEditTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		
		// Inflating with attachToRoot true adds the layout's children to this view and returns
		// this view, so the lookups below search this component's own children.
		View light_timer = LayoutInflater.from(context).inflate(R.layout.activity_item_edit_time, this, true);
		
		
		spinnerLineModel = (Spinner) light_timer.findViewById(R.id.spinner_line_model);
		spinnerDateModel = (Spinner) light_timer.findViewById(R.id.spinner_date_model);
		spinnerWeekModel = (Spinner) light_timer.findViewById(R.id.spinner_week_model);
		spinnerTimeModel = (Spinner) light_timer.findViewById(R.id.spinner_time_model);
		
		btn_dial_style1 = (Button) light_timer.findViewById(R.id.btn_dial_style1);
		btn_dial_style2 = (Button) light_timer.findViewById(R.id.btn_dial_style2);
		btn_dial_style3 = (Button) light_timer.findViewById(R.id.btn_dial_style3);
		
		
		
		img_dial_style = (ImageView) light_timer.findViewById(R.id.img_dial_style);
		
		// Maps the stored style to a button and preview: 0 selects the first, 1 the second, and
		// any other value, including negatives or values above 2, falls through to the third.
		if(LedProject.getInstance().getPanel().dateDialStyle == 0){
			btn_dial_style1.setSelected(true);
			img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.dial_style_01));
		}else if(LedProject.getInstance().getPanel().dateDialStyle == 1){
			btn_dial_style2.setSelected(true);
			img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.dial_style_02));
		}else{
			btn_dial_style3.setSelected(true);
			img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.dial_style_03));
		}
		// The three click handlers differ only in the index they store and the preview they load.
		// Each one clears the other two buttons so that exactly one stays selected, then redraws
		// the display.
		btn_dial_style1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LedProject.getInstance().getPanel().dateDialStyle = 0;
				btn_dial_style1.setSelected(true);
				btn_dial_style2.setSelected(false);
				btn_dial_style3.setSelected(false);
				img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.dial_style_01));
				MainActivity.getInstance().drawDisplay(false);
			}
		});
		btn_dial_style2.setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {
				LedProject.getInstance().getPanel().dateDialStyle = 1;
				btn_dial_style1.setSelected(false);
				btn_dial_style2.setSelected(true);
				btn_dial_style3.setSelected(false);
				img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.dial_style_02));
				MainActivity.getInstance().drawDisplay(false);
			}
		});
		btn_dial_style3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LedProject.getInstance().getPanel().dateDialStyle = 2;
				btn_dial_style1.setSelected(false);
				btn_dial_style2.setSelected(false);
				btn_dial_style3.setSelected(true);
				img_dial_style.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.dial_style_03));
				MainActivity.getInstance().drawDisplay(false);
			}
		});
		// Each adapter puts its strings into the txt_spinner_item text view of the spinner_item2
		// row layout.
		adapterLineModel = new ArrayAdapter<String>(context, 
				R.layout.spinner_item2, R.id.txt_spinner_item, getLineStyleString());
		spinnerLineModel.setAdapter(adapterLineModel);
		
		adapterDateModel = new ArrayAdapter<String>(context, 
				R.layout.spinner_item2, R.id.txt_spinner_item, getDateStyleString());
		spinnerDateModel.setAdapter(adapterDateModel);
		
		adapterWeekModel = new ArrayAdapter<String>(context, 
				R.layout.spinner_item2, R.id.txt_spinner_item, getWeekStyleString());
		spinnerWeekModel.setAdapter(adapterWeekModel);
		
		adapterTimeModel = new ArrayAdapter<String>(context, 
				R.layout.spinner_item2, R.id.txt_spinner_item, getTimeStyleString());
		spinnerTimeModel.setAdapter(adapterTimeModel);
		
		spinnerLineModel.setSelection(LedProject.getInstance().getPanel().dateLineStyle);
		spinnerDateModel.setSelection(LedProject.getInstance().getPanel().dateDateStyle);
		spinnerWeekModel.setSelection(LedProject.getInstance().getPanel().dateWeekStyle);
		spinnerTimeModel.setSelection(LedProject.getInstance().getPanel().dateTimeStyle);

		// The spinner position is stored unchanged, so the order of entries in the getter arrays
		// is the stored encoding. Reordering or inserting entries changes what saved values mean.
		spinnerLineModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				LedProject.getInstance().getPanel().dateLineStyle = position;
				
				MainActivity.getInstance().drawDisplay(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerDateModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				LedProject.getInstance().getPanel().dateDateStyle = position;

				MainActivity.getInstance().drawDisplay(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerWeekModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				LedProject.getInstance().getPanel().dateWeekStyle = position;

				MainActivity.getInstance().drawDisplay(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		spinnerTimeModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				LedProject.getInstance().getPanel().dateTimeStyle = position;

				MainActivity.getInstance().drawDisplay(false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Returns 14 sample strings for the date spinner. Index 0 is the localized "none", 1–10 are
	 * numeric layouts, and 11–13 use an English month abbreviation. All of them use the date at
	 * the moment of the call.
	 */
	public String[] getDateStyleString()
	{
		int i = 0;
		String[] mStyles = new String[14];

		Calendar c=Calendar.getInstance();

		int year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and the +1 makes it match both the printed month and the
		// 1–12 cases of the switch below.
		int month = c.get(Calendar.MONTH)+ 1;		//1-12
		int day = c.get(Calendar.DAY_OF_MONTH);		//1-31
		// default case
		mStyles[i++] = getResources().getString(R.string.none);
		// Each part is zero-padded, so month 3 prints as 03 and keeps every sample the same width.
		mStyles[i++] = String.format("%04d", year)+"年"+String.format("%02d", month)+"月"+String.format("%02d", day)+"日";
		mStyles[i++] = String.format("%04d", year)+"/"+String.format("%02d", month)+"/"+String.format("%02d", day);
		// The year is padded to four digits before substring(2), so the last two digits remain.
		// For example, 987 becomes 0987 and then 87.
		mStyles[i++] = String.format("%04d", year).substring(2)+"/"+String.format("%02d", month)+"/"+String.format("%02d", day);
		mStyles[i++] = String.format("%02d", month)+"/"+String.format("%02d", day)+"/"+String.format("%04d", year);
		mStyles[i++] = String.format("%04d", year)+"-"+String.format("%02d", month)+"-"+String.format("%02d", day);
		mStyles[i++] = String.format("%02d", month)+"-"+String.format("%02d", day)+"-"+String.format("%04d", year);
		mStyles[i++] = String.format("%04d", year).substring(2)+"-"+String.format("%02d", month)+"-"+String.format("%02d", day);
		// Formats 8–10 join the parts with empty strings and give a digits-only layout.
		mStyles[i++] = String.format("%04d", year)+""+String.format("%02d", month)+""+String.format("%02d", day);
		mStyles[i++] = String.format("%04d", year).substring(2)+""+String.format("%02d", month)+""+String.format("%02d", day);
		mStyles[i++] = String.format("%02d", month)+""+String.format("%02d", day)+""+String.format("%04d", year);
		// Stays empty if the switch matches no case, and then entries 11–13 would start with a
		// bare space.
		String month_ = "";
		switch(month){
		case 1: month_ = "Jan";break;
		case 2: month_ = "Feb";break;
		case 3: month_ = "Mar";break;
		case 4: month_ = "Apr";break;
		case 5: month_ = "May";break;
		case 6: month_ = "Jun";break;
		case 7: month_ = "Jul";break;
		case 8: month_ = "Aug";break;
		case 9: month_ = "Sep";break;
		case 10: month_ = "Oct";break;
		case 11: month_ = "Nov";break;
		case 12: month_ = "Dec";break;
		default :break;
		}
		// Entries 11–13 bring the total to 14: "none", ten numeric formats and these three. This
		// fills every slot in the array.
		mStyles[i++] = ""+month_+" "+String.format("%02d", day)+" "+String.format("%04d", year);
		mStyles[i++] = ""+month_+" "+String.format("%02d", day)+" "+String.format("%04d", year).substring(2);
		mStyles[i++] = ""+String.format("%02d", day)+" "+month_+" "+String.format("%04d", year);


		return mStyles;
	}


	/**
	 * Returns six weekday samples: "none" followed by five spellings. Every sample shows Monday
	 * whatever the current day is, so the list only shows the naming style.
	 */
	public String[] getWeekStyleString()
	{
		int i = 0;
		String[] mStyles = new String[6];

		// default case
		mStyles[i++] = getResources().getString(R.string.none);
		mStyles[i++] = "星期一";
		mStyles[i++] = "周一";
		mStyles[i++] = "週一";
		mStyles[i++] = "Monday";
		mStyles[i++] = "Mon";
		return mStyles;
	}

	/**
	 * Position 0 means single-line display and position 1 means multi-line display. These are the
	 * only two values dateLineStyle takes from the spinner.
	 */
	public String[] getLineStyleString()
	{
		int i = 0;
		String[] mStyles = new String[2];

		mStyles[i++] = getResources().getString(R.string.single_line_display);
		mStyles[i++] = getResources().getString(R.string.multi_line_display);

		return mStyles;
	}


	/**
	 * Returns five time samples: "none", hours and minutes, and three forms with seconds. They use
	 * the time at the moment of the call and do not update afterwards.
	 */
	public String[] getTimeStyleString()
	{
		int i = 0;
		String[] mStyles = new String[5];

		Calendar mTime=Calendar.getInstance();

		// HOUR_OF_DAY gives 0–23, so every sample uses a 24-hour clock, for example 07:05 with
		// %02d padding.
		int hour = mTime.get(Calendar.HOUR_OF_DAY);
		int minute = mTime.get(Calendar.MINUTE);
		int second = mTime.get(Calendar.SECOND);
		// default case
		mStyles[i++] = getResources().getString(R.string.none);
		mStyles[i++] = String.format("%02d", hour)+":"+String.format("%02d", minute);
		mStyles[i++] = String.format("%02d", hour)+":"+String.format("%02d", minute)+":"+String.format("%02d", second);
		mStyles[i++] = String.format("%02d", hour)+"时"+String.format("%02d", minute)+"分"+String.format("%02d", second)+"秒";
		mStyles[i++] = String.format("%02d", hour)+"時"+String.format("%02d", minute)+"分"+String.format("%02d", second)+"秒";

		return mStyles;
	}

}
