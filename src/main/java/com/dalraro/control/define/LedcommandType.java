package com.dalraro.control.define;

/**
 * Address of the card for the direct sockets, and the frame constants they check.
 */
public class LedcommandType {

    /** 灯牌的地址(与LedCommWifi.ServerIP相同) */
    public static String ServerIP = "10.10.100.1";

    /** 灯牌的端口 */
    public static int ServerPort = 8899;

    /** 发送帧头 */
    public static byte protocolSendlHead = 0x78;

    /** 协议版本 */
    public static byte protocolVersion = 0x31;
}
