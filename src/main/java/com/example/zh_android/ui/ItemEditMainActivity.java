/*
 * Tab screen that only sets its layout; the values from getResources and getTabHost are not kept.
 */
package com.example.zh_android.ui;

import android.app.TabActivity;
import android.os.Bundle;

import com.example.zh_android.R;

public class ItemEditMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_edit_main);
		getResources();
		getTabHost();
	}
}
