package com.example.zh_android.thread;

/**
 * Result of a background step: the command or send type that ran, and its result
 * (ShereState.SUCCESS / ERROR, or 1 / 0 from FindWifiTask).
 */
public interface IsLoadDataListener {
	void loadComplete(int type, int state);
}
