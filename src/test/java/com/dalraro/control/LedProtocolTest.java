/*
 * Robolectric tests of LedProtocol's byte formats. They cover parsing a find-device reply into a
 * panel, rebuilding the routing layout when the select index changes, reading a saved program file
 * back into packets, and splitting pixel levels into bit planes. The find-reply test builds its
 * reply from the protocol's own panel block, so the writing and parsing sides are checked against
 * each other. LedProject and LedControl.phone_info are shared static state, so tests either set
 * what they need first or restore it afterwards.
 */
package com.dalraro.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedProtocolTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void findReplyGivesThePanelItDescribes() {
        LedPanel card = new LedPanel();
        card.LedModel = "ZH-W1";
        card.setWidth(320);
        card.setHeight(48);
        card.setColorListIndex(1);
        card.getRoutingSetting().setAllRoutingIndex(12);
        card.getRoutingSetting().setOePolarity((byte) 0);
        LedProject.getInstance().setPanel(card);
        LedProtocol.getInstance().ChangePanel(card);
        // The find reply carries the same panel block as Send_PanelParam, with the version bytes.
        byte[] reply = LedProtocol.getInstance().GetPanelParamData_ForLoad();
        // Only these bytes are overwritten. The rest is the block built from the card configured
        // above, so each parsed field can be compared with that card.
        reply[0] = 0x79;
        reply[4] = 0x12;
        reply[19] = 2;
        reply[20] = 1;
        reply[21] = 2;
        reply[22] = 30;
        reply[23] = 5;

        LedPanel panel = LedProtocol.GetPanelFromFindDeviceData(reply, new LedPanel());

        assertEquals("ZH-W1", panel.LedModel);
        assertEquals("2.3.35.", panel.LedVersion);
        assertEquals(320, panel.getWidth());
        assertEquals(48, panel.getHeight());
        assertEquals(card.colorList, panel.colorList);
        // The routing data must come back byte for byte, including the index of 12 and the OE
        // polarity of 0 set on the card.
        assertArrayEquals(card.getRoutingSetting().GetData(), panel.getRoutingSetting().GetData());
    }

    @Test
    public void selectIndexAfterSelect54GetsItsOwnLayout() {
        LedRoutingSetting routing = new LedRoutingSetting();
        routing.setAllRoutingIndex(54);
        routing.setAllRoutingIndex(7);
        LedRoutingSetting fresh = new LedRoutingSetting();
        fresh.setAllRoutingIndex(7);
        assertEquals(7, routing.getAllRoutingSelectIndex());
        // the layout: header, tables and the index pair (the polarities keep select 54's values)
        assertArrayEquals(Arrays.copyOf(fresh.GetData(), 88), Arrays.copyOf(routing.GetData(), 88));
    }

    @Test
    public void pcFileWithANearlyFullLastDataPacketKeepsItsData() throws Exception {
        byte[] data = new byte[500];
        Arrays.fill(data, (byte) 1);
        byte[][] frames = {
                LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_Start, 0, new byte[19]),
                LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_DisData, 0, data),
                LedProtocol.getInstance().GetSingleCmdDataList(LedCmdType.Send_Off),
        };
        // The file is a 1024-byte header followed by 526-byte records. Header bytes 0 and 1 hold
        // 526 little-endian: 526 is 0x020E, written as 0x0E and then 0x02.
        File file = tmp.newFile("program.zhw");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[1024];
            header[0] = (byte) (526 & 0xFF);
            header[1] = (byte) (526 >> 8);
            out.write(header);
            for (byte[] f : frames) {
                // copyOf pads each shorter frame with zeros up to the 526-byte record size.
                out.write(Arrays.copyOf(f, 526));
            }
        }
        // phone_info is static, so it is saved here and put back in finally for later tests.
        String saved = LedControl.phone_info;
        LedControl.phone_info = "Phone:Maker Model;Android:15";
        try {
            List<byte[]> packets = LedProtocol.readSendDataFromSD(file.getPath());
            byte[] last = packets.get(1);
            // The 500 data bytes run from offset 11 to 510, which leaves 526 - 511 = 15 bytes. The
            // first 12 of those carry the start of phone_info, cut at "Phone:Maker ".
            assertEquals(526, last.length);
            assertArrayEquals(data, Arrays.copyOfRange(last, 11, 511));
            assertEquals("Phone:Maker ", new String(last, 511, 12, StandardCharsets.US_ASCII));
            // VerityCRC then checks this packet against the frame built for Send_DisData.
            assertTrue(LedProtocol.VerityCRC(last, frames[1]));
        } finally {
            LedControl.phone_info = saved;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradationEncodersPutEachBitOfTheLevelInItsPlane() {
        List<Integer> oneColour = Collections.singletonList(Color.RED);
        Bitmap row = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        row.setPixel(0, 0, Color.rgb(200, 200, 200));
        row.setPixel(1, 0, Color.rgb(100, 100, 100));
        Bitmap column = Bitmap.createBitmap(1, 2, Bitmap.Config.ARGB_8888);
        column.setPixel(0, 0, Color.rgb(200, 200, 200));
        column.setPixel(0, 1, Color.rgb(100, 100, 100));
        // 2 levels: 200 is 3 (both planes), 100 is 1 (the first plane); the first pixel is the high bit
        for (List<byte[]> planes : Arrays.asList(LedProtocol.GetImageBytesByColorAndGradation(row, oneColour, 2),
                LedProtocol.GetImageBytesByColorAndGradation_ByCol(column, oneColour, 2))) {
            assertEquals(2, planes.size());
            assertArrayEquals(new byte[]{(byte) 0xC0}, planes.get(0));
            assertArrayEquals(new byte[]{(byte) 0x80}, planes.get(1));
        }
        // 8 levels: 200 = 0b11001000, 100 = 0b01100100
        List<byte[]> planes = LedProtocol.GetImageBytesByColorAndGradation(row, oneColour, 8);
        // Plane number bit holds that bit of each level. For bit 3, 200 has it set and 100 does
        // not, giving 0x80; for bit 2 only 100 has it, giving 0x40.
        for (int bit = 0; bit < 8; bit++) {
            int expected = ((200 >> bit) & 1) << 7 | ((100 >> bit) & 1) << 6;
            assertArrayEquals(new byte[]{(byte) expected}, planes.get(bit));
        }
    }
}
