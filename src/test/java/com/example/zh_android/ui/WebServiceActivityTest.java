/*
 * Checks that WebServiceActivity, once set up, has loaded the bundled asset page service.html into
 * its wb_service WebView, by reading the shadow WebView's last loaded URL.
 */
package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.example.zh_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceActivityTest {
    @Test
    public void showsTheTermsPage() {
        WebServiceActivity activity = Robolectric.buildActivity(WebServiceActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wb_service);
        assertEquals("file:///android_asset/service.html", shadowOf(webView).getLastLoadedUrl());
    }
}
