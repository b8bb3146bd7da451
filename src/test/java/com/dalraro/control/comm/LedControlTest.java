package com.dalraro.control.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dalraro.control.LedPanel;
import com.dalraro.control.LedProject;
import com.dalraro.control.LedProtocol;
import com.dalraro.control.Subarea;
import com.example.zh_android.stub.card.LedCardStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LedControlTest {

    @Test
    public void calcCrc16AgreesWithLedProtocolCrc() {
        byte[] check = {'1', '2', '3', '4', '5', '6', '7', '8', '9', 0, 0, (byte) 0xA5};
        assertEquals(0x4B37, LedControl.calcCrc16(check));
        byte[][] frames = {
                LedControl.getFindData(),
                {0x79, 0x31, 1, 0, 0x12, (byte) 0x80, (byte) 0xFF, 0, 0, 3, 0, (byte) 0xC3, (byte) 0x9E, 0x7F, 0, 0, (byte) 0xA5},
        };
        // LedProtocol.CRC places the low byte three from the end and the high byte two from the
        // end, and calcCrc16 must give the same value for both frames. Cloning keeps whatever CRC
        // writes out of the frame that calcCrc16 reads.
        for (byte[] frame : frames) {
            byte[] written = LedProtocol.CRC(frame.clone());
            int crc = LedControl.calcCrc16(frame);
            assertEquals(written[written.length - 3] & 0xFF, crc & 0xFF);
            assertEquals(written[written.length - 2] & 0xFF, crc >> 8);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void getBitmapBytePacksRowsLeftPixelHighOnePlanePerPanelColour() {
        List<Integer> colours = LedProject.getInstance().getPanel().colorList;
        List<Integer> saved = new ArrayList<Integer>(colours);
        // The panel's colour list decides which planes are produced, so it is replaced with red
        // then green and restored in finally.
        colours.clear();
        colours.add(Color.RED);
        colours.add(Color.GREEN);
        try {
            Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.BLACK);
            bmp.setPixel(0, 0, Color.RED);
            bmp.setPixel(9, 0, Color.YELLOW);
            bmp.setPixel(8, 1, Color.GREEN);
            // Only the bitmap at index 1 gives bytes; the nulls add none, as the eight expected
            // bytes show.
            List<Byte> bytes = LedControl.getInstance().getBitmapByte(new Bitmap[]{null, bmp, null});
            // red plane: rows 0 and 1, each 10 pixels padded to 2 bytes; then the green plane
            List<Byte> expected = Arrays.asList((byte) 0x80, (byte) 0x40, (byte) 0, (byte) 0,
                    (byte) 0, (byte) 0x40, (byte) 0, (byte) 0x80);
            // Each 10-pixel row takes 2 bytes: pixel 9 is bit 6 of the second byte (0x40) and
            // pixel 8 is bit 7 (0x80). Yellow lights both planes, so 0x40 appears in row 0 of red
            // and of green.
            assertEquals(expected, bytes);
        } finally {
            colours.clear();
            colours.addAll(saved);
        }
    }

    @Test
    public void findReplyGivesPanelTagSsidAndPassword() throws Exception {
        LedCardStandIn card = new LedCardStandIn();
        card.setModel("ZH-W3");
        card.setSize(192, 48);
        card.setColours(3);
        card.setPasswordTag(0xAA);
        card.setSsid("ZH-W3_shop");
        card.setPassword("k7Pq29xz");
        int port = card.start(0);
        byte[] reply;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 1000);
            socket.setSoTimeout(2000);
            socket.getOutputStream().write(LedControl.getFindData());
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[512];
            reply = Arrays.copyOf(buffer, in.read(buffer));
        } finally {
            card.stop();
        }

        LedPanel panel = LedProtocol.GetPanelFromFindDeviceData(reply, new LedPanel());
        assertEquals("ZH-W3", panel.LedModel);
        assertEquals(192, panel.getWidth());
        assertEquals(48, panel.getHeight());
        assertEquals(3, panel.colorList.size());
        assertEquals(0xAA, reply[123] & 0xFF);

        // getPwdAndSSID fills the LedControl singleton; clearing newCard first shows that the call
        // itself sets it.
        LedControl.getInstance().setNewCard(false);
        LedControl.getPwdAndSSID(reply);
        assertTrue(LedControl.getInstance().isNewCard());
        assertEquals("ZH-W3_shop", LedControl.getInstance().getSsid());
        assertEquals("k7Pq29xz", LedControl.getInstance().getPassword());

        // A card whose reply ends with the panel block reports no password.
        byte[] oldCard = reply.clone();
        // Byte 9 is set to the panel block's length, and the copy is cut to the 11 bytes before
        // the block, the block itself and 3 more, so nothing follows the block.
        oldCard[9] = (byte) LedControl.PANEL_BLOCK_LENGTH;
        LedControl.getInstance().setNewCard(false);
        LedControl.getPwdAndSSID(Arrays.copyOf(oldCard, 11 + LedControl.PANEL_BLOCK_LENGTH + 3));
        assertFalse(LedControl.getInstance().isNewCard());
        assertEquals(0, LedControl.getInstance().getPasswordLength());
    }

    @Test
    public void deleteSubareaRemovesTheLastScreenDownToNone() {
        Subarea subarea = new Subarea();
        subarea.addSubarea("text");
        subarea.addSubarea("clock");
        // Each delete drops the screen added last, and deleting the only screen left leaves the
        // list empty.
        subarea.deleteSubarea();
        assertEquals(Arrays.asList("text"), subarea.getSubareaList());
        subarea.deleteSubarea();
        assertTrue(subarea.getSubareaList().isEmpty());
    }
}
