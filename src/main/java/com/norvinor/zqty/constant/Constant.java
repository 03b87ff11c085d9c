/*
 * Shared constants: the CIM server address and port, and string action codes for getting and
 * sending messages.
 */
package com.norvinor.zqty.constant;

public class Constant {

	// CIM服务器地址
	public static final String CIM_SERVER_HOST = "203.0.113.10";
	// CIM服务器端口号
	public static final int CIM_SERVER_PORT = 9513;

	public static final String ACTION_GET_MSG = "101";
	public static final String ACTION_SEND_MSG = "102"; //发送消息

	interface MessageAction {
		String ACTION_999 = "999";
	}

}
