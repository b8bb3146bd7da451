/*
 * Shows the available app version and change log, downloads the update APK through the system
 * DownloadManager, and then offers to install it. onCreate reads version data from a local XML
 * file and finishes at once if that version equals the running one. Otherwise it wires the
 * buttons, registers a download-complete receiver and starts a one-second polling loop. The OK
 * button's label serves as the download state (download, downloading, install), and the click,
 * touch, back-key and polling code all branch on it. DownLoadID is shared by all of them and is 0
 * while nothing is queued.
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
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.AppDownUrl;
import com.example.zh_android.shere.FontXmlFileReadOrWite;
import com.example.zh_android.shere.ShereDefine;

import java.io.File;

/**
 * APP升级
 */
public class CheckAppUpdateActivity extends Activity {

	private TextView txtVesion;  		//软件版本号
	private TextView txtTime;    		//软件时间
	private TextView txtLog;     		//软件升级日志
	private ProgressBar progressBar;	//下载进度
	private TextView txtProValue;		//下载的百分比
	private Button btnOk;        		//确定
	private Button btnCancel;    		//取消

	/**
	 * Polling interval in milliseconds for the progress runnable, here 1000.
	 */
	private int TIME = 1 * 1000;           
	/**
	 * Only the last path segment of this URL is used, to name the local config file that onCreate
	 * reads.
	 */
	String urlDownload ="http://www.updates.example/ZH_WIFI_Config.xml";
	
	private Context mContext;
	private DownloadManager downloadManager;
	private AppDownUrl appDownUrl;
	/**
	 * Set when a download is queued; the install branch checks that this file exists before
	 * launching the installer.
	 */
	String apkDownPath = "";

	/**
	 * 0 means no download is queued. enqueue sets it, and a failed download resets it to 0 so the
	 * user can start again.
	 */
	private long DownLoadID = 0; 
	private Handler handler = null;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Reposting before the query keeps the once-a-second loop alive even when the
				// query throws; only onDestroy stops it.
				handler.postDelayed(this, TIME);
				queryDownloadStatusTime();

				System.out.println("do...");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("exception...");
			}
		}
	};    

	protected void onCreate(Bundle savedInstanceState) 
	{ 
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// 配置文件存放路径
		String strConfigPath = ShereDefine.strConfigPath;
		File file = new File(strConfigPath);
		if (!file.exists()) 
		{
			file.mkdirs();
		}

		// For example, a URL ending in "/a/b/cfg.xml" gives "cfg.xml", which is then looked up
		// under strConfigPath.
		String fileName = urlDownload.substring(urlDownload.lastIndexOf("/")+1);//下载的文件名称
		String configFileFullPath = strConfigPath + fileName;
		appDownUrl = FontXmlFileReadOrWite.getAppUrlFromXml(configFileFullPath);
		if(appDownUrl != null)
		{
			String verString = appDownUrl.getVesion();    //获取版本号
			// Only an exact string match counts as up to date; any other value, higher or lower,
			// shows the update page.
			if(verString.equals(ShereDefine.strVesion))  //如果是最新版本,就给提示
			{
				// Returning here skips registerReceiver and the Handler setup, so handler stays
				// null; onDestroy uses that to skip unregistering.
				finish();
				Toast.makeText(CheckAppUpdateActivity.this,
						this.getResources().getString(R.string.your_version_is_the_latest), Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		setContentView(R.layout.activity_check_app_update);
		
		txtVesion = (TextView) findViewById(R.id.txt_vesion); 		//版本号
		txtTime = (TextView) findViewById(R.id.txt_time);   		//时间
		txtLog = (TextView) findViewById(R.id.txt_log); 			//日志
		progressBar = (ProgressBar) findViewById(R.id.progressBar); //进度条
		txtProValue = (TextView) findViewById(R.id.txt_progress);   //进度
		btnOk = (Button) findViewById(R.id.btn_ok);             	//升级
		btnCancel = (Button) findViewById(R.id.btn_cancel);     	//取消
		
		// With no config data, the texts keep their layout defaults and the Download branch below
		// does nothing.
		if(appDownUrl != null)
		{
			// APP的版本号
			txtVesion.setText(appDownUrl.getVesion());
			//APP的更新时间
			txtTime.setText(appDownUrl.getTime());
			//APP的更新日志
			txtLog.setText(appDownUrl.getLog());
		}

		// 得到downloadManager
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				// The label moves from download to downing when the download is queued, and
				// STATUS_SUCCESSFUL changes it to installate. STATUS_FAILED sets it back to
				// download.
				if(btnOk.getText().toString().equals(
						CheckAppUpdateActivity.this.getResources().getString(R.string.download)))
				{
					if(appDownUrl != null)
					{
						DownLoadApk(appDownUrl.getUrl());
						btnOk.setText(CheckAppUpdateActivity.this.getResources().getString(R.string.downing));
					}
						
				}
				else if(btnOk.getText().toString().equals(
						CheckAppUpdateActivity.this.getResources().getString(R.string.downing)))
				{
					Toast.makeText(CheckAppUpdateActivity.this, 	
							CheckAppUpdateActivity.this.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
				}
				else if(btnOk.getText().toString().equals(
						CheckAppUpdateActivity.this.getResources().getString(R.string.installate)))
				{
					// apkDownPath is still "" if no download was ever queued, and then this branch
					// reports the file as missing.
					File file = new File(apkDownPath);
					if(file.exists())
					{
						installApk(file);
					}
					else
					{
						Toast.makeText(CheckAppUpdateActivity.this, 	
								CheckAppUpdateActivity.this.getResources().getString(R.string.file_does_not_exist), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// With nothing queued, there is nothing to cancel, so the activity closes without
				// asking.
				if(DownLoadID == 0)
				{
					finish();
					return;
				}			
				new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string._return))
						.setMessage(mContext.getString(R.string.app_is_downing))
						.setPositiveButton(mContext.getString(R.string._yes),
								new DialogInterface.OnClickListener() 
								 {
								    public void onClick(DialogInterface dialog,int id) 
								    {						    	
								    	// Removes the queued download before closing. Answering no
								    	// leaves the download running and the page open.
								    	CancelDownLoad();
								    	finish();
								     }
								 })
								.setNegativeButton(mContext.getString(R.string._no),null).show(); 					
			}
		});

		// 注册下载完成事件
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// The Handler is created last, so it is non-null only after the receiver has been
		// registered.
		handler = new Handler();
		handler.postDelayed(runnable, TIME);
	}
	
	private void CancelDownLoad()
	{
		// Guards the remove call, because DownLoadID is 0 when nothing is queued.
		if (DownLoadID > 0) 
		{
			downloadManager.remove(DownLoadID);
		}
	}

	protected void installApk(File file) 
	{  
	    Intent intent = new Intent();  
	    //执行动作  
	    intent.setAction(Intent.ACTION_VIEW);  
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
	    //执行的数据类型  
	    intent.setData(Uri.fromFile(file));  
	    intent.setDataAndType(Uri.fromFile(file),  
	            "application/vnd.android.package-archive");  
	    startActivity(intent);  
	} 

	// 根据URL得到文件的名称,并且开始下载
	private void DownLoadApk(String strURL) 
	{
		// A second request while a download exists only reports its status and does not queue
		// another.
		if (DownLoadID == 0) 
		{	
			// 文件路径
			String strAppPath = ShereDefine.strAppPath;
			File file = new File(strAppPath);
			if (!file.exists()) 
			{
				file.mkdirs();
			}
			// 下载完成后的文件名
			String fileName = strURL.substring(strURL.lastIndexOf("/")+1);//下载的文件名称
			// Swaps the extension for "apk": "x/app.zip" gives "app.apk". With no dot, lastIndexOf
			// gives -1, so the name becomes just "apk".
			String apkFileName = fileName.substring(0, fileName.lastIndexOf(".")+1) + "apk";
			String apkPath = strAppPath + apkFileName;
			File apkFile = new File(apkPath);
			if(apkFile.exists())
			{
				// An old file at the target path is deleted first, so the new download is written
				// under the same name.
				apkFile.delete();
			}
			
			apkDownPath = apkPath;
			Uri uri = Uri.parse(strURL);
			DownloadManager.Request request = new DownloadManager.Request(uri);

			// 设置允许下载的网络类型
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
							| DownloadManager.Request.NETWORK_WIFI);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			// The MIME type comes from the URL's extension; MimeTypeMap returns null for unknown
			// extensions.
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(strURL));
			request.setMimeType(mimeString);
			// 下载显示通知栏
			request.setShowRunningNotification(true);
			// 在下载管理界面中显示
			request.setVisibleInDownloadsUi(true);
			// 下载文件存放在外部存储的 /ZHLED/Apk/ 目录下
			request.setDestinationUri(Uri.fromFile(apkFile));
			request.setTitle(getResources().getString(R.string.app_name));
			// 将下载请求放入队列
			DownLoadID = downloadManager.enqueue(request);
		} 
		else 
		{
			queryDownloadStatus();
		}
	}

	// 查询下载进度
	@SuppressWarnings("deprecation")
	public void queryDownloadStatusTime() 
	{
		// Before any enqueue this filters on ID 0. Progress is only updated when a matching row is
		// found.
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(DownLoadID);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) 
		{
			int columnTotalSize = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			int columnDownloadSize = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			long totalSize = c.getLong(columnTotalSize);
			long downloadSize = c.getLong(columnDownloadSize);
			// The 100 is multiplied before the division so that whole percents are kept. For
			// example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0 or less, as before
			// the size is known, shows 0.
			int progressValue = totalSize > 0 ? (int) (downloadSize * 100 / totalSize) : 0;

			progressBar.setProgress(progressValue);
			txtProValue.setText(String.valueOf(progressValue)+"%");

			// The progress views are shown only while the label says downloading, so they hide
			// again once the label changes to install.
			if (btnOk.getText().toString()
					.equals(getResources().getString(R.string.downing))) 
			{
				progressBar.setVisibility(View.VISIBLE);
				txtProValue.setVisibility(View.VISIBLE);
			} 
			else 
			{
				progressBar.setVisibility(View.GONE);
				txtProValue.setVisibility(View.GONE);
			}
		}
		c.close();
	}

	/**
	 * The ID from the broadcast is only logged; the status is looked up by DownLoadID whichever
	 * download finished.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			Log.v("intent", "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			queryDownloadStatus();
		}
	};

	// 查询下载状态
	public void queryDownloadStatus() 
	{
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(DownLoadID);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) 
		{
			// PAUSED and PENDING fall through to the RUNNING toast, because there are no breaks
			// between them.
			int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			
			// 暂停、等待状态依次落入下一分支
			switch (status) 
			{
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
			case DownloadManager.STATUS_RUNNING:
				Toast.makeText(CheckAppUpdateActivity.this, 	
						CheckAppUpdateActivity.this.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
				Log.v("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				//下载完成，按钮改为安装
				btnOk.setText(getResources().getString(R.string.installate));
				Toast.makeText(CheckAppUpdateActivity.this,
						this.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
				break;
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				// The failed entry is removed, and the ID and label are reset, so the next tap on
				// OK queues a fresh download.
				downloadManager.remove(DownLoadID);
				//可以重新下载
				DownLoadID = 0;
				btnOk.setText(getResources().getString(R.string.download));
				break;
			}
		}
		c.close();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// handler is non-null only when onCreate ran to the end, which is also when the receiver
		// was registered.
		if (handler != null)
		{
			unregisterReceiver(receiver);
			handler.removeCallbacks(runnable);
		}
	}

	public boolean onTouchEvent(MotionEvent event) 
	{
		// Returning true consumes touches that reach the activity while a download is running.
		if(btnOk.getText().toString().equals(CheckAppUpdateActivity.this.getResources().getString(R.string.downing)))
		{
			return true;
		}
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// The back key is swallowed while downloading, leaving the Cancel button as the way to
			// stop and leave.
			if(btnOk.getText().toString().equals(CheckAppUpdateActivity.this.getResources().getString(R.string.downing)))
			{
				Toast.makeText(CheckAppUpdateActivity.this,
						this.getResources().getString(R.string.is_downloading), Toast.LENGTH_SHORT).show();
			
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
