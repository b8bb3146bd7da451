/*
 * Round-trips a project through LedProject's saveProject and loadProject: panel settings, items
 * with their effects, borders and time subareas, and the send history must come back as they were,
 * and a save path that cannot be read must give a default panel. LedProject is a singleton shared
 * by every test, so each test sets its own save path and its own panel before use. Loading
 * replaces the panel the singleton holds, which is why results are read back through getPanel
 * rather than from the panel that was saved.
 */
package com.dalraro.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LedProjectTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedProjectLoadsBackWithItsItemsAndSettings() {
        // The save path is static state, so each test points it at its own temporary folder to
        // keep other tests' saves out.
        LedProject.setSavePath(tmp.getRoot().getPath());
        LedProject project = LedProject.getInstance();
        LedPanel panel = new LedPanel();
        panel.LedModel = "ZH-W3";
        panel.LedVersion = "2.3.35";
        panel.setWidth(192);
        panel.setHeight(48);
        panel.setBrightness(9);
        // Colour index 2 is read back below as a colour list of three entries.
        panel.setColorListIndex(2);
        panel.setSsid("ZH-W3_shop");
        panel.setScanfquency(3);
        panel.dateLineStyle = 1;
        panel.dateDialStyle = 2;
        panel.getRoutingSetting().setAllRoutingIndex(9);
        panel.getCloseandopen().setIsInUse((byte) 1);
        panel.getCloseandopen().setStartHour1((byte) 7);
        panel.getCloseandopen().setCloseHour1((byte) 22);
        // The on/off schedule is compared as a whole through GetData rather than field by field.
        panel.getCloseandopen().setStartWeekSelect((byte) 0x3E);

        LedItem first = panel.getItem();
        first.setText("Hello");
        first.setEntryModel(5);
        first.setSize(24);
        first.setTurn90(true);
        first.getContentSetting().setEntrySpeed(6);
        // Edge index and model are set directly, without edge data, and must still survive the
        // save.
        first.setEdgeIndex(3);
        first.setEdgeModel(2);
        // The first item gets a clock and the second a dial, so both kinds of time subarea are
        // written to the file.
        first.setClock();
        LedItem second = new LedItem();
        second.setText("World");
        second.setDial();
        panel.AddItem(second);
        // The routing bytes are taken before saving, so the loaded panel is compared with exactly
        // what was stored.
        byte[] routing = panel.getRoutingSetting().GetData();
        project.setPanel(panel);
        project.saveProject();

        // A fresh panel replaces the saved one, so every value asserted below has to come from the
        // file.
        project.setPanel(new LedPanel());
        project.loadProject();

        LedPanel back = project.getPanel();
        assertEquals("ZH-W3", back.LedModel);
        assertEquals("2.3.35", back.LedVersion);
        assertEquals(192, back.getWidth());
        assertEquals(48, back.getHeight());
        assertEquals(9, back.getBrightness());
        assertEquals(3, back.colorList.size());
        assertEquals("ZH-W3_shop", back.getSsid());
        assertEquals(3, back.getScanfquency());
        assertEquals(1, back.dateLineStyle);
        assertEquals(2, back.dateDialStyle);
        assertArrayEquals(routing, back.getRoutingSetting().GetData());
        assertArrayEquals(panel.getCloseandopen().GetData(), back.getCloseandopen().GetData());

        assertEquals(2, back.itemList.size());
        LedItem a = back.itemList.get(0);
        assertEquals(first.getId(), a.getId());
        assertEquals("Hello", a.getText());
        assertEquals(5, a.getEntryEffect());
        assertEquals(6, a.getEntrySpeed());
        assertEquals(24f, a.getContentSetting().getFontSize(), 0f);
        assertTrue(a.getIsTurn90());
        assertEquals(3, a.getEdgeIndex());
        assertEquals(2, a.getEdgeModel());
        assertEquals("Clock", a.getTimeSubareaType());
        // setClock placed the clock at "Right" without any position being given here.
        assertEquals("Right", a.getTimeSubareaPosition());
        LedItem b = back.itemList.get(1);
        assertEquals("World", b.getText());
        assertEquals("Dial", b.getTimeSubareaType());
        assertEquals(2, b.getItemName());
        // After loading, the selected item is the first one in the list.
        assertEquals(a, back.getItem());
    }

    @Test
    public void historyEntriesLoadBackApartFromTheItems() {
        LedProject.setSavePath(tmp.getRoot().getPath());
        LedProject project = LedProject.getInstance();
        LedPanel panel = new LedPanel();
        panel.getItem().setText("sent once");
        project.setPanel(panel);
        // The history list lives on the singleton and outlasts other tests, so it is cleared to
        // make the count of one exact.
        project.getSendHistory().clear();
        // addHistory records the current item's text, "sent once", as a single entry.
        project.addHistory();
        project.saveProject();

        project.getSendHistory().clear();
        project.loadProject();

        assertEquals(1, project.getSendHistory().size());
        assertEquals("sent once", project.getSendHistory().get(0).getContent());
        // The history entry is not added to the items: the loaded panel still holds only its one
        // item.
        assertEquals(1, project.getPanel().itemList.size());
    }

    @Test
    public void projectThatCannotBeReadGivesTheDefaultPanel() {
        // The folder "missing" is never created, so loading has nothing to read.
        LedProject.setSavePath(new File(tmp.getRoot(), "missing").getPath());
        LedProject project = LedProject.getInstance();
        LedPanel panel = new LedPanel();
        panel.LedModel = "ZH-W7";
        panel.setWidth(64);
        project.setPanel(panel);

        project.loadProject();

        LedPanel loaded = project.getPanel();
        // The defaults replace the panel set above: model ZH-Wm at 512 by 32 instead of ZH-W7 at
        // 64, with its first item selected.
        assertEquals("ZH-Wm", loaded.LedModel);
        assertEquals(512, loaded.getWidth());
        assertEquals(32, loaded.getHeight());
        assertEquals(loaded.getItem(), loaded.itemList.get(0));
    }
}
