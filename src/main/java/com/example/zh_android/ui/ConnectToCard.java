/*
 * When started with the extra "type" equal to "find", checks the WiFi connection and opens
 * SelectWifiActivity with request code 49. It always finishes once that screen returns, and passes
 * its own intent back with result 49 only when it got 49.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.zh_android.Wifi.WifiConnectionCheck;

/**
 * 连接卡
 */
public class ConnectToCard extends Activity 
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Requires the "type" extra; getStringExtra gives null when it is absent.
        if(this.getIntent().getStringExtra("type").equals("find"))
        {
        	FindCard();
        }
    }
	
	
	public void setDataBefor()  
	{
		
	}

	public void FindCard()
	{
		//检查WiFi连接
		WifiConnectionCheck.chackConnect();
		
		Intent mIntent = new Intent(ConnectToCard.this,SelectWifiActivity.class);
		ConnectToCard.this.startActivityForResult(mIntent, 49);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
         if(requestCode==49 &&  resultCode== 49)
         {
        	 this.setResult(49, this.getIntent());
         	finish();
         }
         else
         {
 	        finish();
         }
    }

}
