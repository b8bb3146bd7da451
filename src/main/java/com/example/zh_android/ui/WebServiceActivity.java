/*
 * Shows the bundled service.html page in a WebView, with a return button that finishes the
 * activity.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.zh_android.R;

public class WebServiceActivity extends Activity {
    private ImageView imbtnReturn;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_service);

        imbtnReturn = (ImageView) findViewById(R.id.imbtn_return);
        webView = (WebView) findViewById(R.id.wb_service);

        webView.loadUrl("file:///android_asset/service.html");

        imbtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
