/*
 * Checks that LedProtocol.GetPanelFromFindDeviceData rebuilds a panel from the bytes
 * GetPanelParamData_ForLoad makes, once a few header and version bytes are filled in as a card's
 * reply would hold them. The card panel has to be set on LedProject and passed to ChangePanel
 * first, because the parameter block is built from the panel the protocol holds.
 */
package com.dalraro.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LedProtocolTest {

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
        // Bytes 0 and 4 and bytes 19 to 23 are filled by hand; with 2, 1, 2, 30, 5 at 19 to 23 the
        // version is expected to read "2.3.35.".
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
        // Colour list and routing bytes must equal the card's, so colour index 1 and routing index
        // 12 survive the round trip.
        assertEquals(card.colorList, panel.colorList);
        assertArrayEquals(card.getRoutingSetting().GetData(), panel.getRoutingSetting().GetData());
    }
}
