/*
 * About screen that shows the company site URL and the app version. The URL can be copied to the
 * clipboard with a prefix text, or opened in `AboutWebActivity`. A service link opens
 * `WebServiceActivity`, and the return image closes the screen.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereDefine;

public class AboutActivity extends Activity {

	private ImageView imageView, imbtnReturn;
	private TextView txtUrl,txtVesion,tv_service;
	private Button btnCopy;
	private Context mcontext;
	
	String urlDownload = ShereDefine.strConfigDownloadUrl;
	String apkDownPath = ""; 
	/**
	 * This address is both shown and passed on to the web view.
	 */
	String url = ShereDefine.strAboutUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before `setContentView`, since window features can't be requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		
		imageView	= (ImageView) findViewById(R.id.imageView1);
		imbtnReturn	= (ImageView) findViewById(R.id.imbtn_return);
		btnCopy	= (Button) findViewById(R.id.btn_copy);
		txtUrl	= (TextView) findViewById(R.id.txt_url);
		txtVesion	= (TextView) findViewById(R.id.txt_vesion);
		tv_service = (TextView) findViewById(R.id.tv_service);
		
		// Underlines the URL so it looks like a link.
		txtUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mcontext = this;
		
		txtUrl.setText(url);
		txtVesion.setText(ShereDefine.strVesion);
		
		//获取屏幕信息
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// Sets the banner height to half the screen width, so a 1080 px wide screen gives 540 px.
		// The cast requires the image's parent to be a `LinearLayout`.
		param.height = screenWidth/2;
		imageView.setLayoutParams(param);
		
		imbtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copied text is the localized ad string followed by the URL.
				copy(getResources().getString(R.string.wifi_ad_string) + url, mcontext);
				Toast.makeText(AboutActivity.this, getResources().getString(R.string.has_been_copied),
						Toast.LENGTH_SHORT).show();
			}
		});
		txtUrl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,AboutWebActivity.class);
				// `AboutWebActivity` reads the page address from the "url" extra.
				intent.putExtra("url", url);
				startActivity(intent);
			}
		});
		tv_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AboutActivity.this,WebServiceActivity.class);
				startActivity(intent);
			}
		});
	}
	
	//复制文本到剪贴板  
	@SuppressWarnings("deprecation")
	public static void copy(String content, Context context){
		// Uses the older text clipboard API; leading and trailing whitespace is trimmed before
		// storing.
		ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}
}
