package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import org.robolectric.RuntimeEnvironment;

import com.dalraro.control.LedProject;
import com.dalraro.control.comm.LedCommWifi;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedCmdType;
import com.dalraro.control.define.LedcommandType;
import com.dalraro.control.LedProtocol;
import com.example.zh_android.R;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.stub.card.LedCardStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the app does with the card, run from its screens against the card stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    private LedCardStandIn card;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        card = Host.card();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        card.setModel(LedProject.getInstance().getPanel().LedModel);
        card.setPasswordTag(0xAA);
    }

    @After
    public void tearDown() throws Exception {
        // the app's last exchange ends on its side (results posted from its background threads)
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        card.stop();
    }

    private static void waitFor(BooleanSupplier done) {
        Host.waitFor(60000, Duration.ofMillis(50), done);
    }

    private static boolean toastIs(int id) {
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    private static void joinCardWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID(ssid);
        shadow.setNetworkId(1);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
    }

    @Test
    public void findBringsTheCardsPanelIntoTheApp() throws Exception {
        card.setModel("ZH-W5");
        card.setSize(256, 48);
        card.setColours(2);
        main.findViewById(R.id.btnFind).performClick();
        waitFor(() -> LedProject.getInstance().getPanel().getWidth() == 256);
        assertEquals(48, LedProject.getInstance().getPanel().getHeight());
        assertEquals("ZH-W5", LedProject.getInstance().getPanel().LedModel);
        assertEquals(2, LedProject.getInstance().getPanel().colorList.size());
        waitFor(() -> toastIs(R.string.read_back_the_screen_successfully));
        assertTrue(((TextView) main.findViewById(R.id.txt_ssid_vesion)).getText().toString().startsWith("ZH-W5\n1.2.30"));
    }

    @Test
    public void sendPutsTheTypedTextOnTheCard() throws Exception {
        ((EditText) main.findViewById(R.id.editText1)).setText("HELLO LED");
        main.findViewById(R.id.btnSend).performClick();
        waitFor(() -> toastIs(R.string.send_a_success));
        assertEquals(1, card.getProgramsStored());
        List<List<LedCardStandIn.Element>> programs = card.getPrograms();
        assertEquals(LedProject.getInstance().getPanel().itemList.size(), programs.size());
        LedCardStandIn.Element text = programs.get(0).get(0);
        assertEquals(1, text.type);
        assertEquals(LedProject.getInstance().getPanel().getWidth(), text.width);
        boolean lit = false;
        for (byte b : text.pixels) {
            lit |= b != 0;
        }
        assertTrue("the text's pixels reach the card", lit);
        assertEquals(LedProject.getInstance().getPanel().getWidth(), card.getWidth());
    }

    @Test
    public void panelSendIsFollowedByAFind() throws Exception {
        joinCardWifi(LedProject.getInstance().getPanel().LedModel + "_000001");
        ((EditText) main.findViewById(R.id.editText1)).setText("HELLO LED");
        main.onActivityResult(50, 17, null);
        waitFor(() -> card.getProgramsStored() == 1);
        waitFor(() -> {
            List<byte[]> frames = card.getFrames();
            return frames.get(frames.size() - 1)[4] == LedCmdType.Ctrl_FindDevice.getValue();
        });
        waitFor(() -> toastIs(R.string.read_back_the_screen_successfully));
    }

    @Test
    public void sendWithoutTheCardShowsTheFailureDialog() throws Exception {
        card.stop();
        ((EditText) main.findViewById(R.id.editText1)).setText("HELLO LED");
        main.findViewById(R.id.btnSend).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_description) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sendData_fail),
                ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(0, card.getProgramsStored());
    }

    @Test
    public void sendToACardWithoutPasswordOpensSetPasswordInstead() throws Exception {
        card.setPassword("");
        ((EditText) main.findViewById(R.id.editText1)).setText("HELLO LED");
        main.findViewById(R.id.btnSend).performClick();
        ShadowActivity shadow = shadowOf(main);
        waitFor(() -> shadow.peekNextStartedActivity() != null
                && ChangePasswordActivity.class.getName().equals(shadow.peekNextStartedActivity().getComponent().getClassName()));
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("setPwd", false));
        Thread.sleep(300);
        assertEquals(0, card.getProgramsStored());
    }

    @Test
    public void screenSetLoadSendsSizeAndTestProgram() throws Exception {
        ScreenSetActivity screen = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Spinner width = screen.findViewById(R.id.spinner_width);
        int last = width.getAdapter().getCount() - 1;
        int chosen = Integer.parseInt(width.getAdapter().getItem(Math.min(7, last)).toString());
        width.setSelection(Math.min(7, last));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen, LedProject.getInstance().getPanel().getWidth());
        screen.findViewById(R.id.btn_load).performClick();
        waitFor(() -> toastIs(R.string.load_the_success));
        assertEquals(chosen, card.getWidth());
        assertEquals(3, card.getPrograms().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void brightnessReachesTheCard() throws Exception {
        BrightnessSetActivity screen = Robolectric.buildActivity(BrightnessSetActivity.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        bar.setProgress(9);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> card.getBrightness() == 9);
        assertEquals("9", ((TextView) screen.findViewById(R.id.txt_bright)).getText().toString());
    }

    @Test
    public void menuTurnsTheScreenOffAndOn() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_close).performClick();
        waitFor(() -> toastIs(R.string.shutdown_success));
        assertFalse(card.isOn());
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_open).performClick();
        waitFor(() -> toastIs(R.string.boot_up_successfully));
        assertTrue(card.isOn());
    }

    @Test
    public void scheduleReachesTheCard() throws Exception {
        AutoCloseActivity screen = Robolectric.buildActivity(AutoCloseActivity.class).setup().get();
        if (LedProject.getInstance().getPanel().getCloseandopen().getIsInUse() != 1) {
            screen.findViewById(R.id.ibtn_open).performClick();
        }
        ((TimePicker) screen.findViewById(R.id.timer_open)).setHour(7);
        ((TimePicker) screen.findViewById(R.id.timer_open)).setMinute(30);
        ((TimePicker) screen.findViewById(R.id.timer_close)).setHour(22);
        ((TimePicker) screen.findViewById(R.id.timer_close)).setMinute(15);
        screen.findViewById(R.id.btnOk).performClick();
        waitFor(() -> card.getSchedule() != null);
        assertTrue(Arrays.equals(LedProject.getInstance().getPanel().getCloseandopen().GetData(), card.getSchedule()));
        assertEquals(7, LedProject.getInstance().getPanel().getCloseandopen().getStartHour1());
        assertEquals(22, LedProject.getInstance().getPanel().getCloseandopen().getCloseHour1());
        waitFor(() -> toastIs(R.string.set_autoclose_successed));
    }

    @Test
    public void timeCalibrationSetsTheCardsClock() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_update_time).performClick();
        waitFor(() -> card.getClock() != null);
        assertTrue(Math.abs(ChronoUnit.SECONDS.between(card.getClock(), LocalDateTime.now())) < 60);
        waitFor(() -> toastIs(R.string.when_the_school_success));
    }

    @Test
    public void wifiNameChangeReachesTheCard() throws Exception {
        ChangeWifiNameActivity screen = Robolectric.buildActivity(ChangeWifiNameActivity.class).setup().get();
        String name = LedProject.getInstance().getPanel().LedModel.trim() + "_shop";
        ((EditText) screen.findViewById(R.id.edit_name)).setText(name);
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> name.equals(card.getSsid()));
        waitFor(() -> toastIs(R.string.modify_the_name_success));
    }

    @Test
    public void channelIsReadFromAndSetOnTheCard() throws Exception {
        card.setChannel(4);
        joinCardWifi(LedProject.getInstance().getPanel().LedModel + "_000001");
        ChangeWifiChannelActivity screen = Robolectric.buildActivity(ChangeWifiChannelActivity.class).setup().get();
        TextView shown = screen.findViewById(R.id.txt_channel);
        waitFor(() -> "4".equals(shown.getText().toString()));
        ((Spinner) screen.findViewById(R.id.spinner_channel)).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> card.getChannel() == 11);
        waitFor(() -> toastIs(R.string.set_channel_success));
    }

    @Test
    public void pcProgramFileReachesTheCard() throws Exception {
        LedProtocol protocol = LedProtocol.getInstance();
        byte[][] frames = {
                LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_Start, 0, new byte[19]),
                LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_DisParam, 0, new byte[]{1, 2, 3}),
                LedProtocol.GetDataByCmdAndData(0, LedCmdType.Send_DisData, 0, new byte[]{9, 8, 7, 6}),
                protocol.GetSingleCmdDataList(LedCmdType.Send_Off),
        };
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "program.zhw");
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[1024];
            header[0] = (byte) 140;
            out.write(header);
            for (byte[] f : frames) {
                out.write(Arrays.copyOf(f, 140));
            }
        }
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_send_pcdata).performClick();
        ShadowActivity shadow = shadowOf(menu);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        Bundle chosen = new Bundle();
        chosen.putString("path", file.getAbsolutePath());
        chosen.putString("name", file.getName());
        shadow.receiveResult(picker, 17, new Intent().putExtras(chosen));
        waitFor(() -> card.getProgramsStored() == 1);
        assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 3), Arrays.asList(box(card.getProgramParam())));
        String data = new String(card.getProgramData(), StandardCharsets.ISO_8859_1);
        assertTrue(data.startsWith("\u0009\u0008\u0007\u0006" + LedControl.phone_info));
        waitFor(() -> toastIs(R.string.send_computer_data_successfully));
    }

    private static Byte[] box(byte[] b) {
        Byte[] r = new Byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = b[i];
        }
        return r;
    }

    // the bundled firmware for the card's version, which the app copies at its start, else the chooser
    @Test
    public void firmwareFileReachesTheCard() throws Exception {
        File bundled = new File(ShereDefine.zhcodePath, "3.13.xx/ZH-Wm.zhcode");
        Robolectric.buildActivity(SplashActivity.class).create();
        long size;
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("WiFizhcode/3.13.xx/ZH-Wm.zhcode")) {
            size = asset.readAllBytes().length;
        }
        waitFor(() -> bundled.length() == size);
        card.setVersion(1, 13, 5);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_update_hard).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(bundled.getPath(), shadowOf(menu).getNextStartedActivity().getStringExtra("filePath"));

        assertTrue(new File(Environment.getExternalStorageDirectory(), "ZH-Wm-new.zhcode").createNewFile());
        card.setVersion(1, 13, 30);
        menu.findViewById(R.id.txt_update_hard).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(Arrays.asList("ZH-Wm-new.zhcode", menu.getString(R.string.brows_zhcode)),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

        byte[] image = new byte[1200];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 7);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ZH-Wm.zhcode");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[20]);
            out.write(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirmwareUpdateActivity.class)
                .putExtra("Model", file.getName()).putExtra("filePath", file.getAbsolutePath());
        FirmwareUpdateActivity screen = Robolectric.buildActivity(FirmwareUpdateActivity.class, intent).setup().get();
        Button update = screen.findViewById(R.id.btn_update);
        update.performClick();
        waitFor(() -> card.getFirmware() != null);
        assertTrue(Arrays.equals(image, card.getFirmware()));
        waitFor(() -> !update.isEnabled());
        assertNotNull(((TextView) screen.findViewById(R.id.tv_description)).getText());
    }

    // the card's reply reaches the app in two pieces
    @Test
    public void screenOffSucceedsWhenTheReplyComesInPieces() throws Exception {
        int cardPort = LedCommWifi.ServerPort;
        ServerSocket relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread relaying = new Thread(() -> {
            try (Socket app = relay.accept(); Socket to = new Socket("127.0.0.1", cardPort)) {
                byte[] b = new byte[1024];
                to.getOutputStream().write(b, 0, app.getInputStream().read(b));
                int n = to.getInputStream().read(b);
                app.getOutputStream().write(b, 0, n / 2);
                Thread.sleep(300);
                app.getOutputStream().write(b, n / 2, n - n / 2);
                app.getInputStream().read();
            } catch (Exception ignored) {
            }
        });
        relaying.start();
        LedCommWifi.ServerPort = relay.getLocalPort();
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(R.id.txt_close).performClick();
            waitFor(() -> toastIs(R.string.shutdown_success) || toastIs(R.string.shutdown_erroe));
            assertTrue(toastIs(R.string.shutdown_success));
        } finally {
            LedCommWifi.ServerPort = cardPort;
            relay.close();
        }
    }

    // a release without a move sends the brightness the slider was opened with
    @Test
    public void brightnessReleasedUnmovedSendsTheShownValue() throws Exception {
        LedProject.getInstance().getPanel().setBrightness(7);
        BrightnessSetActivity screen = Robolectric.buildActivity(BrightnessSetActivity.class).setup().get();
        SeekBar bar = screen.findViewById(R.id.seekBar1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        waitFor(() -> card.getBrightness() != 15);
        assertEquals(7, card.getBrightness());
    }

    // a find reply without its end byte ends the Load with the failure dialog
    @Test
    public void screenSetLoadWithACutReplyShowsTheFailure() throws Exception {
        try (ServerSocket cut = cutCard(new byte[]{0x79, 0x31, 0, 0, 0x12})) {
            ScreenSetActivity screen = Robolectric.buildActivity(ScreenSetActivity.class).setup().get();
            screen.findViewById(R.id.btn_load).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_description) != null);
            assertEquals(screen.getString(R.string.loadData_fail), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.tv_description)).getText().toString());
            assertFalse(screen.isFinishing());
        }
    }

    /** A card that answers the first frame with reply alone; the app's card address points at it. */
    private static ServerSocket cutCard(byte[] reply) throws Exception {
        ServerSocket cut = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = cut.accept()) {
                s.getInputStream().read(new byte[512]);
                s.getOutputStream().write(reply);
            } catch (Exception ignored) {
            }
        }).start();
        LedcommandType.ServerPort = cut.getLocalPort();
        return cut;
    }

    // a find reply of its end byte alone ends the menu's card check with the failure toast
    @Test
    public void pcProgramSendWithACutReplyShowsTheFailure() throws Exception {
        try (ServerSocket cut = cutCard(new byte[]{(byte) 0xA5})) {
            LedControl.getInstance().setNewCard(false);
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(R.id.txt_send_pcdata).performClick();
            waitFor(() -> toastIs(R.string.readback_screen_parameters_fail));
            assertEquals(0, card.getProgramsStored());
        }
    }
}
