/*
 * Lists downloadable fonts read from a saved copy of the configuration XML, one row per entry with
 * a download button. Downloads themselves are left to lvButtonAdapter through the system
 * DownloadManager. A receiver registered in onCreate and removed in onDestroy forwards each
 * finished download id to the adapter. Leaving by the return image or the back key asks for
 * confirmation while downloads are running, and cancels them all on yes.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zh_android.R;
import com.example.zh_android.shere.FontDownUrl;
import com.example.zh_android.shere.FontXmlFileReadOrWite;
import com.example.zh_android.shere.ShereDefine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddFontActivity extends Activity {

	private ImageView imbtnReturn;
	private ListView listFont;
	private lvButtonAdapter listItemAdapter;
	private Context mContext;

	/**
	 * Only the file name at the end of this address is used, to find the locally saved copy.
	 */
	String urlDownload = ShereDefine.strConfigDownloadUrl;
	private List<FontDownUrl> fontUrlList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_font);

		mContext = AddFontActivity.this;

		imbtnReturn = (ImageView) findViewById(R.id.imbtn_return);
		listFont = (ListView) findViewById(R.id.list_font);

		String sdcardDir = ShereDefine.strConfigPath;
		File path = new File(sdcardDir);
		// Creates the config directory, with any missing parents, before its file is read.
		if (!(path.exists())) {
			path.mkdirs();
		}
		// The text after the last slash, so the saved file has the same name as the remote one.
		String namexml = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
		String savePath = sdcardDir + namexml;
		// A null result is handled below by showing an empty list.
		fontUrlList = FontXmlFileReadOrWite.getFontUrlsFromXml(savePath);

		imbtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitAddFontActivity();
			}
		});

		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		if (fontUrlList != null) {
			for (FontDownUrl fontUrl : fontUrlList) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemWinName", fontUrl.getName());
				map.put("ItemButton", R.drawable.selector_btn1);

				// Each row map also carries both download addresses for its font.
				map.put("ItemUrl1", fontUrl.getUrl1());
				map.put("ItemUrl2", fontUrl.getUrl2());
				mylist.add(map);
			}
		}
		// Keys and view ids pair by position. ItemProgress and ItemProValue are not put in the row
		// maps here.
		listItemAdapter = new lvButtonAdapter(this, mylist, R.layout.add_font_item, new String[] { "ItemWinName",
				"ItemProgress", "ItemProValue", "ItemButton" }, new int[] { R.id.txt_font, R.id.progressBar,
				R.id.txt_progress, R.id.btn_down });

		// The adapter gets the DownloadManager before the list shows any row.
		listItemAdapter.setDownloadManager((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
		listFont.setAdapter(listItemAdapter);
		// Registered only after listItemAdapter exists, so onReceive never sees it null.
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing id arrives as 0 and is passed on unchanged.
			long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			Log.v("intent", "" + downId);
			listItemAdapter.queryDownloadStatus(downId);
		}
	};

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver in onCreate; skipping it would leak the receiver.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitAddFontActivity();
			// Consumes the back key, so the screen closes only through ExitAddFontActivity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ExitAddFontActivity() {
		if (listItemAdapter == null) {
			return;
		}
		// For example, with 2 active downloads the message reads you_have + "2" + font_is_downing.
		int downCount = listItemAdapter.getCurrectDownCount();
		if (downCount > 0) {
			new AlertDialog.Builder(mContext)
					.setTitle(mContext.getString(R.string._return))
					.setMessage(mContext.getString(R.string.you_have) + String.valueOf(downCount) + mContext.getString(R.string.font_is_downing))
					.setPositiveButton(mContext.getString(R.string._yes), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (listItemAdapter != null) {
								listItemAdapter.CancelAllDownLoad();
							}
							finish();
						}
					}).setNegativeButton(mContext.getString(R.string._no), null).show();
		} else {
			// Nothing is downloading, so the screen closes without asking.
			finish();
		}
	}
}
