/*
 * Holds what every LED link shares: packets to send, replies received, port, baud rate and timeout
 * settings, an error message and a CommState starting at Normal; subclasses implement Send.
 */
package com.dalraro.control.comm;

import android.content.Context;

import com.dalraro.control.define.CommState;

import java.util.List;

public abstract class LedCommBase {

	/**
	 * 已经转换好的要发送数据的List
	 */
	public List<byte[]> sendDataList;

	/**
	 * 已经收到数据的List
	 */
	public List<byte[]> reciveDataList;

	/* 串口对象 */
	public String portName;

	/* 波特率 */
	public int baudRate;

	/* 接收超时时间 */
	public int reciveTimeOut = 30000;

	/*发送的字符数组 */
	public byte[] sendData;

	/* 错误信息 */
	public String errorMessage = "";
	
	/* 状态信息 */
	public CommState State = CommState.Normal;
	
	public int allWaitTime = 10000;

	public int waitStep = 10;

	public abstract void Send(final Context context , final boolean isCloseToast);

	/**
	 * 校验协议一致性
	 */
	public boolean checkDataProtocol(byte[] bytes) {
		// Returns false for any input unless a subclass overrides it.
		return false;
	};

}
