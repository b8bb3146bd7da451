package com.example.zh_android.thread;

import com.dalraro.control.comm.LedCommWifi;

/**
 * Called when a send to the card ends, whether it worked or not; the replies are in
 * wifi.reciveDataList.
 */
public interface IsLoadSendListener {
	void loadComplete(LedCommWifi wifi);
}
