/*
 * Shared result codes: 1 for success, 0 for error.
 */
package com.example.zh_android.shere;

public class ShereState {

	/**成功*/
	public static int SUCCESS = 1;
	/**失败*/
	public static int ERROR = 0;
	
}
