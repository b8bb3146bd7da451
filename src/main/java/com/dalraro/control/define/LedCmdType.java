package com.dalraro.control.define;

/**
 * Command codes of the card protocol (byte 4 of every frame; the card echoes it in its reply).
 */
public enum LedCmdType {
    Send_Start(0x01),
    Send_PanelParam(0x02),
    Send_DisParam(0x03),
    Send_DisData(0x04),
    Send_Off(0x05),
    Ctrl_On(0x06),
    Ctrl_Off(0x07),
    Ctrl_Timing(0x08),
    Ctrl_Luminance(0x09),
    Ctrl_StartParam(0x0A),
    Read_Version(0x10),
    Ctrl_FindDevice(0x12),
    Ctrl_WIFI_ChangePassword(0x20),
    Ctrl_WIFI_ChangeSSID(0x21),
    Ctrl_WIFI_SetChannel(0x22),
    Ctrl_WIFI_ReadChannel(0x23),
    WIFI_StartUpdate(0x30),
    WIFI_Update(0x31),
    WIFI_EndUpdate(0x32);

    private final byte value;

    LedCmdType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
