/*
 * Robolectric tests that drive LedItem from its setters through to what is drawn or sent. One test
 * builds a 64 by 16 panel, makes it the shared LedProject panel, redraws it and follows the
 * address words in LedProtocol's parameter bytes to the item's content block. The other tests
 * check that the item's setters and its text setting share state, that a border turned off stays
 * off, that an item takes one clock or dial, that borderless edge bytes are zero, and that short
 * screens still render. Tests that render first point RtfToBmpTool.StoragePath at a temporary
 * folder, because the tool writes its files there.
 */
package com.dalraro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.dalraro.control.define.ProcessDataClass;
import com.dalraro.control.define.RtfToBmpTool;
import com.dalraro.control.define.StringToBmpSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * Native graphics mode makes Robolectric draw real pixels, which the lit-pixel check and the
 * written frame file depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LedItemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads four bytes from at as one little-endian int; masking each with 0xFF keeps a negative
     * byte from sign-extending over the higher bytes. Example: 0x10, 0x02, 0, 0 gives 0x0210,
     * which is 528.
     */
    private static int le32(List<Byte> p, int at) {
        return (p.get(at) & 0xFF) | (p.get(at + 1) & 0xFF) << 8 | (p.get(at + 2) & 0xFF) << 16
                | (p.get(at + 3) & 0xFF) << 24;
    }

    @Test
    public void effectSetByEntryModelIsWhatTheSentProgramCarries() {
        // The trailing slash matters because file names are appended straight to this path, as the
        // file check in the last test shows.
        RtfToBmpTool.StoragePath = tmp.getRoot().getPath() + "/";
        LedPanel panel = new LedPanel();
        panel.setWidth(64);
        panel.setHeight(16);
        // LedProject holds one panel for the whole process; setting it here and passing it to
        // ChangePanel makes the protocol build its bytes from this 64 by 16 panel.
        LedProject.getInstance().setPanel(panel);
        LedItem item = panel.getItem();
        item.setText("AB");
        item.setEntryModel(7);
        item.getContentSetting().setEntrySpeed(9);

        // Redraw renders the pages first; GetAllPrimaryData then returns the parameters in
        // ParamByteList and the pixels in DataByteList.
        panel.Redraw();
        LedProtocol.getInstance().ChangePanel(panel);
        ProcessDataClass pdc = LedProtocol.getInstance().GetAllPrimaryData();
        List<Byte> p = pdc.ParamByteList;

        // Follow the address tables as the card does: item, its first subarea, its content.
        int itemAt = le32(p, 5);
        // The subarea's address is relative to the item's start. The subarea's first byte gives
        // the offset of the word that holds the content's address, which is also relative to the
        // item.
        int subareaAt = itemAt + le32(p, itemAt + 19);
        int contentAt = itemAt + le32(p, subareaAt + p.get(subareaAt));
        assertEquals(1, p.get(contentAt + 1).intValue());
        assertEquals(7, p.get(contentAt + 9).intValue());
        // The speed is compared with the item's own getter, not with the 9 given to the setting,
        // so any mapping between the two stays inside LedItem.
        assertEquals(item.getEntrySpeed(), p.get(contentAt + 11).intValue());
        assertEquals(7, item.getEntryEffect());

        // The rendered pages go out as one bit per pixel of the single colour.
        int pages = p.get(contentAt + 5) & 0xFF;
        assertTrue(pages > 0);
        // Each page takes 64 / 8 = 8 bytes per row times 16 rows, which is 128 bytes, so 3 pages
        // would give 384 data bytes.
        assertEquals(pages * 64 / 8 * 16, pdc.DataByteList.size());
        boolean lit = false;
        for (byte b : pdc.DataByteList) {
            lit |= b != 0;
        }
        // At least one non-zero byte shows that "AB" drew lit pixels rather than an empty page.
        assertTrue(lit);
    }

    @Test
    public void fontSizeTurnAndFontSetThroughTheItemAreTheTextSettings() {
        LedItem item = new LedItem();
        item.setSize(24);
        item.setTurn90(true);
        item.setContentFont(Typeface.MONOSPACE, "Mono", 2);

        StringToBmpSetting setting = item.getContentSetting();
        assertEquals(24f, setting.getFontSize(), 0f);
        assertTrue(setting.isTrans90());
        assertSame(Typeface.MONOSPACE, setting.getTypec());
        assertEquals("Mono", setting.getFont());
        assertEquals(2, setting.getFontIndex());

        // A change made on the setting shows in the item's getter, so the item keeps no separate
        // copy.
        setting.setTrans90(false);
        assertFalse(item.getIsTurn90());
    }

    @Test
    public void borderTurnedOffStaysOffForTheSend() {
        LedItem item = new LedItem();
        item.setEdgeData(Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888), 3);
        item.setEdge(true);
        item.setEdgeModel(3);
        LedContent text = item.getSubareaText().getContent();
        assertTrue(text.Edge.isUseEdge());
        // The edge height comes from the border bitmap's height, 2, not from its width.
        assertEquals(2, text.Edge.getHeight());
        assertEquals(3, text.Edge.getLedEdgeMode());

        item.setEdge(false);
        // The send loop switches the border back on while the edge index is above 0.
        assertEquals(0, item.getEdgeIndex());
        assertFalse(text.Edge.isUseEdge());
        // Turning the edge off clears it on the clock subarea's content as well as on the text.
        assertFalse(item.getSubareaClock().getContent().Edge.isUseEdge());
    }

    @Test
    public void anItemTakesOneClockOrDial() {
        LedItem item = new LedItem();
        assertEquals(1, item.SubareaList().size());

        assertTrue(item.setDial());
        // Once a dial is added, neither a clock nor a second dial is accepted, and the item keeps
        // two subareas.
        assertFalse(item.setClock());
        assertFalse(item.setDial());

        List<LedSubarea> subareas = item.SubareaList();
        assertEquals(2, subareas.size());
        assertTrue(subareas.get(1).getContent() instanceof LedDial);
        assertEquals(4, subareas.get(1).getContent().GetType().getValue());
    }

    @Test
    public void edgeBytesWithoutABorderImageAreBlank() {
        Context context = RuntimeEnvironment.getApplication();
        DrawDial dial = new DrawDial(context);
        DrawText text = new DrawText(context);
        text.setmEdgeStyle(14);
        DrawDate date = new DrawDate(context);
        // With no border image set, each drawer still gives a 12-byte edge block of zeros; the
        // text drawer does so even after edge style 14 is chosen.
        for (List<Byte> edge : new List[]{dial.drawEdge(), text.drawEdge(), date.drawEdge()}) {
            assertEquals(12, edge.size());
            for (byte b : edge) {
                assertEquals(0, b);
            }
        }
    }

    @Test
    public void shortTextAndShortScreensStillGiveFrames() {
        RtfToBmpTool.StoragePath = tmp.getRoot().getPath() + "/";
        RtfToBmpTool tool = new RtfToBmpTool();
        StringToBmpSetting setting = new StringToBmpSetting();
        setting.setItemID("short");
        setting.setContent("AB");
        List<Bitmap> frames = tool.getLedScreenBmpList(setting);
        assertEquals(1, frames.size());
        assertNotNull(frames.get(0));

        // A font taller than the screen: the row pitch is above the height.
        setting.setHeight(8);
        setting.setWidth(64);
        setting.setFontSize(20);
        // With an 8-pixel height and a 20-point font, the rotated renderer still returns a
        // positive count and writes its file under the item ID plus ExtetionName.
        assertTrue(tool.getLedScreenBmpListTurn90_78(setting) > 0);
        assertTrue(new File(tmp.getRoot(), "short" + RtfToBmpTool.ExtetionName).length() > 0);
    }
}
