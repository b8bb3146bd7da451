/*
 * Runs the main editing screen for an LED sign: it loads the saved project and chosen language,
 * lets the user type text and add dial or date areas to the current item of the panel held by the
 * LedProject singleton, previews that panel, and sends it to the sign over Wi-Fi. Every edit goes
 * into that shared singleton; updateParam copies the current item back into the widgets and
 * drawDisplay repaints the preview. A send runs the send button handler, then HasEmptyItem, then
 * synchronizationProgram to rebuild the Program subareas, then CallBackRead, which probes the sign
 * over a socket and either starts LedControl.Send or routes to a password step. Finding a sign
 * goes through startFind and LedCommWifi, whose reply listener rewrites the panel from the device
 * data. onCreate must set the language and load the project before the layout is inflated, and
 * other classes reach this screen through the static getInstance.
 */
package com.example.zh_android.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.thread.IsLoadDataListener;
import com.example.zh_android.thread.IsLoadSendListener;
import com.example.zh_android.utils.DialogUtils;
import com.example.zh_android.utils.ProgramReadbackUtils;
import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawDial;
import com.dalraro.control.DrawProgramBit;
import com.dalraro.control.DrawText;
import com.dalraro.control.Draw_Time;
import com.dalraro.control.LedItem;
import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.Program;
import com.dalraro.control.Subarea;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;
import com.dalraro.control.define.RtfToBmpTool;
import com.dalraro.control.define.StringToBmpSetting;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the new and old settings fragments in one layout and switches between them with hide and
 * show transactions; only the return image and the item description are wired to this class's own
 * onClick, while every other control gets an anonymous listener in onCreate.
 */
@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	/**
	 * Set in onCreate and returned by getInstance; getEdgeDataByIndex, startFind, startSend and
	 * the loading view all reach the activity through it, so it is null until the first onCreate
	 * runs and then points at the newest instance.
	 */
	private static MainActivity _instance;
	private Context mContext;

	private FragmentManager fm;
	private FragmentTransaction ft;
	/**
	 * Static and assigned only near the end of onCreate; the edit-box, shrink, back-key and
	 * item-description handlers call it, which works because those events arrive after onCreate
	 * has returned.
	 */
	public static SlideLayout slideLayout;

	private TextView itemDescription;
	private LinearLayout linearSet;
	private EditText editText;
	private ImageButton imbtnColok;
	private Button btnTime;
	private ImageButton imbtnUp;
	private ImageButton imbtnDown;
	private Button btnFind, btnSend, btnShrinkage, btnFragmentSet, btnFragmentOldSet;
	private FragmentSet fragmentSet;
	/**
	 * Reply handlers handed to LedCommWifi: Find rebuilds the panel from a find-device reply, Send
	 * compares the sign's model before posting startSendRunnable, and SendOver starts a fresh find
	 * once a send finishes.
	 */
	private IsLoadSendListener isLoadSendListenerFind, isLoadSendListenerSend, isLoadSendListenerSendOver;
    private ItemEditeProgram itemEditeProgram;
	private ImageView imageView;
	public ImageView iv_program_bit;
	private LinearLayout layoutImage;
	private InputMethodManager imm;

	private Handler handler;
	/**
	 * Second main-thread handler, used only to post startSendRunnable.
	 */
	private Handler handlerfind;
	private View viewFragmentSet, viewFragmentOldSet;
	public TextView txtSsidVesion;

	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first qualifying press shows the toast rather than exiting.
	 */
	long firstTime = 0;

	//定义老版本布局内容
	private ImageView mImgReturn, mImgMenu;
	private FragmentOldSet fragmentOldSet;
	private IsLoadDataListener isloadDataListener;

	/**
	 * Border drawables by border index: entry 0 is 0 for no border and entry i from 1 to 13 is
	 * runborder(i-1), the same drawable getEdgeDataByIndex decodes for indexes 1 to 13.
	 */
	public static int[] bprderImageId;

	/**
	 * Display size in pixels read once in onCreate; the image strip gets a fifth of the height and
	 * the settings fragment and slide layout receive both values.
	 */
	private int screenHeight, screenWidth;
	/** 是否在发送 */
	private boolean isSendData = false;

	private WifiConnectionCheck wifiCon;

	/**
	 * Find row, made visible whenever the new settings fragment is shown and hidden when the old
	 * one is shown.
	 */
	private LinearLayout layoutFind;

	private ProgramReadbackUtils mReadbackUtils = new ProgramReadbackUtils();


	/**
	 * Posted to handler rather than run inline, so the keyboard is hidden after the current click
	 * has finished being handled.
	 */
	Runnable hideKeyboardRunnable = new Runnable() {
		public void run() {

			imm.hideSoftInputFromWindow(editText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	/**
	 * Posted on handlerfind by the model-check reply and by onActivityResult, so startSend runs as
	 * its own main-thread message after the caller returns.
	 */
	Runnable startSendRunnable = new Runnable() {
		public void run() {
			startSend();
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bprderImageId = new int[] { 0, R.drawable.runborder0,
				R.drawable.runborder1, R.drawable.runborder2,
				R.drawable.runborder3, R.drawable.runborder4,
				R.drawable.runborder5, R.drawable.runborder6,
				R.drawable.runborder7, R.drawable.runborder8,
				R.drawable.runborder9, R.drawable.runborder10,
				R.drawable.runborder11, R.drawable.runborder12 };
		// mContext is this activity itself; toasts, string lookups and the CallBackRead task use
		// it.
		mContext = this;
		_instance = this;

		// Runs first so the font directory exists and the font name list is refreshed before the
		// project loads and the font spinners read it.
		InitAppConfig();

		Context context = getApplicationContext();

		// Placeholder text for the text renderer; it is set again in initLedProject and
		// initLanguage, and the value left after initLanguage follows the chosen language.
		StringToBmpSetting.staticContent = mContext.getString(R.string.click_on_the_input);
		// The singleton is created and given the app files directory as its save path before
		// initLedProject loads from it; the temp folder is chosen separately by setTempPath.
		LedProject.getInstance();
		LedProject.setSavePath(context.getFilesDir().getPath());
		setTempPath(context.getFilesDir().getPath());

		// Project and language are set before super.onCreate and setContentView so the inflated
		// layout and the first updateParam see the chosen locale and the loaded panel.
		initLedProject();
		initLanguage();
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is visible; AppExit clears the flag before the
		// process ends.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		fm = getSupportFragmentManager();
		// 加载fragementHome
		ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.fade_in,
				android.R.anim.fade_out);

		// Hiding both fragments and then showing the new settings fragment in one transaction
		// leaves exactly that fragment visible, whatever visibility state was restored.
		ft.hide(fm.findFragmentById(R.id.fragment_set));
		ft.hide(fm.findFragmentById(R.id.fragment_old_set));
		ft.show(fm.findFragmentById(R.id.fragment_set));
		ft.commit();

		layoutImage = (LinearLayout) findViewById(R.id.layout_image);
		// Fills the static bitmaps in Draw_Time; it runs here so they exist before the first
		// drawDisplay at the end of onCreate.
		initDateStaticBitmap();
		imageView = (ImageView) findViewById(R.id.imageView);

		//为新旧切换按钮赋值
		btnFragmentSet = (Button) findViewById(R.id.btnFragment_set);
		btnFragmentOldSet = (Button) findViewById(R.id.btnFragment_old_set);


		//为老版本图标赋值
		mImgReturn = (ImageView) this.findViewById(R.id.imbtn_return);
		mImgReturn.setOnClickListener(this);
		mImgMenu = (ImageView) this.findViewById(R.id.imbtn_menum);

		btnShrinkage = (Button) findViewById(R.id.btnShrinkage);
		linearSet = (LinearLayout) findViewById(R.id.linearSet);

		imbtnColok = (ImageButton) findViewById(R.id.btnClock);

		btnTime = (Button) findViewById(R.id.btnTime);
		imbtnUp = (ImageButton) findViewById(R.id.btnUp);
		imbtnDown = (ImageButton) findViewById(R.id.btnDown);

		btnFind = (Button) findViewById(R.id.btnFind);
		btnSend = (Button) findViewById(R.id.btnSend);
		editText = (EditText) findViewById(R.id.editText1);

		editText.setHint(StringToBmpSetting.staticContent);

		txtSsidVesion = (TextView) findViewById(R.id.txt_ssid_vesion);
		// Both fragments come from the layout, so they can be looked up as soon as setContentView
		// returns.
		fragmentSet = (FragmentSet) fm.findFragmentById(R.id.fragment_set);
		fragmentOldSet = (FragmentOldSet) fm.findFragmentById(R.id.fragment_old_set);
		layoutFind = (LinearLayout) findViewById(R.id.linear_find);

		fragmentSet.setImageView(imageView);

		viewFragmentSet = findViewById(R.id.viewFragment_set);
		viewFragmentOldSet = findViewById(R.id.viewFragment_old_set);
		itemDescription = (TextView) findViewById(R.id.item_description);
		itemDescription.setOnClickListener(this);

		iv_program_bit = (ImageView) findViewById(R.id.iv_program_bit);

		wifiCon = new WifiConnectionCheck(this);
		WifiConnectionCheck.chackAndOpenWifi();

		handler = new Handler();
		handlerfind = new Handler();
		// 隐藏虚拟键盘
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Copies the current item into the widgets; the TextWatcher is attached further down, so
		// setting the edit box here does not yet write the text back to the item.
		updateParam();

		WindowManager wm = this.getWindowManager();

		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		LinearLayout.LayoutParams laHight = (LinearLayout.LayoutParams) layoutImage
				.getLayoutParams();
		// The image strip is a fifth of the screen height, for example 384 px on a 1920 px screen;
		// the fragment receives the same params object.
		laHight.height = screenHeight / 5;

		fragmentSet.setLayoutImage(laHight);

		fragmentSet.setScreenWidth(screenWidth);
		fragmentSet.setScreenHeight(screenHeight);

		// 设入最大行数
		editText.setMaxLines(2);

		// 中间控制面板点击事件
		imbtnColok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A dial needs a panel at least 48 LEDs wide and wider than tall; a 64x32 panel
				// passes both checks, and only then is setDial asked, whose false result shows the
				// add_one_clock toast.
				if(LedProject.getInstance().getPanel().getWidth()<48){
					Toast.makeText(mContext,mContext.getString(R.string.width_too_small_toaddial),Toast.LENGTH_SHORT).show();
				}else if(LedProject.getInstance().getPanel().getWidth()<=LedProject.getInstance().getPanel().getHeight()){
					Toast.makeText(mContext,mContext.getString(R.string.heighoverwidth),Toast.LENGTH_SHORT).show();
				}else{
					if(LedProject.getInstance().getPanel().getItem().setDial()){
						drawDisplay(false);
					}else{
						Toast.makeText(mContext,mContext.getString(R.string.add_one_clock),Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		btnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Date line style 0 needs DrawDate's minimum width for type 0 and any other style
				// a fixed 127 columns; synchronizationProgram adds the date area only when the
				// panel is wider than 127.
				int needWidth;
				DrawDate drawDate = new DrawDate(MainActivity.this) ;
				if (LedProject.getInstance().getPanel().dateLineStyle == 0){
					drawDate.setmType(0);
					needWidth = drawDate.getMinWidth() ;
				}else {
					needWidth = 127 ;
				}

				if(LedProject.getInstance().getPanel().getWidth()<needWidth){
					Toast.makeText(mContext,mContext.getString(R.string.width_too_small_toadclock),Toast.LENGTH_SHORT).show();
				}else{
					if(LedProject.getInstance().getPanel().getItem().setClock()){
						drawDisplay(false);
					}else{
						Toast.makeText(mContext,mContext.getString(R.string.add_one_clock),Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		imbtnUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the item's setUp step to the current item, then redraws the preview
				// without reloading the settings widgets; the down button below does the same with
				// setDown.
				LedProject.getInstance().getPanel().getItem().setUp();
				drawDisplay(false);
			}
		});

		imbtnDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LedProject.getInstance().getPanel().getItem().setDown();
				drawDisplay(false);
			}
		});

		// 点击EDITTEXT
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the edit box collapses the settings panel, shows the return image, lifts
				// the line limit to 100 and puts the slide layout in work state 0; the focus
				// listener below does the same so taps and keyboard focus end in one state.
				linearSet.setVisibility(View.GONE);
				mImgReturn.setVisibility(View.VISIBLE);
				btnShrinkage.setText(R.string.pack_down);
				slideLayout.setWorkState(0);
				// 解开最大行数限制
				editText.setMaxLines(100);
			}
		});

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					linearSet.setVisibility(View.GONE);
					mImgReturn.setVisibility(View.VISIBLE);
					btnShrinkage.setText(R.string.pack_down);
					// 解开最大行数限制
					editText.setMaxLines(100);
					slideLayout.setWorkState(0);
				}
			}
		});

		// Each text change is written straight into the current item and redrawn; because
		// updateParam sets this box's text, later calls to updateParam also pass through this
		// path.
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				String str = s.toString();

				LedProject.getInstance().getPanel().getItem().setText(str);

				// 更新主编辑框

				drawDisplay(false);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btnFragmentSet.setBackgroundColor(mContext.getResources().getColor(R.color.white2));
		btnFragmentSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Acts only while the new settings fragment is hidden, so repeated taps do not
				// replay the slide animation.
				if (fm.findFragmentById(R.id.fragment_set).isHidden()) {
					refreshFragment();
				}
			}
		});
		btnFragmentOldSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shows the old settings fragment, swaps the two button highlights, restarts its
				// view and hides the find row, the reverse of refreshFragment.
				if (fm.findFragmentById(R.id.fragment_old_set).isHidden()) {
					ft = getSupportFragmentManager().beginTransaction();
					ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
					ft.hide(fm.findFragmentById(R.id.fragment_set));
					ft.hide(fm.findFragmentById(R.id.fragment_old_set));
					ft.show(fm.findFragmentById(R.id.fragment_old_set));
					ft.commit();
					btnFragmentSet.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
					btnFragmentOldSet.setBackgroundColor(mContext.getResources().getColor(R.color.white2));
					fragmentOldSet.reStartView();
					layoutFind.setVisibility(View.GONE);
				}
			}
		});

		// 设入 本activity变量
		fragmentSet.setMainActivity(this);

		// Request code 65 is matched in onActivityResult, where result code 66 exits the app.
		mImgMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, MenuActivity.class);
				startActivityForResult(intent, 65);
			}
		});

		// Toggles the settings panel: collapsed means a 100-line edit box and work state 0,
		// expanded means two lines, the cursor at the start and work state 1; the keyboard is
		// hidden either way.
		btnShrinkage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				handler.post(hideKeyboardRunnable);

				// 点击收起与展开
				if (linearSet.isShown()) {
					linearSet.setVisibility(View.GONE);
					mImgReturn.setVisibility(View.VISIBLE);
					btnShrinkage.setText(R.string.pack_down);
					slideLayout.setWorkState(0);
					// 解开最大行数限制
					editText.setMaxLines(100);
				} else {
					editText.setSelection(0);
					linearSet.setVisibility(View.VISIBLE);
					mImgReturn.setVisibility(View.INVISIBLE);
					btnShrinkage.setText(R.string.pack_up);
					slideLayout.setWorkState(1);
					// 设入最大行数
					editText.setMaxLines(2);
				}
			}
		});

		btnFind.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Proceeds only when DialogUtils reports the sign connected; clears the sending
				// flag, starts a find without a dialog and calls the settings fragment's onResume
				// 1.5 seconds later.
				if(DialogUtils.zhCardIsConnected(MainActivity.this)) {
					isSendData = false;
					startFind(false);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							fragmentSet.onResume();
						}
					}, 1500);
				}
			}
		});

		btnSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Every item is re-parented to the current panel and given its border bitmap, or
				// has borders turned off when its edge index is 0 or below, then is redrawn before
				// any emptiness check runs.
				for (int a = 0; a < LedProject.getInstance().getPanel().itemList
						.size(); a++) {
					LedItem item = LedProject.getInstance().getPanel().itemList
							.get(a);
					item.setParentPanel(LedProject.getInstance().getPanel());
					// An edge index of 1 decodes runborder0, 2 decodes runborder1, and so on, as
					// mapped in getEdgeDataByIndex.
					if (item.getEdgeIndex() > 0) {
                        // 获取边框1-13的bitmap
						Bitmap edgeData = getEdgeDataByIndex(item.getEdgeIndex());
						item.setEdge(true);
						item.setEdgeData(edgeData, item.getEdgeIndex());
					} else {
						item.setEdge(false);
					}
					item.ReDraw();
				}

				// 判断空字符
				if (HasEmptyItem()){
					Toast.makeText(MainActivity.this ,R.string.subareaIsNull ,Toast.LENGTH_SHORT).show();
					return;
				}

				if(DialogUtils.zhCardIsConnected(MainActivity.this)) {
					// synchronizationProgram returns true when it finds empty text or a date with
					// no style selected, so only a false result continues to the send.
					if (!synchronizationProgram()) {
						// Both buttons are disabled for one second to absorb repeated taps; the
						// delayed runnable re-enables them even if the probe is still running.
						btnFind.setEnabled(false);
						btnSend.setEnabled(false);
						// The loading view stays up until CallBackRead's onPostExecute or the send
						// started from it hides it.
						Loading.getLoading(MainActivity.getInstance()).showLoading();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								btnFind.setEnabled(true);
								btnSend.setEnabled(true);
							}
						}, 1000);
						//发送数据
						LedProject.getInstance().addHistory();
						LedProject.getInstance().saveProject();
						LedControl.getDeviceInfo(MainActivity.this);
						isSendData = true;
						new CallBackRead().execute();
					} else {
						Toast.makeText(MainActivity.this ,R.string.subareaIsNull ,Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Called by the old settings fragment once it has loaded data: switches back to the new
		// settings fragment, shows the find row and reloads the widgets from the current item.
		isloadDataListener = new IsLoadDataListener() {
			@Override
			public void loadComplete(int i, int length) {

				ft = getSupportFragmentManager().beginTransaction();
				ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
				ft.hide(fm.findFragmentById(R.id.fragment_set));
				ft.hide(fm.findFragmentById(R.id.fragment_old_set));
				ft.show(fm.findFragmentById(R.id.fragment_set));
				ft.commit();
				layoutFind.setVisibility(View.VISIBLE);
				updateParam();
			}
		};
		//设置数据加载监听器
		fragmentOldSet.setIsloadDataListener(isloadDataListener);

		//创建搜索灯牌信息发送监听器
		isLoadSendListenerFind = new IsLoadSendListener() {

			@Override
			public void loadComplete(LedCommWifi wifiCommu) {
				// Only the first received frame is used and an empty reply list leaves the panel
				// unchanged; LedProtocol builds a panel from the frame and the current panel, and
				// that panel replaces the project's panel.
				if(wifiCommu.reciveDataList.size()>0){
					byte[] data = wifiCommu.reciveDataList.get(0);
					LedPanel needLedPanel = LedProtocol.GetPanelFromFindDeviceData(data,
							LedProject.getInstance().getPanel());

					LedProject.getInstance().setPanel(needLedPanel);

					// The label shows the first five characters of the model, or the whole SSID
					// when the connected network name contains ZH-W.
					String model = LedProject.getInstance().getPanel().LedModel.substring(0, 5);

					WifiManager wm = (WifiManager) getApplicationContext()
							.getSystemService(WIFI_SERVICE);
					WifiInfo wifiInfo = wm.getConnectionInfo();
					if(wifiInfo.getSSID().contains("ZH-W")){
						model = wifiInfo.getSSID();

					}
					String version = LedProject.getInstance().getPanel().LedVersion;
					txtSsidVesion
							.setText(model + "\n" + version);

					drawDisplay(false);

					// The font colour spinner is shown only when the sign reports more than one
					// colour.
					fragmentSet.setFontColorSpinnerHide(LedProject.getInstance()
							.getPanel().colorList.size() > 1);
				}

			}
		};

		isLoadSendListenerSend = new IsLoadSendListener() {
			@Override
			public void loadComplete(LedCommWifi wifiCommu) {

				// Reads up to eight model bytes from offsets 11 to 18, skipping spaces (0x20), and
				// compares them with the stored model without trimming; only a match posts
				// startSendRunnable.
				String model = LedProject.getInstance().getPanel().LedModel;
				if (wifiCommu.reciveDataList.size() > 0) {
					byte[] data = wifiCommu.reciveDataList.get(0);
					String modelTmp = "";
					// The loop stops at the end of a short frame, and a null frame yields an empty
					// string, so either case fails the comparison and shows the mismatch toast.
					for (int i = 0; data != null && i < 8 && 11 + i < data.length; i++) {
						if (data[11 + i] != (byte) 0x20) {
							modelTmp += (char) data[11 + i];
						}
					}
					if (modelTmp.equals(model)) {
						handlerfind.post(startSendRunnable);
					} else {
						Toast.makeText(MainActivity.this,
								getResources().getString(R.string.model_does_not_match),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// No reply at all is reported as no Wi-Fi connection.
					Toast.makeText(MainActivity.this,
							getResources().getString(R.string.wifi_not_connected),
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		//创建发送结束监听器
		isLoadSendListenerSendOver = new IsLoadSendListener() {

			@Override
			public void loadComplete(LedCommWifi wifiCommu) {

                // After a send completes, a new find without a dialog reloads the panel details
                // and the model label from the sign.
                startFind(false);

            }
		};

		slideLayout = (SlideLayout) findViewById(R.id.slidelayout);
		slideLayout.setScreenWidth(screenWidth);
		slideLayout.setmMainActivity(this);

		// First preview render, once every view and listener above is in place.
		drawDisplay(false);
	}

	/**
	 * 删除临时目录及临时文件，当程序退出时调用
	 *
	 * @param file
	 */
	public static void deleteTempFile(File file) {

		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				deleteTempFile(childFiles[i]);
			}
			file.delete();
		}
	}

	/**
	 * Hides and re-shows the new settings fragment in one transaction without animation, leaving
	 * the old fragment and the button highlights untouched.
	 */
	void reatchFragment() {
		ft = getSupportFragmentManager().beginTransaction();
		ft.hide(fm.findFragmentById(R.id.fragment_set));
		ft.show(fm.findFragmentById(R.id.fragment_set));
		ft.commit();
	}

	/**
	 * Brings back the new settings fragment with a slide animation, hides the old one, highlights
	 * the new-set button and shows the find row; the new-set button and drawDisplay(true) use this
	 * path.
	 */
	private void refreshFragment() {
		ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.hide(fm.findFragmentById(R.id.fragment_set));
		ft.hide(fm.findFragmentById(R.id.fragment_old_set));
		ft.show(fm.findFragmentById(R.id.fragment_set));
		ft.commit();
		btnFragmentSet.setBackgroundColor(mContext.getResources().getColor(R.color.white2));
		btnFragmentOldSet.setBackgroundColor(mContext.getResources().getColor(R.color.white1));
		layoutFind.setVisibility(View.VISIBLE);
	}

	/**
	 * Shown by CallBackRead when the firmware's third version number is below 30 and the password
	 * tag is not 170; both buttons show the loading view and start LedControl.Send.
	 */
	private static void notificationPwd(final Context context) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		Window win = dialog.getWindow();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_notification_password, null);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by back or outside taps, so one of its two buttons has to
		// be pressed.
		dialog.setCancelable(false);
		win.setContentView(view);
		Button btnSet = (Button) view.findViewById(R.id.btn_set);
		Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);

			btnSet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The projectName preferences hold the appVersion key that CallBackRead
					// compares against the running app's version.
					SharedPreferences sp = context.getSharedPreferences("projectName", 0);
					// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
					PackageInfo pi = null;
					String versionName = "";
					PackageManager pm = context.getPackageManager();
					try {
						pi = pm.getPackageInfo(context.getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (pi != null) {
						// The stored key is versionName followed directly by versionCode, for
						// example 2.1 and 15 give 2.115; it stays empty if the package lookup
						// fails.
						versionName = pi.versionName + pi.versionCode;
					}
					sp.edit().putString("appVersion", versionName).apply();
					dialog.dismiss();
					Loading.getLoading(context).showLoading();
					new LedControl.Send(context, true).execute();
				}
			});
		// Confirm starts the send without storing the app version again; the send flow stored it
		// when it showed the prompt.
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Loading.getLoading(context).showLoading();
				new LedControl.Send(context, true).execute();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Renders the whole current program to one bitmap and sizes the view to it; passing true also
	 * reselects the new settings fragment and reloads the widgets from the current item.
	 */
	public void drawDisplay(boolean isUpDataSpinner) {
		// 更新编辑框
		// 效果图
		DrawProgramBit drawProgramBit = new DrawProgramBit();
		Bitmap currentBitmap = drawProgramBit.drawCurrentProgram();
		iv_program_bit.setImageBitmap(currentBitmap);

		LinearLayout.LayoutParams iv_program_bit_LayoutParams = (LinearLayout.LayoutParams) iv_program_bit
				.getLayoutParams();
		// Four screen pixels per LED, so a 64x16 panel gives a 256x64 pixel preview.
		int pixelsPerLed = 4;
		iv_program_bit_LayoutParams.height = LedProject.getInstance().getPanel().getHeight()
				* pixelsPerLed;
		iv_program_bit_LayoutParams.width = LedProject.getInstance().getPanel().getWidth()
				* pixelsPerLed;
		iv_program_bit.setLayoutParams(iv_program_bit_LayoutParams);

		if (isUpDataSpinner) {
			refreshFragment();
			updateParam();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		drawDisplay(false);
	}

	/**
	 * Whenever the system font scale is not 1, the configuration is reset to defaults before the
	 * resources are returned, so text in this activity ignores the system font-size setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		if (res.getConfiguration().fontScale != 1) {
			Configuration config = new Configuration();
			config.setToDefaults(); // 不用被系统字体大小的影响
			res.updateConfiguration(config, dm);
		}
		return res;
	}

	/**
	 * Decodes the border bitmap for an item edge index: 0 and 1 both give runborder0, 2 to 12 give
	 * runborder(index-1), and any other value, 13 included, gives runborder12; it needs a created
	 * activity because it goes through getInstance.
	 */
	public static Bitmap getEdgeDataByIndex(int index) {
		Bitmap result = null;
		if (index == 0) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder0);
		} else if (index == 1) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder0);
		} else if (index == 2) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder1);
		} else if (index == 3) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder2);
		} else if (index == 4) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder3);
		} else if (index == 5) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder4);
		} else if (index == 6) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder5);
		} else if (index == 7) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder6);
		} else if (index == 8) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder7);
		} else if (index == 9) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder8);
		} else if (index == 10) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder9);
		} else if (index == 11) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder10);
		} else if (index == 12) {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder11);
		} else {
			result = BitmapFactory.decodeResource(MainActivity.getInstance()
					.getResources(), R.drawable.runborder12);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the settings fragment's alert whenever the activity pauses.
		fragmentSet.alert.cancel();
	}

	/**
	 * Returns true at the first unsendable item: empty text with no time type, empty or
	 * single-space text on an item that is neither Dial nor Clock, or a Clock item while the
	 * panel's date, week and time styles are all 0. A Dial item with empty text passes.
	 */
	protected boolean HasEmptyItem(){
		List<LedItem> itemList = LedProject.getInstance().getPanel().itemList;
		for (int i = 0;i<itemList.size();i++){
			LedItem item = itemList.get(i);
			String text = item.getText() ;
			String timeType = item.getTimeSubareaType() ;

			if ((text.equals("")) & (timeType.equals(""))){
				return true;
			}

			if ((text.length() == 0) && (!timeType.equals("Dial")) && (!timeType.equals("Clock"))){
				return true;
			}

			if ((" ".equals(text)) && (!timeType.equals("Dial")) && (!timeType.equals("Clock"))){
				return true;
			}

			if ((timeType.equals("Clock")) && (LedProject.getInstance().getPanel().dateDateStyle == 0) &&
			(LedProject.getInstance().getPanel().dateWeekStyle == 0) && (LedProject.getInstance().getPanel().dateTimeStyle == 0)){
				return true;
			}

		}
		return false;
	}

	/**
	 * Copies the current item and panel into the labels and the settings fragment; it also runs
	 * through the TextWatcher, so it repaints the preview as a side effect.
	 */
	public void updateParam() {

		WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wm.getConnectionInfo();
		String model = LedProject.getInstance().getPanel().LedModel;
		// When the connected network name contains ZH-W, the label shows that SSID instead of the
		// stored model.
		if(wifiInfo.getSSID().contains("ZH-W")){
			model = wifiInfo.getSSID();

		}
		String version = LedProject.getInstance().getPanel().LedVersion;
		txtSsidVesion.setText(model + "\n" + version);

		String text = LedProject.getInstance().getPanel().getItem().getText();
		itemDescription.setText(getResources().getString(R.string.led_name_item) +
				String.valueOf(LedProject.getInstance().getPanel().
						getItem().getItemName()));
		// Setting the text here fires the TextWatcher, which writes the same text back to the item
		// and redraws the preview.
		editText.setText(text.toCharArray(), 0,
				text.length());
		// 字体大小
		fragmentSet.setFontSize();
		// The font size is shown as an int, so a fractional size such as 12.5 displays as 12.
		fragmentSet.txtFontSize.setText(""
				+ (int) LedProject.getInstance().getPanel()
						.getItem().getContentSetting().getFontSize());

		fragmentSet.setNewSpinnerFont(LedProject.getInstance().getPanel()
				.getItem().getContentSetting().getFontIndex());

		// Maps the item colour to a spinner position: red 0, yellow 1, green 2, blue 3, magenta 4,
		// cyan 5, white 6; any other colour leaves the colour spinner where it was.
		if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.RED) {
			fragmentSet.setNewSpinnerColor(0);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.YELLOW) {
			fragmentSet.setNewSpinnerColor(1);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.GREEN) {
			fragmentSet.setNewSpinnerColor(2);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.BLUE) {
			fragmentSet.setNewSpinnerColor(3);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.rgb(255, 0, 255)) {
			fragmentSet.setNewSpinnerColor(4);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.rgb(0, 255, 255)) {
			fragmentSet.setNewSpinnerColor(5);
		} else if (LedProject.getInstance().getPanel().getItem()
				.getContentSetting().getColor() == Color.WHITE) {
			fragmentSet.setNewSpinnerColor(6);
		}
		fragmentSet.setNewSpinnerInType(LedProject.getInstance().getPanel()
				.getItem().getEntryEffect());
		fragmentSet
				.setNewSpinnerSpeed(LedProject.getInstance().getPanel().getItem()
						.getEntrySpeed());
		fragmentSet.setNewSpinnerStopTime(LedProject.getInstance().getPanel()
				.getItem().getContentSetting().getStayIndex());
		fragmentSet.setNewSpinnerRowSpace(LedProject.getInstance().getPanel()
				.getItem().getContentSetting().getRowspace());

		fragmentSet.setNewSpinnerCharacterSpace(LedProject.getInstance()
				.getPanel().getItem().getContentSetting().getCharacterspace());

		fragmentSet.setNewSpinnerBorder(LedProject.getInstance()
				.getPanel().getItem().getEdgeIndex());
		fragmentSet.setBorderState(LedProject.getInstance().getPanel().getItem()
				.getEdgeModel());

		fragmentSet.setFontBState(LedProject.getInstance().getPanel().getItem()
				.getContentSetting().isBold());
		fragmentSet.setFontTState(LedProject.getInstance().getPanel().getItem()
				.getContentSetting().isTrans90());
		fragmentSet.setFontColorSpinnerHide(LedProject.getInstance()
				.getPanel().colorList.size() > 1 ? true : false);

		// A sign with exactly one colour has the current item's colour forced to red, after the
		// colour spinner has already been set.
		if (LedProject.getInstance().getPanel().colorList.size() == 1) {
			LedProject.getInstance().getPanel().getItem()
					.getContentSetting().setColor(Color.RED);
		}
	}

	@SuppressWarnings("unchecked")
	private void startSend() {
		//重绘
		LedProject.getInstance().getPanel().Redraw();

		LedCommWifi ledwifi;
		// The protocol has to be pointed at the current panel before GetAllData, or the data list
		// would describe the previous panel.
		LedProtocol.getInstance().ChangePanel(LedProject.getInstance().getPanel());
		LedProtocol.getInstance().GetAllData();

		int maxStorageLength =
				LedProject.getInstance().getMaxStorgeLength(LedProject.getInstance().getPanel().LedModel);

		if(LedProtocol.getInstance().allDataLength > maxStorageLength) {
			Toast.makeText(this ,"内容过多,已超出存储器大小", Toast.LENGTH_SHORT).show();
		} else {
			// The transfer uses send type 18 with the protocol's data list; the SendOver listener
			// starts a new find once it ends.
			ledwifi = new LedCommWifi(this);
			ledwifi.setSendType(18);
			ledwifi.sendDataList = LedProtocol.getInstance().dataList;
			ledwifi.reciveDataList = new ArrayList<byte[]>();

			ledwifi.setIsLoadSendListenerOver(isLoadSendListenerSendOver);

			ledwifi.Send(MainActivity.getInstance(),false);
		}

	}

	/**
	 * Sends a single Read_Version command; the reply goes to isLoadSendListenerSend, which checks
	 * the model and only then posts the full send.
	 */
	public void checkLedModel() {

		byte[] sendData = LedProtocol.getInstance().GetSingleCmdDataList(
				LedCmdType.Read_Version);

		LedCommWifi ledwifi = new LedCommWifi(mContext);

		ledwifi.sendDataList = new ArrayList<byte[]>();
		ledwifi.reciveDataList = new ArrayList<byte[]>();

		ledwifi.sendDataList.add(sendData);

		ledwifi.setIsLoadSendListener(isLoadSendListenerSend);

		ledwifi.Send(MainActivity.getInstance(),false);

	}

	/**
	 * Request 49 with result 17 starts a find, and request 50 with result 17 saves history and
	 * sends, each only when the Wi-Fi state is 1, else a not-connected toast shows; request 65
	 * with result 66 exits.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 49 && resultCode == 17) {
			int state = WifiConnectionCheck.getCurrectWifiState();
			if (state == 1) {
				startFind(false);
			} else {
				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.wifi_not_connected),
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 50 && resultCode == 17) {
			int state = WifiConnectionCheck.getCurrectWifiState();
			if (state == 1) {

				LedProject.getInstance().addHistory();
				handlerfind.post(startSendRunnable);
			} else {
				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.wifi_not_connected),
						Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == 65 && resultCode == 66) {
			AppExit();
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning from another activity, re-applies the colour rules also used in
		// updateParam, refreshes the font spinner and redraws; it does nothing if the fragment was
		// never found.
		if (fragmentSet != null) {

			fragmentSet.setFontColorSpinnerHide(LedProject.getInstance()
					.getPanel().colorList.size() > 1 ? true : false);

			if (LedProject.getInstance().getPanel().colorList.size() == 1) {
				LedProject.getInstance().getPanel().getItem()
						.getContentSetting().setColor(Color.RED);
			}

			fragmentSet.upDateFontSpinner();

			drawDisplay(false);
		}

	}

	/**
	 * Rebuilds the Program singleton from scratch, one Subarea per panel item, and returns true if
	 * any item has empty text or a date area with no date, week or time style; item kinds and
	 * sides are told apart only by the lengths of TimeSubareaType and TimeSubareaPosition.
	 */
	public boolean synchronizationProgram() {
		boolean result = false;
		// Clearing first keeps subareas from an earlier call out of the rebuilt program.
		Program.getInstance().removeProgram();

		for (int a = 0; a < LedProject.getInstance().getPanel().itemList.size(); a++) {
			Subarea subArea = new Subarea();

			// Empty type: one text area covering the whole panel from 0,0.
			if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaType.length() == 0) {// 不是时间
				DrawText drawText = new DrawText(this);
				String str = LedProject.getInstance().getPanel().itemList
						.get(a).getText();
				drawText.setText(str);
				// Empty text sets the result but the subarea is still built and added, so callers
				// must check the return value before sending.
				if(drawText.getText().length() == 0 || "".equals(drawText.getText())) {
					result = true;
				}
				// 添加
				drawText.setWidth(LedProject.getInstance().getPanel().getWidth());
				drawText.setHeight(LedProject.getInstance().getPanel().getHeight());
				// The font size is cast to int, dropping any fraction.
				drawText.setFontSize((int) LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getFontSize());
				drawText.setColor(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getColor());
				drawText.setSpeed(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getEntrySpeed());
				int timeState = LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getStayIndex();
				// The stored stay index selects a value from stop_time_int_list, so it must be a
				// valid position in that array.
				timeState = getResources().getIntArray(
						R.array.stop_time_int_list)[timeState];
				drawText.setStopTime(timeState);

				drawText.setX(0);
				drawText.setY(0);
				drawText.setInType(LedProject.getInstance().getPanel().itemList
						.get(a).getEntryEffect());

				drawText.setCharacterSpace(LedProject.getInstance()
						.getPanel().itemList.get(a).getContentSetting()
						.getCharacterspace());
				drawText.setFakeBoldText(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().isBold());

				drawText.setRowSpace(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getRowspace());

				drawText.setBasePoint(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().getOffset());

				drawText.setTurn(LedProject.getInstance().getPanel().itemList
						.get(a).getContentSetting().isTrans90());

				drawText.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
						.get(a).getEdgeIndex());
				drawText.setmEdgeMode(LedProject.getInstance().getPanel().itemList
						.get(a).getEdgeModel());
				// Indexes 0 to 5 map to built-in faces, with 5 loading fzxbs.TTF from assets; any
				// other value below 6, such as a negative one, falls back to the default face.
				if (LedProject.getInstance().getPanel().itemList.get(a).getContentSetting()
						.getFontIndex() < 6) {      // 系统默认自带字体
					switch (LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getFontIndex()) {
						case 0:
							drawText.setTypeface(Typeface.DEFAULT);
							break;
						case 1:
							drawText.setTypeface(Typeface.DEFAULT_BOLD);
							break;
						case 2:
							drawText.setTypeface(Typeface.MONOSPACE);
							break;
						case 3:
							drawText.setTypeface(Typeface.SANS_SERIF);
							break;
						case 4:
							drawText.setTypeface(Typeface.SERIF);
							break;
						case 5:
							drawText.setTypeface(Typeface.createFromAsset(
									getAssets(), "fonts/fzxbs.TTF"));
							break;
						default:
							drawText.setTypeface(Typeface.DEFAULT);
							break;
					}

				} else {// 用户添加的字体
					// Index 6 and above addresses one list made of the bundled typeface names
					// followed by the user font names from ShereDefine; the chosen name becomes a
					// file path and the face is loaded from that file. If the bundled array held
					// six names, index 7 would pick the second user font.
					List<String> fontName = new ArrayList<>();
					fontName.addAll(Arrays.asList(getResources()
							.getStringArray(R.array.typeface)));
					List<String> list = ShereDefine.getFontNameList();
					if (list != null) {
						fontName.addAll(list);
					}
					String[] fontNameArray = new String[fontName.size()];
					for (int i = 0; i < fontName.size(); i++) {
						fontNameArray[i] = fontName.get(i);
					}
					String path_1 = ShereDefine
							.getFontPath(fontNameArray[LedProject
									.getInstance().getPanel().itemList
									.get(a).getContentSetting().getFontIndex()]);
					File file;
					file = new File(path_1);
					Typeface myTypeFace = Typeface.createFromFile(file);
					drawText.setTypeface(myTypeFace);
				}
				// A plain text item's subarea holds just this one text area.
				subArea.addSubarea(drawText);
			} else if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaType
					.length() == 4) { // 是时钟
				// Length-4 type: text shares the panel with a square dial whose side equals the
				// panel height.
				DrawDial drawDial = new DrawDial(this);
				DrawText drawText = new DrawText(this);

				// Length-4 position puts the dial on the left: for a 96x32 panel the dial covers
				// columns 0 to 31 and the text starts at 32 with width 64.
				if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaPosition
						.length() == 4) {// 时钟左侧

					String str = LedProject.getInstance().getPanel().itemList
							.get(a).getText();
					drawText.setText(str);
					if(drawText.getText().length() == 0 || "".equals(drawText.getText())) {
						result = true;
					}
					// 添加
					drawText.setWidth(LedProject.getInstance().getPanel().getWidth()
							- LedProject.getInstance().getPanel().getHeight());
					drawText.setHeight(LedProject.getInstance().getPanel().getHeight());
					drawText.setFontSize((int) LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getFontSize());
					drawText.setColor(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getColor());
					drawText.setX(LedProject.getInstance().getPanel().getHeight());
					drawText.setY(0);
					drawText.setSpeed(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getEntrySpeed());
					int timeState = LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getStayIndex();
					timeState = getResources().getIntArray(
							R.array.stop_time_int_list)[timeState];
					drawText.setStopTime(timeState);

					drawText.setInType(LedProject.getInstance().getPanel().itemList
							.get(a).getEntryEffect());

					drawText.setCharacterSpace(LedProject.getInstance()
							.getPanel().itemList.get(a).getContentSetting()
							.getCharacterspace());
					drawText.setFakeBoldText(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isBold());
					drawText.setRowSpace(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getRowspace());

					drawText.setBasePoint(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getOffset());

					drawText.setTurn(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isTrans90());

					drawText.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawText.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());
					if (LedProject.getInstance().getPanel().itemList.get(a)
							.getContentSetting().getFontIndex() < 6) {      // 系统默认自带字体
						switch (LedProject.getInstance().getPanel().itemList
								.get(a).getContentSetting().getFontIndex()) {
							case 0:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
							case 1:
								drawText.setTypeface(Typeface.DEFAULT_BOLD);
								break;
							case 2:
								drawText.setTypeface(Typeface.MONOSPACE);
								break;
							case 3:
								drawText.setTypeface(Typeface.SANS_SERIF);
								break;
							case 4:
								drawText.setTypeface(Typeface.SERIF);
								break;
							case 5:
								drawText.setTypeface(Typeface.createFromAsset(
										getAssets(), "fonts/fzxbs.TTF"));
								break;
							default:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
						}
					} else {// 用户添加的字体
						List<String> fontName = new ArrayList<>();
						fontName.addAll(Arrays.asList(getResources()
								.getStringArray(R.array.typeface)));
						List<String> list = ShereDefine.getFontNameList();
						if (list != null) {
							fontName.addAll(list);
						}
						String[] fontNameArray = new String[fontName.size()];
						for (int i = 0; i < fontName.size(); i++) {
							fontNameArray[i] = fontName.get(i);
						}
						String path = ShereDefine
								.getFontPath(fontNameArray[LedProject
										.getInstance().getPanel().itemList
										.get(a).getContentSetting().getFontIndex()]);
						File file;
						file = new File(path);
						Typeface myTypeFace = Typeface.createFromFile(file);
						drawText.setTypeface(myTypeFace);
					}

					drawDial.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());
					drawDial.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawDial.setX(0);
					drawDial.setY(0);
					drawDial.setWidth(LedProject.getInstance().getPanel().getHeight());
					drawDial.setHeight(LedProject.getInstance().getPanel().getHeight());
					// The panel's stored dial style is passed on one higher.
					drawDial.setDialStyle(LedProject.getInstance().getPanel().dateDialStyle + 1);
				} else if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaPosition
						.length() == 5) {// 时钟右侧

					String str = LedProject.getInstance().getPanel().itemList
							.get(a).getText();
					drawText.setText(str);
					if(drawText.getText().length() == 0 || "".equals(drawText.getText())) {
						result = true;
					}
					// 添加
					drawText.setWidth(LedProject.getInstance().getPanel().getWidth()
							- LedProject.getInstance().getPanel().getHeight());
					drawText.setHeight(LedProject.getInstance().getPanel().getHeight());
					drawText.setFontSize((int) LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getFontSize());
					drawText.setColor(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getColor());
					// Length-5 position swaps sides: the text starts at column 0 with width W-H
					// and the dial sits at x = W-H, so a 96x32 panel puts the dial at column 64.
					drawText.setX(0);
					drawText.setY(0);
					drawText.setSpeed(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getEntrySpeed());
					int timeState = LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getStayIndex();
					timeState = getResources().getIntArray(
							R.array.stop_time_int_list)[timeState];
					drawText.setStopTime(timeState);

					drawText.setInType(LedProject.getInstance().getPanel().itemList
							.get(a).getEntryEffect());

					drawText.setCharacterSpace(LedProject.getInstance()
							.getPanel().itemList.get(a).getContentSetting()
							.getCharacterspace());
					drawText.setFakeBoldText(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isBold());

					drawText.setRowSpace(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getRowspace());

					drawText.setBasePoint(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getOffset());

					drawText.setTurn(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isTrans90());

					drawText.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawText.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());
					if (LedProject.getInstance().getPanel().itemList.get(a).getContentSetting()
							.getFontIndex() < 6) {      // 系统默认自带字体
						switch (LedProject.getInstance().getPanel().itemList
								.get(a).getContentSetting().getFontIndex()) {
							case 0:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
							case 1:
								drawText.setTypeface(Typeface.DEFAULT_BOLD);
								break;
							case 2:
								drawText.setTypeface(Typeface.MONOSPACE);
								break;
							case 3:
								drawText.setTypeface(Typeface.SANS_SERIF);
								break;
							case 4:
								drawText.setTypeface(Typeface.SERIF);
								break;
							case 5:
								drawText.setTypeface(Typeface.createFromAsset(
										getAssets(), "fonts/fzxbs.TTF"));
								break;
							default:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
						}

					} else {// 用户添加的字体
						List<String> fontName = new ArrayList<>();
						fontName.addAll(Arrays.asList(getResources()
								.getStringArray(R.array.typeface)));

						List<String> list = ShereDefine.getFontNameList();
						if (list != null) {
							fontName.addAll(list);
						}
						String[] fontNameArray = new String[fontName.size()];
						for (int i = 0; i < fontName.size(); i++) {
							fontNameArray[i] = fontName.get(i);
						}
						String path_1 = ShereDefine
								.getFontPath(fontNameArray[LedProject
										.getInstance().getPanel().itemList
										.get(a).getContentSetting().getFontIndex()]);
						File file;
						file = new File(path_1);
						Typeface myTypeFace = Typeface.createFromFile(file);
						drawText.setTypeface(myTypeFace);
					}

					drawDial.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());
					drawDial.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawDial.setX(LedProject.getInstance().getPanel().getWidth()
							- LedProject.getInstance().getPanel().getHeight());
					drawDial.setY(0);
					drawDial.setWidth(LedProject.getInstance().getPanel().getHeight());
					drawDial.setHeight(LedProject.getInstance().getPanel().getHeight());
					drawDial.setDialStyle(LedProject.getInstance().getPanel().dateDialStyle + 1);
				}

				subArea.addSubarea(drawText);
				// The text is always added, the dial only when the panel is wider than 48 and
				// wider than tall, so a 48x16 panel gets text alone.
				if (LedProject.getInstance().getPanel().getWidth() > 48 &&
						(LedProject.getInstance().getPanel().getWidth() > LedProject.getInstance().getPanel().
								getHeight())) {
					subArea.addSubarea(drawDial);
				}

			} else if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaType
					.length() == 5) { // 是日期
				// Length-5 type: text shares the panel with a date area whose line, date, week and
				// time styles come from the panel's settings.
				DrawDate drawDate = new DrawDate(this);
				DrawText drawText = new DrawText(this);

				drawDate.setmType(LedProject.getInstance().getPanel().dateLineStyle);
				drawDate.setmDate(LedProject.getInstance().getPanel().dateDateStyle);
				drawDate.setmWeek(LedProject.getInstance().getPanel().dateWeekStyle);
				drawDate.setmTimeStyle(LedProject.getInstance().getPanel().dateTimeStyle);
				// A date with no time, date or week style selected counts as empty.
				if ((drawDate.getmTimeStyle() == 0) && (drawDate.getmDate() == 0) && (drawDate.getmWeek() == 0)){
					result = true;
				}


				if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaPosition
						.length() == 4) { // position为左侧
					String str = LedProject.getInstance().getPanel().itemList
							.get(a).getText();
					drawText.setText(str);
					if(drawText.getText().length() == 0 || "".equals(drawText.getText())) {
						result = true;
					}

					drawText.setHeight(LedProject.getInstance().getPanel().getHeight());

					drawText.setFontSize((int) LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getFontSize());
					drawText.setColor(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getColor());
					drawText.setY(0);

					// Style 1 gives the date a fixed 100 columns and the text starts one column
					// after it, so a 160-wide panel leaves 59 columns of text; style 0 does the
					// same with DrawDate's minimum width. Other styles leave the text position and
					// width unset.
					if (LedProject.getInstance().getPanel().dateLineStyle ==1){//双排
						drawText.setX(100 + 1);
						drawText.setWidth(LedProject.getInstance().getPanel().getWidth() - 100 - 1);
					}else if (LedProject.getInstance().getPanel().dateLineStyle ==0){//单排
						drawText.setX(drawDate.getMinWidth() + 1);
						drawText.setWidth(LedProject.getInstance().getPanel().getWidth() - drawDate.getMinWidth() - 1);
					}

					int timeState = LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getStayIndex();
					timeState = getResources().getIntArray(
							R.array.stop_time_int_list)[timeState];
					drawText.setStopTime(timeState);

					drawText.setSpeed(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getEntrySpeed());

					drawText.setInType(LedProject.getInstance().getPanel().itemList
							.get(a).getEntryEffect());
					drawText.setCharacterSpace(LedProject.getInstance()
							.getPanel().itemList.get(a).getContentSetting()
							.getCharacterspace());
					drawText.setFakeBoldText(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isBold());
					drawText.setRowSpace(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getRowspace());

					drawText.setBasePoint(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getOffset());

					drawText.setTurn(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isTrans90());

					drawText.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawText.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());

					// 字体
					if (LedProject.getInstance().getPanel().itemList.get(a).getContentSetting()
							.getFontIndex() < 6) {      // 系统默认自带字体
						switch (LedProject.getInstance().getPanel().itemList
								.get(a).getContentSetting().getFontIndex()) {
							case 0:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
							case 1:
								drawText.setTypeface(Typeface.DEFAULT_BOLD);
								break;
							case 2:
								drawText.setTypeface(Typeface.MONOSPACE);
								break;
							case 3:
								drawText.setTypeface(Typeface.SANS_SERIF);
								break;
							case 4:
								drawText.setTypeface(Typeface.SERIF);
								break;
							case 5:
								drawText.setTypeface(Typeface.createFromAsset(
										getAssets(), "fonts/fzxbs.TTF"));
								break;
							default:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
						}
					} else {// 用户添加的字体
						List<String> fontName = new ArrayList<>();

						fontName.addAll(Arrays.asList(getResources()
								.getStringArray(R.array.typeface)));
						List<String> list = ShereDefine.getFontNameList();
						if (list != null) {
							fontName.addAll(list);
						}
						String[] fontNameArray = new String[fontName.size()];
						for (int i = 0; i < fontName.size(); i++) {
							fontNameArray[i] = fontName.get(i);
						}
						String path_1 = ShereDefine
								.getFontPath(fontNameArray[LedProject
										.getInstance().getPanel().itemList
										.get(a).getContentSetting().getFontIndex()]);
						File file;
						file = new File(path_1);
						Typeface myTypeFace = Typeface.createFromFile(file);
						drawText.setTypeface(myTypeFace);
					}


					// Left date area: anchored at column 0 with width 100 or the minimum width,
					// matching the text offset chosen above.
					if (LedProject.getInstance().getPanel().dateLineStyle ==1) { // 双排
						drawDate.setWidth(100);
					}else if (LedProject.getInstance().getPanel().dateLineStyle ==0){ // 单排
						drawDate.setWidth(drawDate.getMinWidth());
					}
					drawDate.setHeight(LedProject.getInstance().getPanel().getHeight());
					drawDate.setX(0);
					drawDate.setY(0);
					drawDate.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawDate.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());


				} else if (LedProject.getInstance().getPanel().itemList.get(a).TimeSubareaPosition
						.length() == 5) { // position为右侧
					String str = LedProject.getInstance().getPanel().itemList
							.get(a).getText();
					drawText.setText(str);
					if(drawText.getText().length() == 0 || "".equals(drawText.getText())) {
						result = true;
					}

					drawText.setHeight(LedProject.getInstance().getPanel().getHeight());

					// Right-side text starts at column 0; with style 1 its width is W-100, for
					// example 60 on a 160-wide panel, and with style 0 it is W minus the minimum
					// width minus 1.
					if (LedProject.getInstance().getPanel().dateLineStyle ==1) { // 双排
						drawText.setWidth(LedProject.getInstance().getPanel().getWidth() - 100);
					}else if (LedProject.getInstance().getPanel().dateLineStyle ==0){//单排
						drawText.setWidth(LedProject.getInstance().getPanel().getWidth() - drawDate.getMinWidth() -1);
					}
					drawText.setFontSize((int) LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getFontSize());
					drawText.setColor(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getColor());
					drawText.setX(0);
					drawText.setY(0);
					drawText.setSpeed(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getEntrySpeed());
					int timeState = LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getStayIndex();
					timeState = getResources().getIntArray(
							R.array.stop_time_int_list)[timeState];
					drawText.setStopTime(timeState);

					drawText.setInType(LedProject.getInstance().getPanel().itemList
							.get(a).getEntryEffect());
					drawText.setCharacterSpace(LedProject.getInstance()
							.getPanel().itemList.get(a).getContentSetting()
							.getCharacterspace());
					drawText.setFakeBoldText(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isBold());
					drawText.setRowSpace(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getRowspace());

					drawText.setBasePoint(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().getOffset());

					drawText.setTurn(LedProject.getInstance().getPanel().itemList
							.get(a).getContentSetting().isTrans90());

					drawText.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawText.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());

					// 字体
					if (LedProject.getInstance().getPanel().itemList.get(a).getContentSetting()
							.getFontIndex() < 6) {      // 系统默认自带字体
						switch (LedProject.getInstance().getPanel().itemList
								.get(a).getContentSetting().getFontIndex()) {
							case 0:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
							case 1:
								drawText.setTypeface(Typeface.DEFAULT_BOLD);
								break;
							case 2:
								drawText.setTypeface(Typeface.MONOSPACE);
								break;
							case 3:
								drawText.setTypeface(Typeface.SANS_SERIF);
								break;
							case 4:
								drawText.setTypeface(Typeface.SERIF);
								break;
							case 5:
								drawText.setTypeface(Typeface.createFromAsset(
										getAssets(), "fonts/fzxbs.TTF"));
								break;
							default:
								drawText.setTypeface(Typeface.DEFAULT);
								break;
						}
					} else {// 用户添加的字体
						List<String> fontName = new ArrayList<>();
						fontName.addAll(Arrays.asList(getResources()
								.getStringArray(R.array.typeface)));
						List<String> list = ShereDefine.getFontNameList();
						if (list != null) {
							fontName.addAll(list);
						}
						String[] fontNameArray = new String[fontName.size()];
						for (int i = 0; i < fontName.size(); i++) {
							fontNameArray[i] = fontName.get(i);
						}
						String path_1 = ShereDefine
								.getFontPath(fontNameArray[LedProject
										.getInstance().getPanel().itemList
										.get(a).getContentSetting().getFontIndex()]);
						File file;
						file = new File(path_1);
						Typeface myTypeFace = Typeface.createFromFile(file);
						drawText.setTypeface(myTypeFace);
					}


					// The right date area ends at the panel edge: style 1 puts it at W-100, style
					// 0 at W minus its minimum width.
					if (LedProject.getInstance().getPanel().dateLineStyle ==1) { // 双排
						drawDate.setWidth(100);
						drawDate.setX(LedProject.getInstance().getPanel().getWidth() - 100);
					}else if (LedProject.getInstance().getPanel().dateLineStyle ==0){ // 单排
						drawDate.setX(LedProject.getInstance().getPanel().getWidth() - drawDate.getMinWidth());
						drawDate.setWidth(drawDate.getMinWidth());
					}
					drawDate.setHeight(LedProject.getInstance().getPanel().getHeight());
					drawDate.setY(0);

					drawDate.setmEdgeStyle(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeIndex());
					drawDate.setmEdgeMode(LedProject.getInstance().getPanel().itemList
							.get(a).getEdgeModel());
				}

				subArea.addSubarea(drawText);
				// The date area is added only when the panel is wider than 127 columns; narrower
				// panels get the text alone.
				if (LedProject.getInstance().getPanel().getWidth() > 127) {
					subArea.addSubarea(drawDate);
				}
			}
			// Each item contributes one Subarea in itemList order, even when it set the empty
			// result.
			Program.getInstance().addProgram(subArea);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating any menu items.
		return true;
	}

	@SuppressLint("RestrictedApi")
    @Override
	protected boolean onPrepareOptionsPanel(View view, Menu menu) {
		return super.onPrepareOptionsPanel(view, menu);

	}

	@SuppressWarnings("unused")
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first re-expands a collapsed settings panel, then, when the slide layout is on
		// screen 0, calls snapToScreen(0, 1), and only otherwise counts toward exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!linearSet.isShown()) {
				editText.setSelection(0);
				linearSet.setVisibility(View.VISIBLE);

				mImgReturn.setVisibility(View.INVISIBLE);
				btnShrinkage.setText(R.string.pack_up);
				slideLayout.setWorkState(1);
				return true;
			} else {
				if (slideLayout.getmCurrentScreen() == 0) {
					slideLayout.snapToScreen(0, 1);
					return true;
				} else {
					// Two presses within 2000 ms exit: a press at 10,000 ms after one at 9,000 ms
					// exits, while one at 12,500 ms after 9,000 ms shows the toast again and
					// becomes the new reference time.
					long secondTime = System.currentTimeMillis();
					if (secondTime - firstTime > 2000) { // 如果两次按键时间间隔大于2秒，则不退出
						Toast.makeText(this,
								getResources().getString(R.string.again_according_to_exit_the_app),
								Toast.LENGTH_SHORT).show();
						firstTime = secondTime;// 更新firstTime
						return true;
					} else { // 两次按键小于2秒时，退出应用
						AppExit();
						return true;
					}
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			// The menu key opens MenuActivity only on screen 1, but the event is consumed on
			// either screen.
			if (slideLayout.getmCurrentScreen() == 1) {
				Intent intent = new Intent(MainActivity.this,
						MenuActivity.class);
				startActivityForResult(intent, 65);
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 设置临时文件存储路径
	 */
	@SuppressLint("SdCardPath")
	private void setTempPath(String path) {
		// With external storage mounted, temp files go under /sdcard/LedMobile/TempData/,
		// otherwise under TempData in the given files directory; AppExit deletes whichever folder
		// StoragePath names.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			RtfToBmpTool.StoragePath = "/sdcard/LedMobile/TempData/";
			File dir;
			dir = new File("/sdcard/LedMobile/TempData/temp.txt");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} else {
			RtfToBmpTool.StoragePath = path + "/TempData/";
			File dir;
			dir = new File(path + "/TempData/temp.txt");
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * 初始化项目对象(加载项目设置,模板)
	 */
	private void initLedProject() {
		StringToBmpSetting.staticContent = mContext.getString(R.string.click_on_the_input);
		// Resets the placeholder text, then loads the saved project into the singleton; onCreate
		// calls this after the save path has been set.
		LedProject.getInstance().loadProject();
	}

	/**
	 * Creates the font directory if absent, one level only since mkdir is used, then refreshes the
	 * font list.
	 */
	private void InitAppConfig() {
		File mFont = new File(ShereDefine.strFontPath);
		if (!mFont.exists()) {
			mFont.mkdir();
		}
		ShereDefine.UpDateFontList();
	}

	/**
	 * Saves the project, finishes, drops keep-screen-on, deletes the temp folder and ends the
	 * process with System.exit(0), so code after a call to this does not run.
	 */
	public void AppExit() {
		LedProject.getInstance().saveProject();
		finish();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		File file;
		file = new File(RtfToBmpTool.StoragePath);
		deleteTempFile(file);
		// 释放所有资源
		System.exit(0);
	}

	/**
	 * 启动修改密码页
	 */
	private void toChangePasswordActivity() {
		// Hides the loading view and opens the change-password screen unless the sign's password
		// tag is 170.
		Loading.getLoading(this).hideLoading();
		if (170 != LedControl.getInstance().getPasswordTag()) {
			startActivity(new Intent(this, ChangePasswordActivity.class));
		}
	}
	/**
	 * Called when a send fails; like sendOK below it clears the sending flag and re-enables the
	 * send button, differing only in the toast.
	 */
	public void sendError() {
		isSendData = false;
		btnSend.setEnabled(true);
		Toast.makeText(this, R.string.send_a_erroe, Toast.LENGTH_SHORT).show();
	}

	public void sendOK() {
		isSendData = false;
		btnSend.setEnabled(true);
		Toast.makeText(this, R.string.send_a_success, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 启动查找固件
	 */
	public void startFind(boolean isShowDialog) {
		
		// Sends one find frame with send type 17; the reply goes to isLoadSendListenerFind, which
		// rebuilds the panel and the model label.
		byte[] send = LedControl.getFindData();
		
		LedCommWifi ledwifi = new LedCommWifi(this);
		
		ledwifi.setSendType(17);
		ledwifi.sendDataList = new ArrayList<byte[]>();
		ledwifi.sendDataList.add(send);

		ledwifi.reciveDataList = new ArrayList<byte[]>();
        ledwifi.setIsLoadSendListener(isLoadSendListenerFind);

		ledwifi.Send(MainActivity.getInstance(),isShowDialog);
	}

	/**
	 * 语言切换准备
	 */
	private void initLanguage() {
		// A stored language of -1 keeps the system locale; 0 to 13 pick a fixed locale and any
		// other value English.
		int type = LedProject.getInstance().getLanguage();
		if (type == -1) {
			return;
		}
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		switch (type) {
			case 0:
				config.locale = Locale.ENGLISH; //English
				break;
			case 1:
				config.locale = Locale.SIMPLIFIED_CHINESE; //简体中文
				break;
			case 2:
				config.locale = Locale.TRADITIONAL_CHINESE; //繁體中文
				break;
			case 3:
				// Languages without a Locale constant are built from language codes, with Khmer
				// also given its country.
				config.locale = new Locale("ru"); //Русский язык
				break;
			case 4:
				config.locale = new Locale("ja"); //日本语
				break;
			case 5:
				config.locale = new Locale("ko"); //한국의
				break;
			case 6:
				config.locale = new Locale("th"); //ไทย
				break;
			case 7:
				config.locale = new Locale("iw"); //עברית
				break;
			case 8:
				config.locale = new Locale("ar"); //العربیة
				break;
			case 9:
				config.locale = new Locale("el"); //ελληνικά
				break;
			case 10:
				config.locale = new Locale("de"); //Deutsch
				break;
			case 11:
				config.locale = new Locale("pl"); //Polski
				break;
			case 12:
				config.locale = new Locale("es"); //Español
				break;
			case 13:
				config.locale = new Locale("km", "KH"); //Khmer
				break;
			default:
				config.locale = Locale.ENGLISH; //English
		}
		// Updating the resources switches the strings this activity loads from now on; the
		// placeholder is reloaded afterwards so it matches.
		resources.updateConfiguration(config, dm);
		StringToBmpSetting.staticContent = mContext.getString(R.string.click_on_the_input);

		// editText is still null when onCreate calls this, because the layout does not exist yet.
		if (editText != null) {
			editText.setHint(StringToBmpSetting.staticContent);
		}
	}

	@Override
	public void onClick(View v) {
		// The return image and the item description both lead to clickItemDescription.
		switch (v.getId()){
			case R.id.imbtn_return:

				clickItemDescription();

				break;

			case R.id.item_description:
				clickItemDescription();
				break;
		}
	}

	/**
	 * On screen 1 it hides the keyboard, expands the settings panel with a two-line edit box,
	 * resets ItemEditeProgram's delete mode to 0 and calls snapToScreen(1, 0); on any other screen
	 * it sets work state 1 and calls snapToScreen(0, 1).
	 */
	private void clickItemDescription(){
		if (slideLayout.getmCurrentScreen() == 1) {

			handler.post(hideKeyboardRunnable);

			editText.setSelection(0);
			linearSet.setVisibility(View.VISIBLE);
			btnShrinkage.setText(R.string.pack_up);
			slideLayout.setWorkState(0);
			editText.setMaxLines(2);
			ItemEditeProgram.isDeleteModel = 0;
			slideLayout.snapToScreen(1, 0);
		} else {
			slideLayout.setWorkState(1);
			slideLayout.snapToScreen(0, 1);
		}
	}


	public static MainActivity getInstance() {
		return _instance;
	}

	/**
	 * Decodes 12 month, 10 digit and 7 weekday images plus day, hour, minute, second and year
	 * units into Draw_Time's static fields, replacing any left from an earlier onCreate.
	 */
	public void initDateStaticBitmap(){
		Draw_Time.static_bit_Month = new Bitmap[12] ;
		Draw_Time.static_bit_Month[0] = BitmapFactory.decodeResource(getResources(), R.drawable.month00) ;
		Draw_Time.static_bit_Month[1] = BitmapFactory.decodeResource(getResources(), R.drawable.month01) ;
		Draw_Time.static_bit_Month[2] = BitmapFactory.decodeResource(getResources(), R.drawable.month02) ;
		Draw_Time.static_bit_Month[3] = BitmapFactory.decodeResource(getResources(), R.drawable.month03) ;
		Draw_Time.static_bit_Month[4] = BitmapFactory.decodeResource(getResources(), R.drawable.month04) ;
		Draw_Time.static_bit_Month[5] = BitmapFactory.decodeResource(getResources(), R.drawable.month05) ;
		Draw_Time.static_bit_Month[6] = BitmapFactory.decodeResource(getResources(), R.drawable.month06) ;
		Draw_Time.static_bit_Month[7] = BitmapFactory.decodeResource(getResources(), R.drawable.month07) ;
		Draw_Time.static_bit_Month[8] = BitmapFactory.decodeResource(getResources(), R.drawable.month08) ;
		Draw_Time.static_bit_Month[9] = BitmapFactory.decodeResource(getResources(), R.drawable.month09) ;
		Draw_Time.static_bit_Month[10] = BitmapFactory.decodeResource(getResources(), R.drawable.month10) ;
		Draw_Time.static_bit_Month[11] = BitmapFactory.decodeResource(getResources(), R.drawable.month11) ;

		Draw_Time.static_bit_Number = new Bitmap[10] ;
		Draw_Time.static_bit_Number[0] = BitmapFactory.decodeResource(getResources(), R.drawable.number00) ;
		Draw_Time.static_bit_Number[1] = BitmapFactory.decodeResource(getResources(), R.drawable.number01) ;
		Draw_Time.static_bit_Number[2] = BitmapFactory.decodeResource(getResources(), R.drawable.number02) ;
		Draw_Time.static_bit_Number[3] = BitmapFactory.decodeResource(getResources(), R.drawable.number03) ;
		Draw_Time.static_bit_Number[4] = BitmapFactory.decodeResource(getResources(), R.drawable.number04) ;
		Draw_Time.static_bit_Number[5] = BitmapFactory.decodeResource(getResources(), R.drawable.number05) ;
		Draw_Time.static_bit_Number[6] = BitmapFactory.decodeResource(getResources(), R.drawable.number06) ;
		Draw_Time.static_bit_Number[7] = BitmapFactory.decodeResource(getResources(), R.drawable.number07) ;
		Draw_Time.static_bit_Number[8] = BitmapFactory.decodeResource(getResources(), R.drawable.number08) ;
		Draw_Time.static_bit_Number[9] = BitmapFactory.decodeResource(getResources(), R.drawable.number09) ;

		Draw_Time.static_bit_Week = new Bitmap[7] ;
		Draw_Time.static_bit_Week[0] = BitmapFactory.decodeResource(getResources(), R.drawable.week00) ;
		Draw_Time.static_bit_Week[1] = BitmapFactory.decodeResource(getResources(), R.drawable.week01) ;
		Draw_Time.static_bit_Week[2] = BitmapFactory.decodeResource(getResources(), R.drawable.week02) ;
		Draw_Time.static_bit_Week[3] = BitmapFactory.decodeResource(getResources(), R.drawable.week03) ;
		Draw_Time.static_bit_Week[4] = BitmapFactory.decodeResource(getResources(), R.drawable.week04) ;
		Draw_Time.static_bit_Week[5] = BitmapFactory.decodeResource(getResources(), R.drawable.week05) ;
		Draw_Time.static_bit_Week[6] = BitmapFactory.decodeResource(getResources(), R.drawable.week06) ;

		Draw_Time.static_dayUnit = BitmapFactory.decodeResource(getResources(), R.drawable.unit_day) ;
		Draw_Time.static_hourUnit = BitmapFactory.decodeResource(getResources(), R.drawable.unit_hour) ;
		Draw_Time.static_minuteUnit = BitmapFactory.decodeResource(getResources(), R.drawable.unit_minute) ;
		Draw_Time.static_secondUnit = BitmapFactory.decodeResource(getResources(), R.drawable.unit_second) ;
		Draw_Time.static_yearUnit = BitmapFactory.decodeResource(getResources(), R.drawable.unit_year) ;
	}

	/**
	 * Probes the sign over a plain socket before a send and returns one of the codes below;
	 * onPostExecute then starts the send, asks for a password step or reports the failure.
	 */
	@SuppressLint("StaticFieldLeak")
	class CallBackRead extends AsyncTask {

		/**
		 * Result codes returned by doInBackground and parsed back from the Object in
		 * onPostExecute.
		 */
		private static final int FAILED = 0;
		private static final int SUCCEED = 1;
		private static final int MODEL_DOES_NOT = 2;
		private static final int TIMEOUT = 3;

		@Override
		protected Object doInBackground(Object[] params) {
			byte[] result = null;
			byte[] send = LedControl.getFindData();
            // The new-card flag is cleared before probing; onPostExecute reads it again after this
            // method returns.
            LedControl.getInstance().setNewCard(false);
			OutputStream os = null;
			InputStream is = null;
			Socket mFindSocket = null;
			byte[] readBuffer = new byte[512];
			try {
				InetSocketAddress inetAddressLOCAL = new InetSocketAddress(LedcommandType.ServerIP, LedcommandType.ServerPort);// 创建远程socket地址
				mFindSocket = new Socket();
				// Connecting may take 1 s and each read 2 s; a timeout in either surfaces as
				// TIMEOUT through the catch below.
				mFindSocket.connect(inetAddressLOCAL, 1000);
				mFindSocket.setSoTimeout(2000);
				if (mFindSocket.isConnected()) {
					os = mFindSocket.getOutputStream();
					is = mFindSocket.getInputStream();
					os.write(send);
					os.flush();
					boolean isHaveFlag = false, isSucc = false;
					is.available();
					// A single read is taken, so the reply has to arrive in one piece of at most
					// 512 bytes; unread buffer bytes stay 0.
					is.read(readBuffer);
					// 从后往前找结束标志0xA5,截取有效数据
					for (int i = readBuffer.length - 1; i >= 0; i--) {
						if (readBuffer[i] == LedProtocol.protocolEnd) {
							// Keeps everything up to the last end byte in the buffer: if that byte
							// sits at index 130, the result is 131 bytes.
							result = new byte[i + 1];
							System.arraycopy(readBuffer, 0, result, 0,
									result.length);
							break;
						}
					}
					os.close();
					is.close();
					// Frames shorter than 24 bytes cannot hold the model and version fields read
					// below.
					if (result == null || result.length < 24) {
						return FAILED;
					}
					int crc = LedControl.calcCrc16(result);
						/* 获得灯牌型号是否正确 */
					String modeltmp = "";
					// The model is offsets 11 to 18 with spaces dropped; it is trimmed before
					// comparison, and a mismatch returns MODEL_DOES_NOT.
					for (int d = 0; d < 8; d++) {
						if (result[11 + d] != 0x20) {
							modeltmp += (char) result[11 + d];
						}
					}
					/* 与本地型号对比下 */
					if (!modeltmp.trim().equals(
							LedProject.getInstance().getPanel().LedModel.trim())) {
						return MODEL_DOES_NOT;
					}

					LedProject.getInstance().getPanel().LedModel = modeltmp;

					// The version is built from signed bytes: byte 19, then bytes 20 plus 21, then
					// 22 plus 23, so 1, 0, 2, 0, 30 gives 1.2.30. The model and version are
					// written before the frame checks that follow.
					LedProject.getInstance().getPanel().LedVersion = String
							.valueOf(result[19]) + ".";
					int min_bai_version = result[20] + result[21];
					LedProject.getInstance().getPanel().LedVersion += String
							.valueOf(min_bai_version) + ".";
					int zi_min_version = result[22] + result[23];
					LedProject.getInstance().getPanel().LedVersion += String
							.valueOf(zi_min_version);

					// Success needs over 123 bytes, the reply head, protocol version and
					// find-device command at offsets 0, 1 and 4, the CRC low byte then high byte
					// just before the end byte, and the end byte last.
					if (result.length > 123
							&& result[0] == LedProtocol.protocolReciveHead
							&& result[1] == LedcommandType.protocolVersion
							&& result[4] == LedCmdType.Ctrl_FindDevice.getValue()
							&& result[result.length - 3] == (byte) (crc & 0xFF)
							&& result[result.length - 2] == (byte) ((crc >> 8) & 0xFF)
							&& result[result.length - 1] == LedProtocol.protocolEnd) {
						isSucc = true;
						// Offset 123 holds the password tag, read unsigned in the range 0 to 255.
						LedControl.getInstance().setPasswordTag(result[123] & 0xFF);
					}
					if (isSucc) {
						isHaveFlag = true;
						// LedControl takes its password and SSID data from the frame that passed
						// the checks, then SUCCEED is returned.
						LedControl.getPwdAndSSID(result);
						return SUCCEED;
					}
					if (mFindSocket != null) {
						mFindSocket.close();
					}
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
					if (!isHaveFlag) {
						return FAILED;
					}
				}
			} catch (SocketTimeoutException e) {
				return TIMEOUT;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs after every return in the try block too, so the socket and streams are
				// closed on success, failure and timeout.
				try {
					if (os != null) {
						os.close();
					}
					if (mFindSocket != null) {
						mFindSocket.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached after I/O errors other than timeouts, or when the socket did not report
			// connected.
			return FAILED;
		}

		@Override
		protected void onPostExecute(Object o) {

			// A new card with no password takes priority over the probe result: loading is hidden,
			// the change-password screen opens with setPwd set, and nothing is sent.
			if(LedControl.getInstance().isNewCard() &&LedControl.getInstance().getPasswordLength()==0){
				Loading.getLoading(mContext).hideLoading();
				Intent intent = new Intent(mContext, ChangePasswordActivity.class);
				intent.putExtra("setPwd", true);
				mContext.startActivity(intent);
				return;
			}

			int state = Integer.parseInt(o.toString());
			// A timeout shows this toast and then also falls into the failure branch below, which
			// hides loading and shows the send-failed dialog.
			if (state == TIMEOUT) {
				Toast.makeText(mContext, "通信连接超时", Toast.LENGTH_SHORT).show();

			}
			if (state == SUCCEED) {
				// A third version number below 30 with a tag other than 170 leads to the
				// app-version comparison; version 1.2.30 skips this branch because 30 is not below
				// 30.
				if(Integer.parseInt(LedProject.getInstance().getPanel().LedVersion.split("\\.")[2])<30&&170!=LedControl.getInstance().getPasswordTag()){
					SharedPreferences sharedPreferences = MainActivity.this.getSharedPreferences("projectName", 0);
					final String savedVersionName = sharedPreferences.getString("appVersion", "");
					final String currentAppVersion;
					PackageInfo pi = null;
					String versionName = "";
					PackageManager pm = getPackageManager();
					try {
						pi = pm.getPackageInfo(getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					if (pi != null) {
						versionName = pi.versionName + pi.versionCode;
					}
					currentAppVersion = versionName;
					// The app version is stored under "appVersion" when the dialog is shown, so it
					// appears once per app version whichever button is used.
					if (!savedVersionName.equalsIgnoreCase(currentAppVersion)) {
						// A different or missing stored version shows the prompt and leaves the
						// send to its buttons.
						sharedPreferences.edit().putString("appVersion", currentAppVersion).apply();
						Loading.getLoading(MainActivity.this).hideLoading();
						notificationPwd(MainActivity.this);
					} else {
						// The prompt was already shown for this app version, so the send starts
						// without it.
						new LedControl.Send(MainActivity.this, true).execute();
					}
				}else if(170 == LedControl.getInstance().getPasswordTag()){
					new LedControl.Send(MainActivity.this, true).execute();
				}else{
					toChangePasswordActivity();
				}
			} else {
				// Any non-success hides loading; a model mismatch gets its own toast, and every
				// other code, timeout included, shows the send-failed network dialog.
				Loading.getLoading(MainActivity.this).hideLoading();
				if (state == MODEL_DOES_NOT) {//型号不匹配
					Toast.makeText(MainActivity.this, R.string.model_does_not_match, Toast.LENGTH_SHORT).show();
				} else {
					DialogUtils.setNetWork2(mContext, mContext.getString(R.string.sendData_fail));
				}
			}
		}
	}

}
