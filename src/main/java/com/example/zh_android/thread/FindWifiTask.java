/*
 * Runs a connection check on a background thread, picking the check by the command code in the
 * first parameter, then hands the command and result to the listener on the UI thread. For codes
 * 0x21 to 0x24 it waits and then polls WifiConnectionCheck. For 0x27 it first pings
 * LedCommWifi.ServerIP and polls only if the ping fails. For the Wi-Fi codes, 0 means no
 * connection was seen in the polling window, and unknown codes also give 0.
 */
package com.example.zh_android.thread;

import android.os.AsyncTask;

import com.example.zh_android.Wifi.WifiConnectionCheck;
import com.dalraro.control.comm.LedCommWifi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 异步检查WIFi连接模块 
 */
public class FindWifiTask extends AsyncTask<Integer, Void, Integer> {

	private IsLoadDataListener loadLisneter;
	/**
	 * Kept so onPostExecute can report which check finished, since the background result carries
	 * only the outcome.
	 */
	private int command;

	public FindWifiTask(IsLoadDataListener listener) {
		this.loadLisneter = listener;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		Integer isLoadSuc = 0;
		int count = 0;
		// params must hold at least one value, or this index throws.
		command = params[0];
		switch (command) {
		// 检测连接Wifi  获取WIFi状态
		case 0x21:
		case 0x23:
		case 0x24:
		case 0x22:
            try {
                    Thread.sleep(2000);
            } catch (InterruptedException e) {
                    e.printStackTrace();
            }
            // Up to 40 polls 500 ms apart, about 20 s after the 2 s pause; a state of 1 returns
            // success at once.
            while(count<40){
                    try {
                            Thread.sleep(500);
                    } catch (InterruptedException e) {
                            e.printStackTrace();
                    }
                    int state = WifiConnectionCheck.getCurrectWifiState();
                    if(state == 1){
                            return 1;
                    }
                    count++;
           }
            // On timeout isLoadSuc is still 0, so the task reports 0.
            break;
		// 检查PingIP / IP版
		case 0x27:
			boolean iscon = PingIP();
            if(iscon){
                    return 1;
            } else {
                    if(!iscon){
                            // Same 40 polls at 500 ms as the Wi-Fi codes, used only when the ping
                            // found no reply.
                            while(count<40){
                            try {
                                    Thread.sleep(500);
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                            }
                            int state = WifiConnectionCheck.getCurrectWifiState();
                            if(state == 1){
                                    return 1;
                            }
                            count++;
                                         }
                    }
            }
			if(iscon){
                return 1;
        }
		isLoadSuc = 1;
		break;
		default:
			break;
		}
		return isLoadSuc;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// With no listener the result is dropped.
		if (loadLisneter != null) {
			loadLisneter.loadComplete(command, result);
		}
	}
	
	/**循环PingIP*/
	public boolean PingIP(){
		// Runs "ping -c 3" against the server IP and reads at most 20 output lines, returning true
		// at the first line with "TTL", or with "ttl" anywhere after its first character. An
		// interrupted sleep or an IOException gives false.
		Runtime runtime = Runtime.getRuntime();
		Process   process = null;
		String  line = null;
		InputStream  Is = null;
		InputStreamReader  isr = null;
		BufferedReader  br = null;
		boolean isSuc = false;
		
		String ip = LedCommWifi.ServerIP;
		try {
			process = runtime.exec("ping -c 3 " + ip);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
			Is = process.getInputStream();
			isr = new InputStreamReader(Is);
		    br = new BufferedReader(isr);    
		    int count = 0;
	        int maxCount = 20;
		    while ((line = br.readLine()) != null&&count<maxCount) {
	        	if(line.contains("TTL") || line.indexOf("ttl") > 0){
	        		isSuc = true;
	        		break;
	        	}
	        	count++;
	        } 
		    Is.close();
		    isr.close();
		    br.close();
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path, including the early returns, so the ping process is always
			// ended.
			if (process != null) {
				process.destroy();
			}
		}
		return isSuc;
		
	}

}
