/*
 * Shows a web page whose address comes from the "url" extra of the starting intent, in a WebView
 * with JavaScript, file access and zoom controls turned on. A progress dialog follows the page
 * load, and the return image closes the screen.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.zh_android.R;

public class AboutWebActivity extends Activity{
	private ImageView imbtnReturn;
	private WebView webView;
	private NewProgressBar newProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_web);
		
		Intent intent = getIntent();
		// Null when the starting intent has no "url" extra.
		String url = intent.getStringExtra("url");
		
		imbtnReturn = (ImageView) findViewById(R.id.imbtn_return);
		webView = (WebView) findViewById(R.id.webView1);
		newProgressBar = new NewProgressBar(this, R.style.dialog);

		// The dialog is shown before loading starts and closed only when progress reaches 100.
		newProgressBar.show();
		// The same string is passed as both pieces of the dialog text.
		newProgressBar.setNewProgressBarInfo(getResources().getString(R.string.please_wait_for),
				getResources().getString(R.string.please_wait_for));
		newProgressBar.setProgressBarValue(0);
		  
		webView.getSettings().setJavaScriptEnabled(true);
		// Scrollbars are drawn over the page content instead of taking space beside it.
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		//设置支持缩放
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		// Set after loadUrl, so progress reported before this call does not reach the dialog.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is set to full before closing, so it never closes part-way.
				if (newProgress == 100) {
					newProgressBar.setProgressBarValue(100);
					newProgressBar.dismiss();
				} else {
					newProgressBar.setProgressBarValue(newProgress);
				}
			}
		});
		imbtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen directly, without waiting for the page to finish loading.
				finish();
			}
		});
	}

}
