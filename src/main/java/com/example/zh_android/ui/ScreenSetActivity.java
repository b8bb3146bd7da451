/*
 * Edits the parameters of the LED panel held by the LedProject singleton: routing line type,
 * width, height, OE and data polarity, color count and scan frequency. Each spinner listener
 * writes its choice straight into that panel, and the width and height choices are rebuilt from
 * unit sizes in the routing data and pulled back under the model limits that LedProject reports.
 * The Find button sends a find packet through LedCommWifi, then polls in the background for the
 * reply, stores the parsed panel and refreshes the screen. The Load button runs CallBackRead,
 * which queries the card over a socket and checks the reply frame and model. On success it builds
 * a three-area test program and hands it to LedControl.Send. The widthList and heightList fields
 * are shared by the listeners and setWidthAndHeight, and their indices match the spinner
 * positions.
 */
package com.example.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.shere.ShereState;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.thread.IsLoadSendListener;
import com.example.zh_android.utils.DialogUtils;
import com.dalraro.control.DrawText;
import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.Program;
import com.dalraro.control.Subarea;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/** 
 * 屏参设置：线型、宽度、高度、OE信号、数据类型、颜色与扫描频率，
 * 并把参数加载到显示屏
 */
public class ScreenSetActivity extends Activity {
	//返回
	private ImageView btnReturn;
	//菜单
	private ImageView btnMenu;
	//线型下拉列表
	private Spinner spinnerLineType;
	//宽度下拉列表
	private Spinner spinnerWidth;
	//高度下拉列表
	private Spinner spinnerHeight;
	
	/**
	 * Position 0 stands for OE polarity 1 and any other position for 0; the listener, UpdateParam,
	 * setWidthAndHeight and the delayed restore in onCreate all use this same mapping.
	 */
	private Spinner spinnerOEType;
	private Spinner spinnerDataType;
	private Spinner spinnerScanFrequency;
	/**
	 * Color picker whose inner Spinner position equals the panel's color count minus one, so
	 * position 2 means three colors.
	 */
	private NewSpinner spinnerColor;
	private String strSpinnerList[];
	private String strWidthrList[];
	private String strHeightList[];
	private String strOEType[];
	private String strDataType[];
	private String scanFrequency[];
	
	private int [] colorList;
	private LineTypeAdapter pictureAdapter;
	private ArrayAdapter<String> widthAdapter;
	private ArrayAdapter<String> heightAdapter;
	private ArrayAdapter<String> oeTypeAdapter;
	private ArrayAdapter<String> dataTypeAdapter;
	private ArrayAdapter<String> scanFrequencyAdapter;
	private TextView txtVesion,txtType;
	//查找显示屏与加载按钮
	private Button btnFind,btnLoad;
	//上下文
	private Context mContext;
	
	/*发送显示屏版本数据的监听*/
	private IsLoadSendListener isLoadSendListenerSend = null;
	/**
	 * Passed to the send in loadParameter; it finishes the activity only when a send of type 19
	 * reports ShereState.SUCCESS.
	 */
	private IsLoadDataListener isLoadDataListener = null;
	//可选的宽度和高度列表
	ArrayList<Integer> widthList = new ArrayList<Integer>();
	ArrayList<Integer> heightList = new ArrayList<Integer>();
	/**
	 * Captured when the activity object is created and may be null, which startFind checks before
	 * writing to it.
	 */
	MainActivity mainActivity = MainActivity.getInstance();
	boolean first = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_set);
		mContext = this;
        btnReturn = (ImageView) findViewById(R.id.imbtn_return);
        btnMenu = (ImageView) findViewById(R.id.imbtn_menu);
        spinnerLineType = (Spinner) findViewById(R.id.spinner_line_type);
        spinnerWidth = (Spinner) findViewById(R.id.spinner_width);
        spinnerHeight = (Spinner) findViewById(R.id.spinner_height);
        
        spinnerOEType = (Spinner) findViewById(R.id.spinner_oe_type);
		spinnerDataType = (Spinner) findViewById(R.id.spinner_data_type);
		spinnerScanFrequency = (Spinner) findViewById(R.id.spinner_scan_frequency);
		spinnerColor = (NewSpinner) findViewById(R.id.spinner_color);
        btnFind = (Button) findViewById(R.id.btnfind);
        btnLoad = (Button) findViewById(R.id.btn_load);
        txtType = (TextView) findViewById(R.id.txt_type);
        txtVesion = (TextView) findViewById(R.id.txt_vesion);
        // Read before any spinner callback runs, because the initial selections fire the OE and
        // data listeners, which overwrite polarity; the delayed runnable below restores these
        // saved values.
        final byte saveOe = LedProject.getInstance().getPanel().getRoutingSetting().getOePolarity();
        final byte saveData = LedProject.getInstance().getPanel().getRoutingSetting().getDataPolarity();
        //初始化线型数据，显示数据，行列数据
		strSpinnerList = getResources().getStringArray(R.array.v3_Routing_Scan_4);
		// The two unit bytes are read here, and setWidthAndHeight reads them again whenever the
		// line type changes.
		byte data[] = LedProject.getInstance().getPanel().getRoutingSetting().GetData();
		int widthUnit = data[2];//每行最小封装单元
		int tmpWidth = 1;

    	widthList.clear();
    	heightList.clear();
		// Builds every multiple of the unit up to and including 4096; a unit of 16 gives 16, 32 …
		// 4096, which is 256 entries.
		while((widthUnit*tmpWidth) <= 4096){
			widthList.add(widthUnit*tmpWidth);
			tmpWidth++;
		}

		int heightUnit = data[1];//列最小封装单元
		int tmpHeight = 1;
		// The same for heights up to 512; a unit of 8 gives 8, 16 … 512, which is 64 entries.
		while((heightUnit*tmpHeight) <= 512){
			heightList.add(heightUnit*tmpHeight);
			tmpHeight++;
		}

		// The spinners need text, so each number is copied into a parallel string array; listeners
		// later parse the selected text back into an int.
		strWidthrList = new String[widthList.size()];
		strHeightList = new String[heightList.size()];

		for(int i = 0 ; i < widthList.size() ; i ++){
			strWidthrList[i] = String.valueOf(widthList.get(i));
		}

		for (int i = 0 ; i < heightList.size(); i++) {
			strHeightList[i] = String.valueOf(heightList.get(i));
		}
		
		//OE信号类型
		strOEType=getResources().getStringArray(R.array.OE_type);
		//数据类型
		strDataType=getResources().getStringArray(R.array.date_type);
		//颜色设置
		colorList = new int[]{R.drawable.color_red1,R.drawable.color_rg,R.drawable.color_rgb};
		//扫描频率周期
		scanFrequency=getResources().getStringArray(R.array.scan_frequency);
        
        // The line-type spinner position is passed to setAllRoutingIndex and read back through
        // getAllRoutingSelectIndex.
        pictureAdapter = new LineTypeAdapter(strSpinnerList, this);
        //线型下拉列表设置适配器
        spinnerLineType.setAdapter(pictureAdapter);
        //宽度下拉列表设置适配器
        widthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strWidthrList);  
        spinnerWidth.setAdapter(widthAdapter); 
        //高度下拉列表设置适配器
        heightAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strHeightList);  
        spinnerHeight.setAdapter(heightAdapter);
        //OE信号类型下拉列表设置适配器
        oeTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strOEType);  
        spinnerOEType.setAdapter(oeTypeAdapter);
       //数据类型下拉列表设置适配器
        dataTypeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strDataType);  
        spinnerDataType.setAdapter(dataTypeAdapter);
        //扫描频率设置列表适配器
        scanFrequencyAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,scanFrequency);  
        spinnerScanFrequency.setAdapter(scanFrequencyAdapter);
        spinnerColor.setSpinnerImageList(colorList);
        spinnerColor.noButton();
        btnLoad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a connected card the click does nothing further, and no loading
				// indicator is shown.
				if (!DialogUtils.zhCardIsConnected(ScreenSetActivity.this)) {
					return;
				}
				// The loading indicator stays up until CallBackRead fails or succeed/defeated hide
				// it; the success path does not hide it here.
				Loading.getLoading(ScreenSetActivity.this).showLoading();
				new CallBackRead().execute();
			}
		});
        spinnerScanFrequency.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position itself is stored as the frequency byte, so the order of the
				// scan_frequency array defines the stored values.
				LedProject.getInstance().getPanel().setScanfquency((byte)position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        
        btnFind.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!DialogUtils.zhCardIsConnected(ScreenSetActivity.this)) {
					return;
				}
				// startFind shows its own loading indicator and runs the find exchange.
				startFind();
			}
		});
        btnReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});

        btnMenu.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// The menu button behaves exactly like the return button and only closes the
				// screen.
				finish();
			}
		});

        /* 线型下拉列表 */
        spinnerLineType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

				// The routing index is stored first, because setWidthAndHeight reads the new unit
				// sizes from this routing setting.
				LedProject.getInstance().getPanel().getRoutingSetting().setAllRoutingIndex(position);
				// Rebuilds both lists and adapters and re-clamps width and height to the new units
				// and limits.
				setWidthAndHeight();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
        spinnerWidth.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				// The selected text is a list entry, so it parses back to one of the widthList
				// values.
				int newWidth = Integer.valueOf(parent.getSelectedItem().toString());
				// The width limit depends on the model and the current height, so a height change
				// can lower it.
				int maxWidth = LedProject.getInstance().getMaxWidth(LedProject.getInstance().getPanel().LedModel,
						LedProject.getInstance().getPanel().getHeight());
				if (maxWidth < newWidth) {
					// Finds the index of the largest entry not above maxWidth; with entries 32,
					// 64, 96, 128 and a limit of 100, i stops at 3 (128), steps back to 2, and 96
					// is chosen.
					int preW = 0;
					for (int i = 0; i < widthList.size(); i ++) {
						//取不超过最大宽度的那一项
						if (maxWidth < widthList.get(i)) {
							i--;
							// If even the first entry is above the limit, i becomes -1 and preW
							// stays 0, so the smallest width is used.
							if (i < 0) {
								break;
							}
							preW = i;
							break;
						}
						if (maxWidth == widthList.get(i)) {
							preW = i;
							break;
						}
					}
					// Changing the selection fires this listener again with a value inside the
					// limit, which then takes one of the other branches.
					spinnerWidth.setSelection(preW);
					LedProject.getInstance().getPanel().setWidth(widthList.get(preW));
				}else if (view != null){
					LedProject.getInstance().getPanel().setWidth(newWidth);
					spinnerWidth.setSelection(widthList.indexOf(newWidth));
				}else{
					String curWidth= String.valueOf(LedProject.getInstance().getPanel().getWidth());
		        	spinnerWidth.setSelection(widthAdapter.getPosition(curWidth));
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
        spinnerHeight.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				int newHeight = Integer.valueOf(parent.getSelectedItem().toString());
				// The height limit is taken for the current width, the mirror image of the width
				// check above.
				int maxHeight = LedProject.getInstance().getMaxHeightByWidth(LedProject.getInstance().getPanel().LedModel,
						LedProject.getInstance().getPanel().getWidth());
				if (maxHeight < newHeight) {
					// Same search as for width: the largest height entry not above maxHeight, or
					// index 0 when all entries exceed it.
					int preH = 0;
					for (int i = 0; i < heightList.size(); i ++) {
						//取不超过最大高度的那一项
						if (maxHeight < heightList.get(i)) {
							i--;
							if (i < 0) {
								break;
							}
							preH = i;
							break;
						}
						if (maxHeight == heightList.get(i)) {
							preH = i;
							
							break;
						}
					}
					spinnerHeight.setSelection(preH);
					LedProject.getInstance().getPanel().setHeight(heightList.get(preH));
				}else if (view != null){
					LedProject.getInstance().getPanel().setHeight(newHeight);
				}else{
					String curHeight= String.valueOf(LedProject.getInstance().getPanel().getHeight());
		        	spinnerHeight.setSelection(heightAdapter.getPosition(curHeight));
				}
			}

			

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
       //OE信号类型下拉列表选中事件
		spinnerOEType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position == 0){
					LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte)1);
				}else{
					LedProject.getInstance().getPanel().getRoutingSetting().setOePolarity((byte)0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinnerDataType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same mapping as OE: position 0 stores data polarity 1, any other position stores
				// 0.
				if(position==0){
					LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte)1);
				}else{
					LedProject.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte)0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinnerColor.getSpinner().setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
				
				//当前颜色大于新颜色则，当前所有文本颜色都设置为第一种颜色——红色
				int PanelColorCount = LedProject.getInstance().getPanel().colorList.size();
				int newColorCount = position+1;
				if(PanelColorCount > newColorCount)
				{
					for (int i = 0; i < LedProject.getInstance().getPanel().itemList.size(); i++) {
						LedProject.getInstance().getPanel().itemList.get(i).getContentSetting().setColor(Color.RED);
					}
				}
				
				// The list is cleared and refilled, so its size becomes the color count; any
				// position above 2 falls back to red only.
				LedProject.getInstance().getPanel().colorList.clear();
				
				
				if (position == 0){
					LedProject.getInstance().getPanel().colorList.add(Color.RED);
					
				}else if (position == 1){
					LedProject.getInstance().getPanel().colorList.add(Color.RED);
					LedProject.getInstance().getPanel().colorList.add(Color.GREEN);
				}else if (position == 2){
	
					LedProject.getInstance().getPanel().colorList.add(Color.RED);
					LedProject.getInstance().getPanel().colorList.add(Color.GREEN);
					LedProject.getInstance().getPanel().colorList.add(Color.BLUE);
	
				}else {
					LedProject.getInstance().getPanel().colorList.add(Color.RED);
				}

				
				// The width limit is read again after the color list changes and the width is
				// clamped to it.
				int watchW = LedProject.getInstance().getPanel().getWidth();//宽度
				int maxWidth = LedProject.getInstance().getMaxWidth(LedProject.getInstance().getPanel().LedModel,
						LedProject.getInstance().getPanel().getHeight());
				if (maxWidth < watchW) {
					for (int i = 0 ; i < widthList.size() ; i++) {
						if (widthList.get(i) > maxWidth) {
							// Picks the entry just below the first one that exceeds the limit,
							// e.g. 96 when the entries are 32, 64, 96, 128 and the limit is 100.
							LedProject.getInstance().getPanel().setWidth(widthList.get(i-1));
							spinnerWidth.setSelection(i-1);
							break;
						}
					}
				}else{
					// Snaps the current width down to a list entry: width 100 finds 128 at i=3 and
					// becomes 96; a width equal to an entry keeps it; a width at or above the last
					// entry matches nothing and is left unchanged.
					for (int i = 0 ; i < widthList.size() ; i++) {
						int curW = LedProject.getInstance().getPanel().getWidth();//宽度
						if (widthList.get(i) > curW) {
							// When even entry 0 is above the current width, i is forced to 1 so
							// entry 0 is chosen, raising the width to the smallest size.
							if (i == 0) {
								i = 1;
							}
							LedProject.getInstance().getPanel().setWidth(widthList.get(i-1));
							spinnerWidth.setSelection(i-1);
							break;
						}
					}
				}
			
				int watchH = LedProject.getInstance().getPanel().getHeight();//高度
				// The height limit uses the width just settled above, so width is always fixed
				// before height in this listener.
				int maxHeight = LedProject.getInstance().getMaxHeightByWidth(LedProject.getInstance().getPanel().LedModel,
						LedProject.getInstance().getPanel().getWidth());
				if(maxHeight < watchH){
					for (int i = 0; i < heightList.size(); i++) {

						if (heightList.get(i) > maxHeight) {
							LedProject.getInstance().getPanel().setHeight(heightList.get(i - 1));
							spinnerHeight.setSelection(i-1);
							break;
						}
					}
				}else{
					// Same snapping as for width: the largest height entry not above the current
					// height, or entry 0 when the height is smaller than all entries.
					for (int i = 0; i < heightList.size(); i++) {
						int curH = LedProject.getInstance().getPanel().getHeight();//高度
						if (heightList.get(i) > curH) {
							if (i == 0) {
								i = 1;
							}
							LedProject.getInstance().getPanel().setHeight(heightList.get(i-1));
							spinnerHeight.setSelection(i-1);
							break;
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			
			}
		});		
		// Handles the reply to checkLedModel and continues to loadParameter only when the model
		// reported by the card equals the panel's model.
		isLoadSendListenerSend = new IsLoadSendListener() {
			
			@Override
			public void loadComplete(LedCommWifi led) {
				// 将返回的数据与版本的信号
				// 比较，确认是否有显示屏连接上wifi
				
				String currentLedType = LedProject.getInstance().getPanel().LedModel;
				int reciveSize = led.reciveDataList.size();
				if(reciveSize > 0){
					byte[] reciveBuffer = led.reciveDataList.get(0);
					String led_type_ = "";
					
					// Bytes 11 to 18 of the reply carry the model name; space bytes (0x20) are
					// skipped, so trailing padding does not break the comparison.
					for (int i = 0; i < 8; i++) {
						if(reciveBuffer[i + 11] != 0x20)
							led_type_ = led_type_ + (char) reciveBuffer[i + 11];
					}
					
					if(led_type_.equals(currentLedType)){
						loadParameter();
					}else{
						Toast.makeText(ScreenSetActivity.this, getResources().getString(R.string.model_does_not_match), Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(ScreenSetActivity.this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// Type 19 is the send type set in loadParameter; failure states are ignored here and the
		// screen stays open.
		isLoadDataListener = new IsLoadDataListener() {
			
			@Override
			public void loadComplete(int type, int load_state) {
				if(type == 19){
					if(load_state == ShereState.SUCCESS){
						finish();
					}
				}

			}
		};
		
        //更新屏的参数到界面
        UpdateParam(false);  
        //设置下文字体颜色为蓝色
        txtType.setTextColor(Color.BLUE);
        txtVesion.setTextColor(Color.BLUE);  
        
     // 延迟恢复OE信号与数据类型的选择
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
		        //OE信号初始化
		        if (saveOe == 1) {
		        	spinnerOEType.setSelection(0);
				} else {
					spinnerOEType.setSelection(1);
				}  
		        
		        //数据类型初始化
				if (saveData == 1) {
					spinnerDataType.setSelection(0);
				} else {
					spinnerDataType.setSelection(1);
				}
			}
		}, 300);
	}
	
	/**
	 * ChangePanel is called first so that GetPanelParamData_ForLoad builds its packet from the
	 * current panel; the single packet is sent with type 19 and the outcome arrives through
	 * isLoadDataListener.
	 */
	private void loadParameter(){
		LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
		LedCommWifi led = new LedCommWifi(mContext);
		led.setSendType(19);
		led.sendDataList = new ArrayList<byte[]>();
		byte[] load_param_bytes = LedProtocol.getInstance().GetPanelParamData_ForLoad();
		led.sendDataList.add(load_param_bytes);
		led.reciveDataList = new ArrayList<byte[]>();
		led.setIsLoadDataListener(isLoadDataListener);
		led.Send(this,false);
	}
	
	/*核对wifi型号，看型号是否对应的上*/
	public void checkLedModel(){
		byte[] sendPacket = LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Read_Version);
		LedCommWifi led = new LedCommWifi(mContext);
		led.sendDataList = new ArrayList<byte[]>();
		led.reciveDataList = new ArrayList<byte[]>();
		led.sendDataList.add(sendPacket);
		led.setIsLoadSendListener(isLoadSendListenerSend);
		led.Send(this,false);
	}
	
   //连接上wifi后的操作
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // Request 49 with result 17 starts a find, and request 50 with result 17 starts the model
	   // check; both go ahead only when WifiConnectionCheck reports state 1, and any other request
	   // or result is ignored.
	   if(requestCode==49&&resultCode==17){
		   if(WifiConnectionCheck.getCurrectWifiState() == 1){
			   startFind();
		   }else{
			   Toast.makeText(this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
		   }
	   }else if(requestCode==50&&resultCode==17){
		   if(WifiConnectionCheck.getCurrectWifiState() == 1){
			   checkLedModel();
		   }else{
			   Toast.makeText(this, getResources().getString(R.string.wifi_not_connected), Toast.LENGTH_SHORT).show();
		   }
	   }
	}
   
	/**
	 * Called when the line type changes: rebuilds the width and height lists from the new unit
	 * bytes, installs new adapters, then clamps width before height and resets the polarity
	 * spinners.
	 */
	private void setWidthAndHeight()
	{	
		byte data[] = LedProject.getInstance().getPanel().getRoutingSetting().GetData();
		int widthUnit = data[2];
		int tmpWidth = 1;

    	widthList.clear();
    	heightList.clear();
		while((widthUnit*tmpWidth) <= 4096){
			widthList.add(widthUnit*tmpWidth);
			tmpWidth++;
		}
		
		int heightUnit = data[1];
		int tmpHeight = 1;
		while((heightUnit*tmpHeight) <= 512){
			heightList.add(heightUnit*tmpHeight);
			tmpHeight++;
		}

		strWidthrList = new String[widthList.size()];
		strHeightList = new String[heightList.size()];

		for (int i = 0; i < widthList.size(); i++) 
		{
			strWidthrList[i] = String.valueOf(widthList.get(i));
		}

		for (int i = 0; i < heightList.size(); i++) {
			strHeightList[i] = String.valueOf(heightList.get(i));
		}
		
		// New adapters are needed because the string arrays are replaced, not updated in place.
		widthAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strWidthrList);  
		spinnerWidth.setAdapter(widthAdapter); 
		
		heightAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,R.id.txt_spinner_item,strHeightList); 
		spinnerHeight.setAdapter(heightAdapter);  

    	// Captured as text before any clamping below, so both limit checks compare against the
    	// values from before this call.
    	String currentWidth= String.valueOf(LedProject.getInstance().getPanel().getWidth());
		String currentHeight=String.valueOf(LedProject.getInstance().getPanel().getHeight());


		int maxWidth = LedProject.getInstance().getMaxWidth(LedProject.getInstance().getPanel().LedModel,
				LedProject.getInstance().getPanel().getHeight());

		// When the width is above the limit, the entry just below the first one that exceeds
		// maxWidth is chosen.
		if (maxWidth < Integer.parseInt(currentWidth)) {
			for (int i = 0; i < widthList.size(); i++) {
				if (widthList.get(i) > maxWidth) {
					LedProject.getInstance().getPanel().setWidth(widthList.get(i - 1));
					spinnerWidth.setSelection(i-1);
					break;
				}
			}			
		}else 
		{
			for (int i = 0; i < widthList.size(); i++) {
				int curW = LedProject.getInstance().getPanel().getWidth();//宽度
				if (widthList.get(i) > curW) {

					// A width smaller than every entry becomes entry 0; with unit 16 and width 10,
					// the width becomes 16.
					if (i == 0) {

						LedProject.getInstance().getPanel().setWidth(widthList.get(i));
						spinnerWidth.setSelection(i);
						break;
					}

					LedProject.getInstance().getPanel().setWidth(widthList.get(i - 1));
					spinnerWidth.setSelection(i-1);
					break;
				}
			}
		}

		// The height limit is taken for the width just settled, so the order width then height
		// matters.
		int maxHeight = LedProject.getInstance().getMaxHeightByWidth(
				LedProject.getInstance().getPanel().LedModel, LedProject
						.getInstance().getPanel().getWidth());

		if (maxHeight < Integer.parseInt(currentHeight)) {
			for (int i = 0; i < heightList.size(); i++) {

				if (heightList.get(i) > maxHeight) {
					LedProject.getInstance().getPanel().setHeight(heightList.get(i - 1));
					spinnerHeight.setSelection(i-1);
					break;
				}
			}
		} 
		else {
			for (int i = 0; i < heightList.size(); i++) {
				int curH = LedProject.getInstance().getPanel().getHeight();//高度
				if (heightList.get(i) > curH) {

					// A height smaller than every entry becomes the first entry, the same as for
					// width.
					if (i == 0) {
						LedProject.getInstance().getPanel().setHeight(heightList.get(i));
						spinnerHeight.setSelection(i);
						break;
					}
					LedProject.getInstance().getPanel().setHeight(heightList.get(i - 1));
					spinnerHeight.setSelection(i-1);
					break;
				}
			}
		}

		//OE信号与数据类型初始化
		byte oe_val = data[data.length - 5];
		byte data_val = data[data.length-4];
        //OE信号初始化
        if (oe_val == 1) {
        	spinnerOEType.setSelection(0);
		} else if(oe_val == 0){
			spinnerOEType.setSelection(1);
		}
        //数据类型初始化
		if (data_val == 1) {
			spinnerDataType.setSelection(0);
		} else if(data_val == 0){
			spinnerDataType.setSelection(1);
		}
	}
	
	 /**
	  * Clamps height to the model maximum first, then width to the maximum for that height, and
	  * copies the panel's values into every spinner and label.
	  */
	 private void UpdateParam(boolean updateProgram) {
		 
		 	int maxHeight = LedProject.getInstance().getMaxHeight(LedProject.getInstance().getPanel().LedModel);
			if(LedProject.getInstance().getPanel().getHeight() > maxHeight){
				LedProject.getInstance().getPanel().setHeight(maxHeight);
			}
			
			// Width is checked after height because its limit is computed from the possibly
			// lowered height.
			int maxWidth = LedProject.getInstance().getMaxWidth(LedProject.getInstance().getPanel().LedModel, LedProject.getInstance().getPanel().getHeight());
			if(LedProject.getInstance().getPanel().getWidth() > maxWidth){
				LedProject.getInstance().getPanel().setWidth(maxWidth);
			}
			
			
			
	        String modelStr = LedProject.getInstance().getPanel().LedModel;
	        txtType.setText(getString(R.string.type)+" "+modelStr);
	        txtVesion.setText(getString(R.string.vesion)+" "+LedProject.getInstance().getPanel().LedVersion);
	        String head = LedProject.getInstance().getPanel().LedModel.substring(0,5);
	        String vesion = LedProject.getInstance().getPanel().LedVersion;
	         int xTypeCurrent = LedProject.getInstance().getPanel().getRoutingSetting().getAllRoutingSelectIndex();
	         spinnerLineType.setSelection(xTypeCurrent);
	   //初始化OE信号类型
	         if(LedProject.getInstance().getPanel().getRoutingSetting().getOePolarity()== 1){
	        	 spinnerOEType.setSelection(0);
	         }else{
	        	 spinnerOEType.setSelection(1);
	         }
	 //初始化数据类型
	         if(LedProject.getInstance().getPanel().getRoutingSetting().getDataPolarity() == 1){
	        	 spinnerDataType.setSelection(0);
	         }else {
	        	 spinnerDataType.setSelection(1);      	
			}
	         
	         String currentWidth= String.valueOf(LedProject.getInstance().getPanel().getWidth());
			 // The stored width is looked up by its text, so it selects a position only when it
			 // equals one of the current list entries.
			 spinnerWidth.setSelection(widthAdapter.getPosition(currentWidth));
			 String currentHeight=String.valueOf(LedProject.getInstance().getPanel().getHeight());
			 spinnerHeight.setSelection(heightAdapter.getPosition(currentHeight));	
			if(LedProject.getInstance().getPanel().colorList.size() >= 1)
				{
					// Color count minus one gives the picker position; one color maps to 0 and
					// three to 2, and an empty list also maps to 0.
					spinnerColor.getSpinner().setSelection(LedProject.getInstance().getPanel().colorList.size() - 1);
				}else{
					spinnerColor.getSpinner().setSelection(0);
				}
				 
			  // The stored scan frequency byte is used directly as the spinner position, mirroring
			  // the listener that writes it.
			  spinnerScanFrequency.setSelection(LedProject.getInstance().getPanel().getScanfquency());
		 	 
	 }
	 
	 //查找显示屏
	 private void startFind() {
		 Loading.getLoading(ScreenSetActivity.this).showLoading();
		 byte[] sendByte = LedControl.getFindData();
		 LedCommWifi led = new LedCommWifi(this);
		 led.setSendType(17);
		 led.sendDataList = new ArrayList<byte[]>();
		 led.sendDataList.add(sendByte);
		 led.reciveDataList = new ArrayList<byte[]>();
		 led.Send(this,false);
		 new AsyncTask<Object, Object, Object>(){

			@Override
			protected Object doInBackground(Object... params) {
				try {
					LedCommWifi lc = (LedCommWifi)params[0];
					// Checks every 500 ms for up to 5000 ms, which gives ten checks before giving
					// up with no change to the panel.
					int time = 5000;
					while (true) {
						if(time <= 0){
							break;
						}
						Thread.sleep(500);
						time = time -500;
						int reciveSize = lc.reciveDataList.size();
						if(reciveSize > 0){
							byte bytes[] = lc.reciveDataList.get(0);

							// The first received packet is parsed against the current panel and
							// the result replaces the panel on LedProject.
							LedPanel panel = LedProtocol.GetPanelFromFindDeviceData(bytes, LedProject.getInstance().getPanel());
							LedProject.getInstance().setPanel(panel);

							break;
						}
					}
					// Both a timeout and any exception return null, so onPostExecute runs the same
					// refresh either way.
					return null;
				} catch (Exception e) {
					return null;
				}
			}
			@Override
			protected void onPostExecute(Object result) {
				// The refresh runs 200 ms after the background work ends.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						UpdateParam(true);
						String vesion;
						String head;

						WifiInfo wifi = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
						String wifiName = wifi.getSSID();
						// The label text comes from the SSID when it contains "ZH-W", otherwise
						// from the panel model; MainActivity is updated only when that text
						// contains "ZH-W".
						if(wifiName.contains("ZH-W")){
							head = wifiName;
						}else{
							head = LedProject.getInstance().getPanel().LedModel;
						}

						if(head.length() > 1 && head.contains("ZH-W") && mainActivity != null){

							vesion = LedProject.getInstance().getPanel().LedVersion;

							mainActivity.txtSsidVesion.setText(head + "\n" + vesion);
						}

					}
				}, 200);
			}			 
		 }.execute(led);
	 }
	 
	 /**
	  * Hides the loading indicator, shows the success toast and closes the screen.
	  */
	 public void succeed() {
			Loading.getLoading(this).hideLoading();
			Toast.makeText(this, R.string.load_the_success,Toast.LENGTH_SHORT).show();
			finish();
		}

		/**
		 * Hides the loading indicator and shows the failure toast; the screen stays open.
		 */
		public void defeated() {
			Loading.getLoading(this).hideLoading();
			Toast.makeText(this, R.string.load_the_erroe,Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * Replaces the current program with three subareas of one scrolling text each: the first
		 * fills the panel, and the other two show model, version and size in a strip 16 pixels
		 * high.
		 */
		private void createLoadProgram(){
			Program.getInstance().removeProgram();
			for (int i = 0; i < 3; i++) {
				Subarea subarea  = new Subarea();
				DrawText drawText = new DrawText(this);
				int length = LedProject.getInstance().getPanel().getWidth(); 
				int high = LedProject.getInstance().getPanel().getHeight();
				if (i == 0) {
					drawText.setText("LED显示屏调试成功，修改显示屏默认密码后即可正常使用！         ");
				}else {
					StringBuilder len = new StringBuilder();
					// Pads sizes to four digits: 64 becomes "0064", 160 becomes "0160" and 5
					// becomes "005"; exactly 100 matches neither padded branch and stays "100".
					if (length < 1000 && length>100) {
						len.append("0");
						len.append(length);
					}else if (length< 100) {
						len.append("00");
						len.append(length);
					}else {
						len.append(length);
					}
					
					StringBuilder heig = new StringBuilder();
					if (high < 1000 && high>100) {
						heig.append("0");
						heig.append(high);
					}else if (high< 100) {
						heig.append("00");
						heig.append(high);
					}else {
						heig.append(high);
					}
					drawText.setText("型号"+LedProject.getInstance().getPanel().LedModel
							+"  版本V"
							+ LedProject.getInstance().getPanel().LedVersion
							+ "  长"
							+ len.toString()
							+ "，高"
							+ heig.toString()
							+ "，                       ");
				}
					
				
				
				// The first text covers the whole panel with font size height minus 5; a 192 by 32
				// panel gives a font of 27.
				if (i == 0) {
					drawText.setWidth(length);
					drawText.setHeight(high);
					drawText.setFontSize(high - 5);
				}else {
					// The two info strips are at most 128 wide; a 192-wide panel gives strips 128
					// wide.
					if (length>128) {
						drawText.setWidth(128);
					}else {
						drawText.setWidth(LedProject.getInstance().getPanel().getWidth());
					}
					drawText.setHeight(16);
					drawText.setFontSize(14);
				}
				
				drawText.setColor(Color.RED);
				drawText.setSpeed(10);
				drawText.setStopTime(0);
				if (i == 0) {
					drawText.setX(0);
				}else {
					// Info strips are placed against the right edge: on a 192-wide panel x is 64,
					// and on panels up to 128 wide x is 0.
					drawText.setX(length-drawText.getWidth());
				}
				drawText.setY(0);
				drawText.setInType(3);
				drawText.setCharacterSpace(0);
				drawText.setFakeBoldText(false);
				drawText.setRowSpace(0);
				drawText.setBasePoint(2);
				drawText.setTurn(false);
				if (i == 0) {
					drawText.setmEdgeStyle(2);
				}else {
					drawText.setmEdgeStyle(0);
				}
				
				drawText.setmEdgeMode(1);
				drawText.setTypeface(Typeface.SERIF);
				subarea.addSubarea(drawText);
				Program.getInstance().addProgram(subarea);
				
			}

		}

	 /**
	  * Runs the load pre-check over a raw socket and returns one of the four state codes below,
	  * which onPostExecute turns into the next step.
	  */
	 @SuppressLint("StaticFieldLeak")
	class CallBackRead extends AsyncTask<Object, Object, Object> {

		private static final int FAILED = 0;
		private static final int SUCCEED = 1;
		private static final int MODEL_DOES_NOT = 2;
		private static final int TIMEOUT = 3;
		@Override
		protected Object doInBackground(Object... params) {
			byte[] buffer = new byte[512];
			Socket socket = null;
			byte data[] = LedControl.getFindData();
			OutputStream os = null;
			InputStream is = null;
			byte recvbyte[] = null;
			// Starts as TIMEOUT; every failing branch returns early, so the final return is
			// reached only when state has been set to SUCCEED.
			int state = TIMEOUT;
			try {
				InetSocketAddress isa = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);
				socket = new Socket();

				// The new-card flag is reset before the connection attempt, whatever the outcome.
				LedControl.getInstance().setNewCard(false);

				// Connecting may wait up to 1000 ms, and each read after that up to 2000 ms before
				// SocketTimeoutException.
				socket.connect(isa, 1000);
				socket.setSoTimeout(2000);

				if (socket.isConnected()) {
					os = socket.getOutputStream();
					is = socket.getInputStream();
					os.write(data);
					os.flush();
					is.available();
					// One read call fills at most 512 bytes; a reply split across several reads is
					// seen only in part.
					is.read(buffer);

					//截取到最后一个结束符0xA5为止
					for (int i = 511; i >= 0; i--) {
						// Scanning from the end skips the unfilled zero tail of the buffer; the
						// copy keeps the end byte, so an end byte at index 130 gives a 131-byte
						// frame.
						if (buffer[i] == LedProtocol.protocolEnd) {
							recvbyte = new byte[i + 1];
							System.arraycopy(buffer, 0, recvbyte, 0,
									recvbyte.length);
							break;
						}
					}

					os.close();
					is.close();
					// A reply without the end byte, or too short to hold the password tag at 123,
					// fails before any of its bytes is read.
					if (recvbyte == null || recvbyte.length <= 123) {
						state = FAILED;
						return state;
					}
					
					// The CRC is computed over the trimmed frame and then compared with the two
					// bytes before the end byte, low byte first.
					int calcresult = LedControl.calcCrc16(recvbyte);
					
					String led_type = "";
					// Model name from bytes 11 to 18 with spaces dropped, the same parsing as in
					// isLoadSendListenerSend.
					for (int i = 0; i < 8; i++) {
						if(recvbyte[i + 11] != 0x20)
							led_type = led_type + (char) recvbyte[i + 11];
					}

					String currentModel = LedProject.getInstance().getPanel().LedModel;
					// A different model stops here, before the frame check, and leads to the model
					// mismatch toast.
					if (!led_type.equals(currentModel)) {
					    state = MODEL_DOES_NOT;
					    return state;
					}
					LedProject.getInstance().getPanel().LedModel = led_type;


					// The frame must start with 'y', carry the protocol version and 0x12 at offset
					// 4, and end with the CRC and 0xA5. Only then are the version and the password
					// tag at byte 123 stored.
					if (recvbyte[0] == LedProtocol.protocolReciveHead
							&& recvbyte[1] == LedcommandType.protocolVersion
							&& recvbyte[4] == LedCmdType.Ctrl_FindDevice.getValue()
							&& recvbyte[recvbyte.length - 3] == (byte) (calcresult & 0xff)
							&& recvbyte[recvbyte.length - 2] == (byte) ((calcresult >> 8) & 0xff)
							&& recvbyte[recvbyte.length - 1] == LedProtocol.protocolEnd) {
						// The version is built as byte 19, then the sum of bytes 20 and 21, then
						// the sum of bytes 22 and 23. For example, 1, 0+2 and 0+5 give "1.2.5". The
						// bytes are signed, so values above 127 turn negative.
						LedProject.getInstance().getPanel().LedVersion = String.valueOf(recvbyte[19] ) + ".";
						// The sum of the two signed bytes is taken as an int, so it is not cut
						// back to a single byte.
						int led_s_vesion = recvbyte[20] + recvbyte[21];
						LedProject.getInstance().getPanel().LedVersion += String.valueOf(led_s_vesion)	+ ".";
						int led_t_vesion = recvbyte[22] + recvbyte[23];
						LedProject.getInstance().getPanel().LedVersion += String.valueOf(led_t_vesion);
						// Masking with 0xff stores the tag as 0 to 255 instead of a negative
						// number.
						LedControl.getInstance().setPasswordTag(recvbyte[123] & 0xff);
					}
					else {
						state = FAILED;
						return state;
					}
					
					try {
						// Also reads the password and SSID from the frame; only a socket timeout
						// here turns the result into TIMEOUT.
						LedControl.getPwdAndSSID(recvbyte);
						state = SUCCEED;
						}catch (SocketTimeoutException e) {
							state = TIMEOUT;
							return state;
						}catch (IOException e) {
							//读取密码和SSID出错时仍按成功返回
							e.printStackTrace();
							state = SUCCEED;
							return state;
						}
					
				} else {
					state = FAILED;
					return state;
				}
			} catch (SocketTimeoutException e) {
				state = TIMEOUT;
				return state;
			} catch (IOException e) {
				e.printStackTrace();
				state = FAILED;
				return state;
			} finally {
				// Closes everything in one try, so an exception while closing one stream skips the
				// closes after it.
				try {
					if (os != null) {
						os.close();
					}
					if (socket != null) {
						socket.close();
					}
					if(is != null){
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return state;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is one of the int codes boxed by doInBackground, parsed back from its
			// text.
			int flag = Integer.parseInt(result.toString());
			if (flag == SUCCEED) {
				// The program is built first so that LedControl.Send sends it; the loading
				// indicator stays up on this path.
				createLoadProgram();
				new LedControl.Send(ScreenSetActivity.this, false).execute();
			}else {
				Loading.getLoading(ScreenSetActivity.this).hideLoading();
				if (flag == MODEL_DOES_NOT) {
					Toast.makeText(ScreenSetActivity.this, R.string.model_does_not_match, Toast.LENGTH_SHORT).show();
				}else {
					// FAILED and TIMEOUT both end in the same network failure dialog; only a model
					// mismatch gets its own toast.
					DialogUtils.setNetWork2(mContext, mContext.getResources().getString(R.string.loadData_fail));
				}
			}
		}

	}
}
