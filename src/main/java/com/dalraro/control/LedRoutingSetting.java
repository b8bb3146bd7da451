/*
 * Holds the routing and polarity settings for a scanned LED module and converts them to a 93-byte
 * image and back. setAllRoutingIndex maps a select index to a pair of scan type and routing index,
 * sometimes with extra fields. DefaultSetting then rebuilds the unit and abcd arrays and the
 * scalar fields from that pair, and usually writes a canonical select index back. GetData picks
 * one of four layouts from allRoutingSelectIndex. SetData reads such an image back, restores the
 * pair, have138Code and dataRows, and runs DefaultSetting again. GetUnitDataString and
 * SetStringData carry the same image as comma-separated signed decimals.
 */
package com.dalraro.control;

import java.util.ArrayList;
import java.util.List;

public class LedRoutingSetting {
    /**
     * Public, and also a branch key. With scanTypeIndex 4 and routingIndex 34, DefaultSetting
     * takes the select-54 branch only when this equals 32. SetData fills it from byte 1 of the
     * image. GetData writes that byte as dataRows in its general layout, as 32 in its select-54
     * image and as 16 in the select-2 and select-3 images.
     */
    public byte dataRows;
    private byte abcdPolarity;
    private byte dataDirection;
    private byte rowOrder;
    /**
     * SetData sets it from image offset 85. Apart from that, only the scan-4 routing-2 branch of
     * DefaultSetting gives it a nonzero value: 1, together with abcdOEValue 15. Other branches
     * either set it to 0 or leave it alone. GetData writes it at offset 85, except for select
     * index 50, which always gets 0 there.
     */
    private byte abcdAsOE = 0;
    private byte abcdOEValue = 0;
    /**
     * The data and clock defaults of 1 match what the constructor's scan-4 routing-0 branch writes
     * anyway. The latch polarity is assigned only by case 54, a handful of DefaultSetting branches
     * and SetData. SetData replaces a latch value of 0, or one above 4, with 1.
     */
    private byte dataPolarity = 1;
    private byte ckPolarity = 1;
    private byte ltPolarity = 1;
    private String selectTypeString;

    /**
     * Public int, but unitData[0x41] and every image hold it as a byte, so values above 127 wrap.
     * For example, 200 is stored as -56, and SetData then reads back -56, which no pair branch of
     * DefaultSetting tests.
     */
    public int routingIndex = 0;
    /**
     * Public. Together with routingIndex it chooses the DefaultSetting branch. It reaches offset
     * 66 of every image: in the general layout through unitData[0x40], and directly in the fixed
     * ones.
     */
    public byte scanTypeIndex = 4;
    /**
     * GetData chooses its layout from this value. 54, 2 or 55, and 3 or 56 each give a fixed
     * image, and any other value gives the general one. Every DefaultSetting branch except the
     * last overwrites it, so the number a caller passed may come back changed. For example,
     * setAllRoutingIndex(8) ends with 0 here.
     */
    int allRoutingSelectIndex = 0;
    /**
     * Emitted at offset 84. The values 0x80, 0x81 and 0x90 also steer DefaultSetting. 0x80 and
     * 0x81 reach their branches only when no pair branch above them matches, and those branches
     * reset the field to 0. 0x90 counts only together with scan 4 and routing 36, and that branch
     * keeps it.
     */
    private byte have138Code;
    /**
     * 66 bytes. DefaultSetting lays the routing table out from index 0 and puts scanTypeIndex and
     * routingIndex in the last two slots, 0x40 and 0x41. In the general image those slots land at
     * offsets 66 and 67, where SetData reads the pair back.
     */
    private byte[] unitData = new byte[66];
    /**
     * 16 bytes, placed at image offsets 68 to 83. Branches fill leading entries and leave the rest
     * 0. For example, the scan-8 branches set entries 0 to 7 to the values 0 to 7, and the scan-16
     * branch fills all sixteen.
     */
    private byte[] abcdData = new byte[16];
    /**
     * SetData sets this when the clock-polarity byte at offset 91 is 3. While it is true, GetData
     * writes 3 in that slot instead of ckPolarity, so the marker survives a GetData and SetData
     * round trip.
     */
    private boolean rgConnect = false;
    /**
     * Default 1, emitted at offset 88. SetData assigns it from that offset twice, once before and
     * once after its DefaultSetting call, because a branch may test it and most branches overwrite
     * it.
     */
    private byte oePolarity = 1;

    /**
     * Every DefaultSetting branch assigns both fields. The values SetData reads into them from
     * offsets 0 and 2 are therefore replaced as soon as it calls DefaultSetting.
     */
    public byte scanType, unitWidth = 0;

    public byte getScanType() {return scanType;}

    public void setScanType(byte scanType) {this.scanType = scanType;}

    /**
     * The field initializers already give scan 4, routing 0 and have138Code 0, so DefaultSetting
     * takes its scan-4 routing-0 branch. A new instance therefore has dataRows 16, unitWidth 8,
     * select index 0, and oe, data, clock and abcd polarities of 1.
     */
    public LedRoutingSetting() {
        dataPolarity = 1;
        scanTypeIndex = 4;
        routingIndex = 0;
        DefaultSetting();
    }


    public byte getOePolarity() { return oePolarity; }

    public void setOePolarity(byte oePolarity) {this.oePolarity = oePolarity;}

    public byte getDataPolarity() { return dataPolarity; }

    public void setDataPolarity(byte dataPolarity) {this.dataPolarity = dataPolarity;}

    /**
     * Maps a select index to a pair of scan type and routing index, sometimes setting other fields
     * that a DefaultSetting branch tests. It then calls DefaultSetting, which builds the layout
     * and may replace allRoutingSelectIndex with another number for the same layout. An index
     * outside 0 to 58 leaves the pair unchanged, so the current layout is simply rebuilt. For
     * example, 100 after select 0 ends as select 0 again.
     */
    public void setAllRoutingIndex(int index) {
        // Stored before DefaultSetting runs, so that its last branch, which does not assign this
        // field, keeps the caller's number.
        allRoutingSelectIndex = index;
        switch (index) {
            case 0:
                scanTypeIndex = 4;
                routingIndex = 0;
                break;
            // Setting oePolarity and dataPolarity to 0 is part of the match. The routing-35 branch
            // of DefaultSetting requires both to be 0; with either one at 1, the pair falls
            // through to the last branch.
            case 1:
                scanTypeIndex = 4;
                routingIndex = 35;
                oePolarity = 0;
                dataPolarity = 0;
                break;
            // No DefaultSetting branch matches scan 1 with routing 1, so have138Code 0x80 carries
            // the choice down to the 0x80 branch. That branch reports select 2 and resets
            // have138Code to 0.
            case 2:
                scanTypeIndex = 1;
                routingIndex = 1;
                have138Code = (byte) 0x80;//-128
                break;
            // Follows the same path as case 2, but through the 0x81 branch, which reports select
            // 3.
            case 3:
                scanTypeIndex = 1;
                routingIndex = 2;
                have138Code = (byte) 0x81;//-127
                break;
            case 4:
                scanTypeIndex = 4;
                routingIndex = 1;
                break;
            case 5:
                scanTypeIndex = 16;
                routingIndex = 0;
                break;
            case 6:
                scanTypeIndex = 4;
                routingIndex = 4;
                break;
            // Routing 36 has no pair branch of its own. The 0x90 branch needs have138Code 0x90 as
            // well as this pair; it keeps 0x90 and reports select 7.
            case 7:
                scanTypeIndex = 4;
                routingIndex = 36;
                have138Code = (byte) 0x90;//-112
                break;
            // Cases 47 to 50 choose scan types 1, 3, 5 and 6 at routing 0. Each matching branch
            // reports the same number back.
            case 47:
                scanTypeIndex = 1;
                routingIndex = 0;
                break;
            case 48:
                scanTypeIndex = 3;
                routingIndex = 0;

                break;
            case 49:
                scanTypeIndex = 5;
                routingIndex = 0;
                break;
            case 50:
                scanTypeIndex = 6;
                routingIndex = 0;
                break;
            // Uses the same pair as case 5, so DefaultSetting reports select 5, not 51.
            case 51:
                scanTypeIndex = 16;
                routingIndex = 0;
                break;
            // Routings 32 and 33 report selects 52 and 53. Those two branches assign no
            // have138Code, so GetData emits whatever value the previous selection left.
            case 52:
                scanTypeIndex = 4;
                routingIndex = 32;
                break;
            case 53:
                scanTypeIndex = 4;
                routingIndex = 33;
                break;
            case 54:
                scanTypeIndex = 4;
                // dataRows 32 with routing 34 steers DefaultSetting() to its select-54 branch; a
                // later select index leaves dataRows at 32, so that branch tests routing 34 too.
                dataRows = 32;
                routingIndex = 34;
                scanType = 4;
                unitWidth = 8;
                unitData = new byte[]{
                        24,28,16,20,8,12,0,4, 0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,
                        0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0};
                abcdData = new byte[]{0,1,2,3,0,0,0,0,0,0,0,0,0,0,0};

                oePolarity = 0;
                dataPolarity = 0;
                ltPolarity = 1;
                abcdPolarity = 1;
                ckPolarity = 1;

                dataDirection = 0;
                abcdAsOE = 0;
                abcdOEValue = 0;
                have138Code = 1;
                break;
            // Cases 55 to 58 repeat the settings of cases 2, 3, 1 and 7, and DefaultSetting
            // reports those lower numbers. allRoutingSelectIndex therefore ends as 2, 3, 1 or 7.
            case 55:
                scanTypeIndex = 1;
                routingIndex = 1;
                have138Code = (byte) 0x80;//-128
                break;
            case 56:
                scanTypeIndex = 1;
                routingIndex = 2;
                have138Code = (byte) 0x81;//-127
                break;
            case 57:
                scanTypeIndex = 4;
                routingIndex = 35;
                oePolarity = 0;
                dataPolarity = 0;
                break;
            case 58:
                scanTypeIndex = 4;
                routingIndex = 36;
                have138Code = (byte) 0x90;//-112
                break;
            default:
                // An index from 8 to 39 chooses scan 4 with routing index - 8, and 40 to 46
                // chooses scan 8 with routing index - 40. For example, 13 gives routing 5, whose
                // branch reports 5 + 8 = 13. Routings 0, 1 and 4 report 0, 4 and 6 instead, so
                // indices 8, 9 and 12 come back changed.
                if (index >= 8 && index <= 39) {
                    scanTypeIndex = 4;
                    routingIndex = index - 8;
                } else if (index >= 40 && index <= 46) {
                    scanTypeIndex = 8;
                    routingIndex = index - 40;
                }
                break;
        }
        // Runs for every index, matched or not, so the arrays and scalar fields always match the
        // current pair once this call returns.
        DefaultSetting();
    }

    public int getAllRoutingSelectIndex() {return allRoutingSelectIndex;}

    /**
     * Writes the field without calling DefaultSetting, so the layout is not rebuilt. GetData still
     * follows the new number: for example, 54 yields the fixed select-54 image whatever the pair
     * is.
     */
    public void setAllRoutingSelectIndex(int allRoutingSelectIndex) {this.allRoutingSelectIndex = allRoutingSelectIndex;}

    /**
     * Rebuilds the routing layout from scanTypeIndex and routingIndex. have138Code, oePolarity,
     * dataPolarity and dataRows decide a few further cases. Branches are tried in order and the
     * first match wins. Pair branches come before the have138Code branches, so 0x80 or 0x81
     * matters only when the pair matches nothing above. Each branch writes unitData from index 0,
     * some abcdData entries and a set of scalar fields. Fields a branch does not assign keep their
     * earlier values.
     */
    public void DefaultSetting() {
        // Fresh zeroed arrays on each call, so entries from an earlier, longer layout cannot
        // remain. A branch that writes only six unitData bytes leaves every other entry at 0.
        unitData = new byte[66];
        abcdData = new byte[16];

        // Written before the branches, which write only indices 0 to 0x11. The pair therefore
        // always occupies the last two slots.
        unitData[0x40] = scanTypeIndex;
        unitData[0x41] = (byte) routingIndex;
        // No case of setAllRoutingIndex produces scan type 0; it arrives through SetData offset 66
        // or the public field. Excluding 0x80 and 0x81 here lets such an image still reach the
        // have138Code branches. This branch maps scan 0 to scan 4 and reports select 0.
        if (scanTypeIndex == 0 && routingIndex == 0 && (have138Code != (byte) 0x80 && have138Code != (byte) 0x81)) {
            scanType = 4;
            dataRows = 16;
            scanTypeIndex = 4;
            have138Code = 1;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x0c;
            unitData[0x03] = 0x08;

            unitData[0x04] = 0x04;
            unitData[0x05] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            allRoutingSelectIndex = 0;
        } else if (scanTypeIndex == 4 && routingIndex == 35 && oePolarity == 0 && dataPolarity == 0)
        {
            // Matches only when both polarities are already 0, as cases 1 and 57 arrange, or as
            // SetData restores from offsets 88 and 89 before calling here. The branch leaves those
            // two fields untouched and reports select 1.
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = 1;
            have138Code = 1;

            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x0c;
            unitData[0x03] = 0x08;

            unitData[0x04] = 0x04;
            unitData[0x05] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 0) {
            // Reached by select indices 0 and 8 (routing 8 - 8 = 0), and reports 0 for both.
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = 0;
            have138Code = 1;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x0c;
            unitData[0x03] = 0x08;

            unitData[0x04] = 0x04;
            unitData[0x05] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 1) {
            // Select indices 4 and 9 both land here, and it reports 4. Its table is shorter than
            // routing 0's: unitData[1] is 2, followed by 0x04 and 0x00.
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = 4;
            have138Code = 1;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x02] = 0x04;
            unitData[0x03] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 2) {
            // The only branch that sets abcdAsOE to 1 and abcdOEValue to 15, and the only one with
            // unitWidth 16 among the first five routings. It reports 10. Branches such as routing
            // 0 do not reset these two fields, so their values stay until another branch or
            // SetData assigns them.
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = 10;
            have138Code = 0;
            abcdAsOE = 1;
            abcdOEValue = 15;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x08;
            unitData[0x03] = 0x09;

            unitData[0x04] = 0x00;
            unitData[0x05] = 0x01;

            abcdData[0] = 0x0e;
            abcdData[1] = 0x0d;
            abcdData[2] = 0x0b;
            abcdData[3] = 0x07;
        } else if (scanTypeIndex == 4 && routingIndex == 3) {
            // Routing 3 (select 11) fills sixteen table entries after unitData[0] and unitData[1],
            // at indices 2 to 0x11. Those are the highest indices any branch writes.
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = 11;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;
            unitData[0x02] = 0x30;
            unitData[0x03] = 0x20;

            unitData[0x04] = 0x31;
            unitData[0x05] = 0x21;

            unitData[0x06] = 0x32;
            unitData[0x07] = 0x22;

            unitData[0x08] = 0x33;
            unitData[0x09] = 0x23;

            unitData[0x0A] = 0x10;
            unitData[0x0B] = 0x00;

            unitData[0x0C] = 0x11;
            unitData[0x0D] = 0x01;

            unitData[0x0E] = 0x12;
            unitData[0x0F] = 0x02;

            unitData[0x10] = 0x13;
            unitData[0x11] = 0x03;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 4) {
            // Reached by select 6 and select 12; it reports 6.
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = 6;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x08;

            unitData[0x04] = 0x01;
            unitData[0x05] = 0x09;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 5)
        {
            // For routings 5 to 31, each branch reports routingIndex + 8, which reverses
            // setAllRoutingIndex's 8-to-39 range. Routing 5 reports 13, and routing 31 reports 39.
            scanType = 4;
            dataRows = 12;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 24;

            unitData[0x00] = 0x18;
            unitData[0x01] = 0x09;

            unitData[0x02] = 0x18;
            unitData[0x03] = 0x0C;

            unitData[0x00 + 4] = 0;
            unitData[0x01 + 4] = 0x19;
            unitData[0x02 + 4] = 0x0D;
            unitData[0x03 + 4] = 0x01;

            unitData[0x00 + 4 * 2] = 0x1A;
            unitData[0x01 + 4 * 2] = 0x0E;
            unitData[0x02 + 4 * 2] = 0x02;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 6) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x0] = 0x20;
            unitData[0x1] = 0x10;
            unitData[0x2] = 0x20;
            unitData[0x3] = 0x30;

            unitData[0x0 + 4] = 0x21;
            unitData[0x1 + 4] = 0x31;
            unitData[0x2 + 4] = 0x22;
            unitData[0x3 + 4] = 0x32;

            unitData[0x0 + 4 * 2] = 0x23;
            unitData[0x1 + 4 * 2] = 0x33;

            unitData[0x0 + 4 * 2 + 2] = 0x00;
            unitData[0x1 + 4 * 2 + 2] = 0x10;
            unitData[0x2 + 4 * 2 + 2] = 0x01;
            unitData[0x3 + 4 * 2 + 2] = 0x11;

            unitData[0x0 + 4 * 3 + 2] = 0x02;
            unitData[0x1 + 4 * 3 + 2] = 0x12;

            unitData[0x0 + 4 * 3 + 4] = 0x03;
            unitData[0x1 + 4 * 3 + 4] = 0x13;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 7) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x0] = 0x08;
            unitData[0x1] = 0x04;
            unitData[0x2] = 0x00;
            unitData[0x3] = 0x04;

            unitData[0x0 + 4] = 0x08;
            unitData[0x1 + 4] = 0x0C;

            unitData[0x2 + 4] = 0x00;
            unitData[0x3 + 4] = 0x00;

            unitData[0x0 + 4 * 2] = 0x00;
            unitData[0x1 + 4 * 2] = 0x00;

            unitData[0x0 + 4 * 2 + 2] = 0x00;
            unitData[0x1 + 4 * 2 + 2] = 0x00;

            unitData[0x0 + 4 * 3] = 0x00;
            unitData[0x1 + 4 * 3] = 0x00;

            unitData[0x0 + 4 * 3 + 2] = 0x00;
            unitData[0x1 + 4 * 3 + 2] = 0x00;

            unitData[0x0 + 4 * 3 + 4] = 0x00;
            unitData[0x1 + 4 * 3 + 4] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 8) {
            scanType = 4;
            dataRows = 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = routingIndex + 8;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x0] = 0x08;
            unitData[0x1] = 0x02;

            unitData[0x0 + 2] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        }
        else if (scanTypeIndex == 4 && routingIndex == 9)
        {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;
            unitData[0x02] = 0x20;
            unitData[0x03] = 0x30;

            unitData[0x00 + 4] = 0x21;
            unitData[0x01 + 4] = 0x31;
            unitData[0x02 + 4] = 0x22;
            unitData[0x03 + 4] = 0x32;

            unitData[0x00 + 4 * 2] = 0x23;
            unitData[0x01 + 4 * 2] = 0x33;
            unitData[0x02 + 4 * 2] = 0x00;
            unitData[0x03 + 4 * 2] = 0x10;

            unitData[0x00 + 4 * 3] = 0x01;
            unitData[0x01 + 4 * 3] = 0x11;
            unitData[0x02 + 4 * 3] = 0x02;
            unitData[0x03 + 4 * 3] = 0x12;

            unitData[0x00 + 4 * 4] = 0x03;
            unitData[0x01 + 4 * 4] = 0x13;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        }
        else if (scanTypeIndex == 4 && routingIndex == 10)
        {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;
            unitData[0x02] = 0x03;
            unitData[0x03] = 0x13;

            unitData[0x00 + 4] = 0x02;
            unitData[0x01 + 4] = 0x12;
            unitData[0x02 + 4] = 0x01;
            unitData[0x03 + 4] = 0x11;

            unitData[0x00 + 4 * 2] = 0x00;
            unitData[0x01 + 4 * 2] = 0x10;
            unitData[0x02 + 4 * 2] = 0x23;
            unitData[0x03 + 4 * 2] = 0x33;

            unitData[0x00 + 4 * 3] = 0x22;
            unitData[0x01 + 4 * 3] = 0x32;
            unitData[0x02 + 4 * 3] = 0x21;
            unitData[0x03 + 4 * 3] = 0x31;

            unitData[0x00 + 4 * 4] = 0x20;
            unitData[0x01 + 4 * 4] = 0x30;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        }
        else if (scanTypeIndex == 4 && routingIndex == 11)
        {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;

            unitData[0x02] = 0x10;
            unitData[0x03] = 0x00;
            unitData[0x00 + 4] = 0x11;
            unitData[0x01 + 4] = 0x01;

            unitData[0x02 + 4] = 0x12;
            unitData[0x03 + 4] = 0x02;
            unitData[0x00 + 4 * 2] = 0x13;
            unitData[0x01 + 4 * 2] = 0x03;

            unitData[0x02 + 4 * 2] = 0x30;
            unitData[0x03 + 4 * 2] = 0x20;
            unitData[0x00 + 4 * 3] = 0x31;
            unitData[0x01 + 4 * 3] = 0x21;

            unitData[0x02 + 4 * 3] = 0x32;
            unitData[0x03 + 4 * 3] = 0x22;
            unitData[0x00 + 4 * 4] = 0x33;
            unitData[0x01 + 4 * 4] = 0x23;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 12){
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x18;
            unitData[0x03] = 0x10;

            unitData[0x00 + 4] = 0x19;
            unitData[0x01 + 4] = 0x11;

            unitData[0x02 + 4] = 0x08;
            unitData[0x03 + 4] = 0x00;

            unitData[0x00 + 4 * 2] = 0x09;
            unitData[0x01 + 4 * 2] = 0x01;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 13){
            scanType = 4;
            dataRows = 16;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = routingIndex + 8;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x18;
            unitData[0x03] = 0x11;

            unitData[0x00 + 4] = 0x19;
            unitData[0x01 + 4] = 0x00;

            unitData[0x02 + 4] = 0x08;
            unitData[0x03 + 4] = 0x01;

            unitData[0x00 + 4 * 2] = 0x09;
            unitData[0x01 + 4 * 2] = 0x00;


            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 14){
            scanType = 4;
            dataRows = 16;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = routingIndex + 8;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x08;
            unitData[0x03] = 0x00;

            unitData[0x00 + 4] = 0x09;
            unitData[0x01 + 4] = 0x01;

            unitData[0x02 + 4] = 0x18;
            unitData[0x03 + 4] = 0x10;

            unitData[0x00 + 4 * 2] = 0x19;
            unitData[0x01 + 4 * 2] = 0x11;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 15) {
            scanType = 4;
            dataRows = 16;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = routingIndex + 8;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x08;
            unitData[0x03] = 0x08;

            unitData[0x00 + 4] = 0x01;
            unitData[0x01 + 4] = 0x09;

            unitData[0x02 + 4] = 0x10;
            unitData[0x03 + 4] = 0x18;

            unitData[0x00 + 4 * 2] = 0x11;
            unitData[0x01 + 4 * 2] = 0x19;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 16) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x18;
            unitData[0x03] = 0x19;

            unitData[0x00 + 4] = 0x10;
            unitData[0x01 + 4] = 0x11;

            unitData[0x02 + 4] = 0x08;
            unitData[0x03 + 4] = 0x09;

            unitData[0x00 + 4 * 2] = 0x00;
            unitData[0x01 + 4 * 2] = 0x01;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 17) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x09;

            unitData[0x02 + 4] = 0x10;
            unitData[0x03 + 4] = 0x11;

            unitData[0x00 + 4 * 2] = 0x18;
            unitData[0x01 + 4 * 2] = 0x19;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 18) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;

            unitData[0x02] = 0x30;
            unitData[0x03] = 0x31;

            unitData[0x00 + 4] = 0x32;
            unitData[0x01 + 4] = 0x33;

            unitData[0x02 + 4] = 0x20;
            unitData[0x03 + 4] = 0x21;

            unitData[0x00 + 4 * 2] = 0x22;
            unitData[0x01 + 4 * 2] = 0x23;

            unitData[0x02 + 4 * 2] = 0x10;
            unitData[0x03 + 4 * 2] = 0x11;
            unitData[0x00 + 4 * 3] = 0x12;
            unitData[0x01 + 4 * 3] = 0x13;

            unitData[0x02 + 4 * 3] = 0x00;
            unitData[0x03 + 4 * 3] = 0x01;
            unitData[0x00 + 4 * 4] = 0x02;
            unitData[0x01 + 4 * 4] = 0x03;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 19) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x10;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;

            unitData[0x00 + 4] = 0x02;
            unitData[0x01 + 4] = 0x03;

            unitData[0x02 + 4] = 0x10;
            unitData[0x03 + 4] = 0x11;

            unitData[0x00 + 4 * 2] = 0x12;
            unitData[0x01 + 4 * 2] = 0x13;

            unitData[0x02 + 4 * 2] = 0x20;
            unitData[0x03 + 4 * 2] = 0x21;
            unitData[0x00 + 4 * 3] = 0x22;
            unitData[0x01 + 4 * 3] = 0x23;

            unitData[0x02 + 4 * 3] = 0x30;
            unitData[0x03 + 4 * 3] = 0x31;
            unitData[0x00 + 4 * 4] = 0x32;
            unitData[0x01 + 4 * 4] = 0x33;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 20) {

            // Builds the same unitData table as routing 16, but with have138Code 0 instead of 1.
            // The general images for selects 24 and 28 can therefore differ at offsets 67 and 84.
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x18;
            unitData[0x03] = 0x19;

            unitData[0x00 + 4] = 0x10;
            unitData[0x01 + 4] = 0x11;

            unitData[0x02 + 4] = 0x08;
            unitData[0x03 + 4] = 0x09;

            unitData[0x00 + 4 * 2] = 0x00;
            unitData[0x01 + 4 * 2] = 0x01;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 21) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x09;

            unitData[0x02 + 4] = 0x10;
            unitData[0x03 + 4] = 0x11;

            unitData[0x00 + 4 * 2] = 0x18;
            unitData[0x01 + 4 * 2] = 0x19;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 22) {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x04;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 23)
        {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x00 + 2] = 0x04;
            unitData[0x01 + 2] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        }
        else if (scanTypeIndex == 4 && routingIndex == 24) {
            // Like routing 22, but with have138Code 0, and with abcdData entries 14, 13, 11 and 11
            // in place of 0 to 3.
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x04;
            abcdData[0] = 14;
            abcdData[1] = 13;
            abcdData[2] = 11;
            abcdData[3] = 11;
        } else if (scanTypeIndex == 4 && routingIndex == 25) {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x08;
            unitData[0x01 + 2] = 0x09;

            unitData[0x00 + 4] = 0x00;
            unitData[0x01 + 4] = 0x01;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 26) {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x01;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x09;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 27)
        {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x01;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x09;

            abcdData[0] = 14;
            abcdData[1] = 13;
            abcdData[2] = 11;
            abcdData[3] = 11;
        }
        else if (scanTypeIndex == 4 && routingIndex == 28)
        {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            ltPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x0C;
            unitData[0x01 + 2] = 0x08;

            unitData[0x00 + 4] = 0x04;
            unitData[0x01 + 4] = 0x00;

            abcdData[0] = 14;
            abcdData[1] = 13;
            abcdData[2] = 11;
            abcdData[3] = 11;
        } else if (scanTypeIndex == 4 && routingIndex == 29) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x04;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x0C;

            abcdData[0] = 14;
            abcdData[1] = 13;
            abcdData[2] = 11;
            abcdData[3] = 11;
        } else if (scanTypeIndex == 4 && routingIndex == 30) {
            scanType = 4;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x08;
            unitData[0x01 + 2] = 0x0C;

            unitData[0x00 + 4] = 0x00;
            unitData[0x01 + 4] = 0x04;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 31) {
            scanType = 4;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 8;
            have138Code = 0;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            abcdAsOE = 0;
            dataDirection = 0;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x20;
            unitData[0x01] = 0x08;

            unitData[0x00 + 2] = 0x10;
            unitData[0x01 + 2] = 0x11;

            unitData[0x00 + 4] = 0x00;
            unitData[0x01 + 4] = 0x01;

            unitData[0x00 + 6] = 0x12;
            unitData[0x01 + 6] = 0x13;

            unitData[0x00 + 8] = 0x02;
            unitData[0x01 + 8] = 0x03;

            abcdData[0] = 14;
            abcdData[1] = 13;
            abcdData[2] = 11;
            abcdData[3] = 7;
        } else if (scanTypeIndex == 4 && routingIndex == 32) {
            // Reports 52. It assigns neither have138Code, ckPolarity nor abcdPolarity, so those
            // keep their earlier values. unitData[0] is copied from the unitWidth just set, 16.
            allRoutingSelectIndex = 52;
            scanType = 4;
            dataRows = 8;
            unitWidth = 16;
            abcdAsOE = 0;
            abcdOEValue = 0;
            dataDirection = 0;
            oePolarity = 1;
            dataPolarity = 1;
            ltPolarity = 1;

            unitData[0x00] = unitWidth;
            unitData[0x01] = 0x04;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x01;

            unitData[0x00 + 4] = 0x08;
            unitData[0x01 + 4] = 0x09;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 4 && routingIndex == 33) {
            // Reports 53, with oe and data polarity 0. Like routing 32, it leaves have138Code,
            // ckPolarity and abcdPolarity as they were.
            allRoutingSelectIndex = 53;
            scanType = 4;
            dataRows = 8;
            unitWidth = 8;
            abcdAsOE = 0;
            abcdOEValue = 0;
            dataDirection = 0;

            oePolarity = 0;
            dataPolarity = 0;

            ltPolarity = 1;

            unitData[0x00] = unitWidth;
            unitData[0x01] = 0x02;

            unitData[0x00 + 2] = 0x00;
            unitData[0x01 + 2] = 0x04;

            unitData[0x00 + 4] = 0x01;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else if (scanTypeIndex == 8 && routingIndex == 0) {
            // The scan-8 branches report routingIndex + 40, matching setAllRoutingIndex's 40-to-46
            // range. Each fills abcdData entries 0 to 7 with the values 0 to 7.
            scanType = 8;
            dataRows = 8;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity =1;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x01;

            unitData[0x02] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;
        } else if (scanTypeIndex == 8 && routingIndex == 1) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 16;
            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;

            unitData[0x04] = 0x10;
            unitData[0x05] = 0x11;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;
        } else if (scanTypeIndex == 8 && routingIndex == 2) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 16;

            unitData[0x00] = 0x10;
            unitData[0x01] = 0x04;

            unitData[0x02] = 0x10;
            unitData[0x03] = 0x11;

            unitData[0x04] = 0x00;
            unitData[0x05] = 0x01;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;

        } else if (scanTypeIndex == 8 && routingIndex == 3) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;
            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x02] = 0x08;
            unitData[0x03] = 0x00;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;

        } else if (scanTypeIndex == 8 && routingIndex == 4) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x08;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;

        } else if (scanTypeIndex == 8 && routingIndex == 5) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 32;

            // Written as 0x08 * 4 = 32 (0x20), equal to unitWidth. The entries 0x08 * 4 + 1 to + 3
            // below become 33 to 35.
            unitData[0x00] = 0x08 * 4;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x08 * 4;
            unitData[0x03] = 0x08 * 4 + 1;

            unitData[0x00 + 4] = 0x08 * 4 + 2;
            unitData[0x01 + 4] = 0x08 * 4 + 3;

            unitData[0x02 + 4] = 0x00;
            unitData[0x03 + 4] = 0x01;

            unitData[0x00 + 2 * 4] = 0x02;
            unitData[0x01 + 2 * 4] = 0x03;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;

        } else if (scanTypeIndex == 8 && routingIndex == 6) {
            scanType = 8;
            dataRows = 16;
            allRoutingSelectIndex = routingIndex + 40;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdAsOE = 0;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 32;

            unitData[0x00] = 0x08 * 4;
            unitData[0x01] = 0x08;

            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;

            unitData[0x00 + 4] = 0x02;
            unitData[0x01 + 4] = 0x03;

            unitData[0x02 + 4] = 0x08 * 4 + 0;
            unitData[0x03 + 4] = 0x08 * 4 + 1;

            unitData[0x00 + 2 * 4] = 0x08 * 4 + 2;
            unitData[0x01 + 2 * 4] = 0x08 * 4 + 3;

            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;
        } else if (scanTypeIndex == 16 && routingIndex == 0) {
            // Reached by selects 5 and 51; it reports 5 and fills all sixteen abcdData entries.
            scanType = 16;
            dataRows = 16;
            allRoutingSelectIndex = 5;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x01;
            unitData[0x02] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
            abcdData[6] = 6;
            abcdData[7] = 7;
            abcdData[8] = 8;
            abcdData[9] = 9;
            abcdData[10] = 10;
            abcdData[11] = 11;
            abcdData[12] = 12;
            abcdData[13] = 13;
            abcdData[14] = 14;
            abcdData[15] = 15;
        } else if (scanTypeIndex == 1 && routingIndex == 0) {
            // Select 47, with unitWidth 4. Its abcdData assignments write 0 to entries 0 to 2, the
            // same value the fresh array already holds.
            scanType = 1;
            dataRows = 8;
            allRoutingSelectIndex = 47;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 4;

            unitData[0x00] = 0x04;
            unitData[0x01] = 0x08;
            unitData[0x02] = 0x00;
            unitData[0x03] = 0x01;
            unitData[0x04] = 0x02;
            unitData[0x05] = 0x03;
            unitData[0x06] = 0x04;
            unitData[0x07] = 0x05;
            unitData[0x08] = 0x06;
            unitData[0x09] = 0x07;
            abcdData[0] = 0;
            abcdData[1] = 0;
            abcdData[2] = 0;
        } else if (scanTypeIndex == 6 && routingIndex == 0) {
            // Select 50. GetData treats this number specially: it writes 0 at offset 85 instead of
            // abcdAsOE, and 1 at offset 91 instead of ckPolarity unless rgConnect is set.
            scanType = 6;
            dataRows = 12;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = 50;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x02;
            unitData[0x02] = 0x06;
            unitData[0x03] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
            abcdData[5] = 5;
        } else if (scanTypeIndex == 3 && routingIndex == 0) {
            // Select 48, scan type 3, with three abcdData entries.
            scanType = 3;
            dataRows = 12;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            allRoutingSelectIndex = 48;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 8;

            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;
            unitData[0x02] = 0x09;
            unitData[0x03] = 0x06;
            unitData[0x04] = 0x03;
            unitData[0x05] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
        } else if (scanTypeIndex == 5 && routingIndex == 0) {
            // Select 49. unitWidth is 20, and unitData[0] holds the same 20 (0x14).
            scanType = 5;
            dataRows = 10;
            allRoutingSelectIndex = 49;
            have138Code = 1;
            oePolarity = 0;
            dataPolarity = 0;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 20;

            unitData[0x00] = 0x14;
            unitData[0x01] = 0x0A;
            unitData[0x02] = 0x00;
            unitData[0x03] = 0x19;
            unitData[0x04] = 0x01;
            unitData[0x05] = 0x02;
            unitData[0x06] = 0x1A;
            unitData[0x07] = 0x1B;
            unitData[0x08] = 0x03;
            unitData[0x09] = 0x04;
            unitData[0x0A] = 0x1C;
            unitData[0x0B] = 0x1D;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
            abcdData[4] = 4;
        } else if (scanTypeIndex == 4 && routingIndex == 34 && dataRows == 32) {
            // GetData does not read these fields for select 54. It emits a fixed image in which
            // only offsets 66 and 67 come from fields, so the assignments here show up only
            // through the fields themselves.
            allRoutingSelectIndex = 54;

            scanType = 4;
            dataRows = 32;
            unitWidth = 8;

            unitData[0x00]=0x20;    unitData[0x01]=0x08;
            unitData[0x02]=0x18;    unitData[0x03]=0x1C;
            unitData[0x04]=0x10;     unitData[0x05]=0x14;
            unitData[0x06]=0x08;     unitData[0x07]=0x0C;
            unitData[0x08]=0x00;    unitData[0x09]=0x04;
            abcdData[0] = 0;abcdData[1] = 1;abcdData[2] = 2;abcdData[3] = 3;
            oePolarity = 0;dataPolarity = 0;
            ltPolarity = 1;abcdPolarity = 1;ckPolarity = 1;
            dataDirection = 0;abcdAsOE = 0;abcdOEValue = 0;
            have138Code = 1;

        } else if (have138Code == (byte) 0x80) {
            // Reached for scan 1 with routing 1 (selects 2 and 55), and for any pair that matches
            // no branch above while have138Code is 0x80. Because it sets have138Code to 0, a
            // second DefaultSetting call with the same pair drops to the last branch.
            // allRoutingSelectIndex stays 2 there, so GetData still emits the select-2 image.
            allRoutingSelectIndex = 2;
            scanType = 1;
            dataRows = 16;
            unitWidth = 8;
            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;
            unitData[0x02] = 0x0C;
            unitData[0x03] = 0x08;
            unitData[0x04] = 0x04;
            abcdAsOE = 0;
            have138Code = 0;
            dataDirection = 0;
            oePolarity = 1;
            dataPolarity = 1;
            ltPolarity = 1;
        } else if (have138Code == (byte) 0x81) {
            // Mirror of the 0x80 branch for 0x81. It reports select 3 and also resets have138Code
            // to 0.
            allRoutingSelectIndex = 3;
            scanType = 1;
            dataRows = 16;
            unitWidth = 8;
            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;
            unitData[0x02] = 0x0C;
            unitData[0x03] = 0x08;
            unitData[0x04] = 0x04;
            abcdAsOE = 0;
            have138Code = 0;
            dataDirection = 0;
            oePolarity = 1;
            dataPolarity = 1;
            ltPolarity = 1;
        } else if (have138Code == (byte) 0x90 && scanTypeIndex == 4 && routingIndex == 36) {
            // Needs have138Code 0x90 together with scan 4 and routing 36, as cases 7 and 58 set.
            // It keeps 0x90, so a repeated DefaultSetting call takes this branch again. It leaves
            // oePolarity and dataPolarity as they were.
            allRoutingSelectIndex = 7;
            scanType = 4;
            dataRows = 16;
            have138Code = (byte) 0x90;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;
            unitWidth = 32;
            unitData[0x00] = 0x20;
            unitData[0x01] = 0x04;
            unitData[0x02] = 0x0C;
            unitData[0x03] = 0x08;
            unitData[0x04] = 0x04;
            unitData[0x05] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        } else {
            // Fallback for any combination not matched above, for example scan 4 with routing 35
            // and a polarity of 1 while have138Code is 1. It rebuilds the scan-4 routing-0 table
            // but does not assign allRoutingSelectIndex, so the earlier number stays.
            scanType = 4;

            dataRows = 16;
            have138Code = 1;
            oePolarity = 1;
            dataPolarity = 1;
            ckPolarity = 1;
            abcdPolarity = 1;
            rowOrder = 0;

            unitWidth = 8;
            unitData[0x00] = 0x08;
            unitData[0x01] = 0x04;
            unitData[0x02] = 0x0C;
            unitData[0x03] = 0x08;
            unitData[0x04] = 0x04;
            unitData[0x05] = 0x00;
            abcdData[0] = 0;
            abcdData[1] = 1;
            abcdData[2] = 2;
            abcdData[3] = 3;
        }

    }

    public void SetReoutingIndex(int routingIndex) {
        // Intentionally left empty.
    }

    /**
     * Builds a 93-byte image. Offset 0 holds the scan type and 1 the data rows; 2 to 67 hold
     * unitData and 68 to 83 hold abcdData. Offsets 84 to 92 hold have138Code, abcdAsOE,
     * abcdOEValue, dataDirection, then the oe, data, abcd, clock and latch polarities. Selects 54,
     * 2/55 and 3/56 emit fixed images of the same shape, so SetData can read any of them.
     */
    public byte[] GetData() {
        List<Byte> buff = new ArrayList<>();
        int iSelectType = this.allRoutingSelectIndex;
        // Fixed image for select 54. Only scanTypeIndex and routingIndex, at offsets 66 and 67,
        // come from fields. Byte 1 is 32, so SetData reads dataRows 32 and reaches the select-54
        // branch.
        if (iSelectType == 54)
        {
            buff.add((byte) 4);
            buff.add((byte) 32);
            buff.add((byte) 8);
            buff.add((byte) 8);

            buff.add((byte) 24);
            buff.add((byte) 28);
            buff.add((byte) 16);
            buff.add((byte) 20);

            buff.add((byte) 8);
            buff.add((byte) 12);
            buff.add((byte) 0);
            buff.add((byte) 4);

            // 54 zeros fill offsets 12 to 65, so the pair lands at 66 and 67, as in the general
            // layout.
            for (int i = 0; i < 54; i++) {
                buff.add((byte) 0);
            }

            buff.add(this.scanTypeIndex);
            buff.add((byte) this.routingIndex);

            buff.add((byte) 0);
            buff.add((byte) 1);
            buff.add((byte) 2);
            buff.add((byte) 3);

            for (int i = 0; i < 12; i++) {
                buff.add((byte) 0);
            }

            // Offsets 84 to 92: have138Code 1; then abcdAsOE, abcdOEValue, dataDirection, oe and
            // data polarity all 0; abcd polarity 1, clock 0 and latch 1.
            buff.add((byte) 1);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);

            buff.add((byte) 1);
            buff.add((byte) 0);
            buff.add((byte) 1);
        } else if (iSelectType == 55 || iSelectType == 2) {
            buff.add((byte) 1);
            buff.add((byte) 16);
            buff.add((byte) 8);
            buff.add((byte) 4);

            buff.add((byte) 8);
            buff.add((byte) 4);
            buff.add((byte) 12);
            buff.add((byte) 8);

            buff.add((byte) 4);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);

            for (int i = 0; i < 54; i++) {
                buff.add((byte) 0);
            }

            // After setAllRoutingIndex(2) these are 1 and 1. SetData reads them back as the pair
            // that, finding no pair branch, leaves the choice to have138Code.
            buff.add(this.scanTypeIndex);
            buff.add((byte) this.routingIndex);

            buff.add((byte) 1);
            buff.add((byte) 1);
            buff.add((byte) 0);
            buff.add((byte) 0);

            for (int i = 0; i < 12; i++) {
                buff.add((byte) 0);
            }

            // Offset 84. (byte) -128 is 0x80, which SetData restores as have138Code, so
            // DefaultSetting takes the 0x80 branch.
            buff.add((byte) -128); //h80

            // Offsets 85 to 91 are zero, including the oe, data, abcd and clock polarities. Offset
            // 92, the latch polarity, is the 1 that follows.
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);

            buff.add((byte) 1);
        } else if (iSelectType == 56 || iSelectType == 3) {
            buff.add((byte) 1);
            buff.add((byte) 16);
            buff.add((byte) 8);
            buff.add((byte) 4);

            buff.add((byte) 8);
            buff.add((byte) 4);
            buff.add((byte) 12);
            buff.add((byte) 8);

            buff.add((byte) 4);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);

            for (int i = 0; i < 54; i++) {
                buff.add((byte) 0);
            }

            buff.add(this.scanTypeIndex);
            buff.add((byte) this.routingIndex);

            buff.add((byte) 1);
            buff.add((byte) 1);
            buff.add((byte) 0);
            buff.add((byte) 0);

            for (int i = 0; i < 12; i++) {
                buff.add((byte) 0);
            }

            buff.add((byte) -127); //h81

            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);
            buff.add((byte) 0);

            buff.add((byte) 1);
        } else {
            buff.add(this.scanTypeIndex);
            buff.add(this.dataRows);
            // Writes all 66 entries, so unitData[0x40] and unitData[0x41] land at offsets 66 and
            // 67.
            for (int i = 0; i < unitData.length; i++) {
                buff.add(unitData[i]);
            }
            for (int i = 0; i < abcdData.length; i++) {
                buff.add(abcdData[i]);
            }

            // Offset 84 holds whatever DefaultSetting left, for example 0 after the 0x80 branch,
            // or 0x90 for select 7.
            buff.add(this.have138Code);
            // For select 50, offset 85 always gets 0, whatever abcdAsOE holds.
            if(this.allRoutingSelectIndex==50)
            {
                buff.add((byte)0);
            }
            else
            {
                buff.add(this.abcdAsOE);
            }
            buff.add(this.abcdOEValue);

            buff.add(this.dataDirection);

            buff.add(this.oePolarity);
            buff.add(this.dataPolarity);

            buff.add(this.abcdPolarity);

            // Offset 91 gets 3 when rgConnect is set; otherwise it gets 1 for select 50, or
            // ckPolarity for any other select. SetData turns a 3 back into rgConnect.
            if (rgConnect) {
                buff.add((byte) 0x03);
            } else {
                if(this.allRoutingSelectIndex==50)
                {
                    buff.add((byte)1);
                }
                else
                {
                    buff.add(ckPolarity);
                }
            }
            buff.add(this.ltPolarity);
        }

        // Unboxes the list into an array of the same length, 93 for each of the four layouts.
        byte[] buff2 = new byte[buff.size()];
        for (int i = 0; i < buff.size(); i++) {
            buff2[i] = buff.get(i);
        }
        return buff2;
    }

    /**
     * Loads a buffer in the form GetData produces. Reads reach index 92, so an array
     * shorter than 93 bytes throws ArrayIndexOutOfBoundsException. The fields read before the
     * failing index keep their new values, which leaves a partial load. A null array throws
     * NullPointerException.
     */
    public void SetData(byte[] data) {
        int index = 0;
        // Offset 0 holds scanTypeIndex in GetData's layouts, but it is read into scanType here.
        // DefaultSetting then reassigns scanType, and unitWidth, which is read from offset 2.
        this.scanType = data[index++];
        this.dataRows = data[index++];
        this.unitWidth = data[index++];
        // byte 3 is skipped
        index++;
        // Copies offsets 4 to 67 into unitData[0] to unitData[63]. index ends at 68, where
        // abcdData starts in the image.
        for (int i = 0; i < 16 * 4; i++) {
            unitData[i] = data[index++];
        }
        // Reads offsets 68 to 83, which leaves index at 84, the have138Code offset.
        for (int i = 0; i < 16; i++) {
            abcdData[i] = data[index++];
        }

        // have138Code, dataRows and the index pair must be in place before DefaultSetting() runs,
        // because they pick its branch. Output of GetData for select index 2 reads back as scan 1,
        // routing 1 and have138Code -128 (0x80), and only the 0x80 branch matches that. Output for
        // select index 54 reads back as dataRows 32 with routing 34, and only the select-54
        // branch matches that.
        this.have138Code = data[index++];
        // Offsets 85 to 87, read in sequence. index stops at 88, and the reads that follow use
        // fixed offsets instead.
        this.abcdAsOE = data[index++];
        this.abcdOEValue = data[index++];

        this.dataDirection = data[index++];

        // the clock polarity byte is applied after DefaultSetting()
        int ckIndex = 91;
        this.abcdPolarity = data[90];
        this.ltPolarity = data[92];

        // The pair is the key DefaultSetting branches on. It is read from unitData's last two
        // slots, where GetData placed it.
        this.scanTypeIndex = data[66];
        this.routingIndex = data[67];
        // Loaded before DefaultSetting so that the routing-35 branch can test whether both are 0.
        // The select-1 image, for example, has 0 at offsets 88 and 89.
        this.oePolarity = data[88];
        this.dataPolarity = data[89];
        DefaultSetting();

        // Assigned again because most branches overwrite both fields. This way the image's values
        // take precedence over the branch defaults.
        this.oePolarity = data[88];
        this.dataPolarity = data[89];
        ckPolarity = data[ckIndex];

        // A clock byte of 3 is the value GetData writes when rgConnect is set; ckPolarity also
        // keeps the 3.
        if(ckPolarity == 3)
        {
            rgConnect = true;
        }
        // Only 0 and values above 4 are replaced with 1. A value of 4 stays, and so does a
        // negative byte such as -1, because it is not above 4.
        if(ltPolarity==0||ltPolarity>4)
        {
            ltPolarity = 1;
        }
    }

    /**
     * Serializes through GetData, so the text follows the same layout choice. Each byte becomes a
     * signed decimal followed by a comma, so a new instance gives "4,16,8,4,...,1," with a
     * trailing comma, and 0x80 appears as -128.
     */
    public String GetUnitDataString() {
        byte[] data = GetData();
        String ret = "";
        for (int i = 0; i < data.length; i++) {
            ret += String.valueOf(data[i]) + ",";
        }
        return ret;
    }

    /**
     * Parses the GetUnitDataString form. Each field must be a signed decimal byte (-128..127) with
     * no spaces. A field like "200", " 5" or an empty one, including the whole string being empty,
     * makes Byte.valueOf throw before SetData is reached, so nothing changes. An exception inside
     * SetData, such as from fewer than 93 values, is also swallowed but leaves the fields read
     * before it changed.
     */
    public void SetStringData(String data) {
        try {
            // String.split drops trailing empty strings, so the trailing comma from
            // GetUnitDataString adds no field, and 93 values yield a 93-byte array.
            String[] dataStrings = data.split(",");
            byte[] buff = new byte[dataStrings.length];
            for (int i = 0; i < dataStrings.length; i++) {
                // Byte.valueOf parses base 10 within -128 to 127, which matches the signed
                // decimals GetUnitDataString writes.
                buff[i] = Byte.valueOf(dataStrings[i]);
            }
            SetData(buff);
        } catch (Exception ex) {
            // malformed input is ignored
        }
    }
}
