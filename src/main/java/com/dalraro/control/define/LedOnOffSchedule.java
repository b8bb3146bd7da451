package com.dalraro.control.define;

/**
 * The card's automatic on/off schedule: whether it is in use, the weekdays it applies on (bit 0 =
 * week7, bits 1..6 = week1..6) and four open and four close times.
 */
public class LedOnOffSchedule {
    private byte isInUse = 0;
    private byte startWeekSelect = 0x7F;
    private byte closeWeekSelect = 0x7F;
    private byte[] startHour = new byte[4];
    private byte[] startMinute = new byte[4];
    private byte[] closeHour = new byte[4];
    private byte[] closeMinute = new byte[4];

    public byte getIsInUse() { return isInUse; }

    public void setIsInUse(byte isInUse) { this.isInUse = isInUse; }

    public byte getStartWeekSelect() { return startWeekSelect; }

    public void setStartWeekSelect(byte startWeekSelect) { this.startWeekSelect = startWeekSelect; }

    public void setCloseWeekSelect(byte closeWeekSelect) { this.closeWeekSelect = closeWeekSelect; }

    public byte getStartHour1() { return startHour[0]; }

    public void setStartHour1(byte v) { startHour[0] = v; }

    public void setStartHour2(byte v) { startHour[1] = v; }

    public void setStartHour3(byte v) { startHour[2] = v; }

    public void setStartHour4(byte v) { startHour[3] = v; }

    public byte getStartMinute1() { return startMinute[0]; }

    public void setStartMinute1(byte v) { startMinute[0] = v; }

    public void setStartMinute2(byte v) { startMinute[1] = v; }

    public void setStartMinute3(byte v) { startMinute[2] = v; }

    public void setStartMinute4(byte v) { startMinute[3] = v; }

    public byte getCloseHour1() { return closeHour[0]; }

    public void setCloseHour1(byte v) { closeHour[0] = v; }

    public void setCloseHour2(byte v) { closeHour[1] = v; }

    public void setCloseHour3(byte v) { closeHour[2] = v; }

    public void setCloseHour4(byte v) { closeHour[3] = v; }

    public byte getCloseMinute1() { return closeMinute[0]; }

    public void setCloseMinute1(byte v) { closeMinute[0] = v; }

    public void setCloseMinute2(byte v) { closeMinute[1] = v; }

    public void setCloseMinute3(byte v) { closeMinute[2] = v; }

    public void setCloseMinute4(byte v) { closeMinute[3] = v; }

    /**
     * Payload of Ctrl_StartParam, 19 bytes: in use, open weekdays, close weekdays, then for each of
     * the four slots open hour, open minute, close hour, close minute.
     */
    public byte[] GetData() {
        byte[] b = new byte[19];
        b[0] = isInUse;
        b[1] = startWeekSelect;
        b[2] = closeWeekSelect;
        for (int i = 0; i < 4; i++) {
            b[3 + i * 4] = startHour[i];
            b[4 + i * 4] = startMinute[i];
            b[5 + i * 4] = closeHour[i];
            b[6 + i * 4] = closeMinute[i];
        }
        return b;
    }

    /**
     * GetData as signed decimals, each followed by a comma ("1,127,127,8,0,...").
     */
    public String GetUnitDataString() {
        byte[] data = GetData();
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            ret.append(data[i]).append(',');
        }
        return ret.toString();
    }

    /**
     * Reads the GetUnitDataString form back. A malformed or short string changes nothing.
     */
    public void SetStringData(String data) {
        try {
            String[] s = data.split(",");
            byte[] b = new byte[19];
            for (int i = 0; i < b.length; i++) {
                b[i] = Byte.parseByte(s[i]);
            }
            isInUse = b[0];
            startWeekSelect = b[1];
            closeWeekSelect = b[2];
            for (int i = 0; i < 4; i++) {
                startHour[i] = b[3 + i * 4];
                startMinute[i] = b[4 + i * 4];
                closeHour[i] = b[5 + i * 4];
                closeMinute[i] = b[6 + i * 4];
            }
        } catch (Exception e) {
            // an empty or older attribute keeps the schedule as it is
        }
    }
}
