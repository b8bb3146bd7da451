package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalraro.control.DrawText;
import com.dalraro.control.LedItem;
import com.dalraro.control.LedProject;
import com.dalraro.control.comm.LedControl;
import com.dalraro.control.define.LedcommandType;
import com.example.zh_android.R;
import com.example.zh_android.bean.ProgramBean;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.stub.card.LedCardStandIn;
import com.example.zh_android.utils.DialogUtils;
import com.example.zh_android.utils.ProgramReadbackUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The card password's local rules and saved list, joining the card's network, the language, About and
 * Share, programs read back from the card and the screens that only open, through their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * The Robolectric application of the running test; its resources give the localized strings
     * the assertions expect.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric shadows this service, so the tests set the connection info and scan results that
     * the screens read.
     */
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * Uses a zero step, so each round runs only main-looper tasks already due without moving the
     * looper's clock; ms is the wall-clock limit before the timeout assertion fails.
     */
    private static void waitFor(BooleanSupplier done, long ms) {
        Host.waitFor(ms, Duration.ZERO, done);
    }

    /** The phone's Wi-Fi is joined to this network. */
    private void joined(String ssid, int networkId) {
        // A fresh WifiInfo each call, so the whole connection state is replaced rather than
        // edited.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(networkId);
        // COMPLETED is the supplicant state of a finished association, so the network reads as
        // joined.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
    }

    // the rules of the new password, checked before anything is sent; a good one reaches the card and the saved list
    @Test
    public void passwordRulesRefuseWeakPasswordsAndAGoodOneReachesTheCardAndTheList() throws Exception {
        // setup() runs create, start and resume, so the button's listener is in place before the
        // clicks below.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each row is new password, confirmation and expected toast, run in order against one
        // screen. The last three rows are all eight characters long, so they pass the length
        // checks and are refused on their content instead.
        String[][] refused = {
                {"", "", app.getString(R.string.password_cannot_be_empty)},
                {"k3Lm9pQz", "k3Lm9pQx", app.getString(R.string.do_not_match_the_new_password)},
                {"k3Lm9", "k3Lm9", app.getString(R.string.password_cannot_be_less_than_eight)},
                {"k3Lm9pQzk3Lm9pQzk3Lm9pQzk3Lm9pQz", "k3Lm9pQzk3Lm9pQzk3Lm9pQzk3Lm9pQz",
                        app.getString(R.string.the_password_is_not_greater_than_16)},
                {"77777777", "77777777", "密码不能使用同样的字符"},
                {"12345678", "12345678", "密码太弱，请重新设置"},
                {"hgfedcba", "hgfedcba", "密码太弱，请重新设置"},
        };
        for (String[] rule : refused) {
            ((EditText) screen.findViewById(R.id.et_newpassword)).setText(rule[0]);
            ((EditText) screen.findViewById(R.id.et_confirm_password)).setText(rule[1]);
            // Reset so the assertion reads the toast of this click, not one left over from an
            // earlier row.
            ShadowToast.reset();
            screen.findViewById(R.id.btn_find).performClick();
            // The password is the assertion message, so a failing row names itself.
            assertEquals(rule[0], rule[2], ShadowToast.getTextOfLatestToast());
        }

        LedCardStandIn card = Host.card();
        try {
            joined(card.getSsid(), 3);
            Robolectric.buildActivity(MainActivity.class).setup(); // the screen is reached from the main screen's menu
            LedControl.getInstance().setPasswordTag(0xAA); // as the last find of a card with a user password reported
            ((EditText) screen.findViewById(R.id.et_oldpassword)).setText(card.getPassword());
            ((EditText) screen.findViewById(R.id.et_newpassword)).setText("Kq7wZ2pX");
            ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("Kq7wZ2pX");
            // The send runs off the main thread and the click returns at once, so the dialog below
            // is polled for.
            screen.findViewById(R.id.btn_find).performClick();
            // the card's confirmation brings the "connect again" dialog
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_set) != null, 10000);
            assertEquals("Kq7wZ2pX", card.getPassword());
        } finally {
            card.stop();
        }
        // A new UserInfoActivity is built to read the saved list after the change.
        GridView grid = Robolectric.buildActivity(UserInfoActivity.class).setup().get().findViewById(R.id.gv_user_info);
        // Four cells: index 1 is the password label, index 2 contains the card's SSID and index 3
        // is the password just set.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(app.getString(R.string.password), grid.getAdapter().getItem(1));
        assertTrue(grid.getAdapter().getItem(2).toString().contains(card.getSsid()));
        assertEquals("Kq7wZ2pX", grid.getAdapter().getItem(3));
    }

    // the card's network is picked from the scan, joined through the Wi-Fi service, a wrong password asks again
    @Test
    public void choosingTheCardsNetworkJoinsItAndAWrongPasswordAsksAgain() throws Exception {
        ShadowWifiManager phone = shadowOf(wifi);
        // Starts on a home network with id 0, the state cardAnswers falls back to on a refused
        // join.
        joined("HomeNet", 0);
        // Two networks are in range, yet the list below must show a single row.
        phone.setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -50, 2412),
                ShadowScanResult.newInstance("ZH-Wm_0001", "00:11:22:33:44:66", "[WPA2-PSK-CCMP]", -40, 2437)));
        // The card's network takes only its password: after each join the phone is on it, or back home.
        Runnable cardAnswers = () -> {
            // Looks up the configuration the screen last enabled, by its network id, to see which
            // SSID and key it tried.
            WifiConfiguration tried = phone.getWifiConfiguration(phone.getLastEnabledNetwork().first);
            // Wi-Fi configurations store the SSID and pre-shared key in double quotes, hence the
            // quoted literals.
            boolean ok = "\"ZH-Wm_0001\"".equals(tried.SSID) && "\"card-pass1\"".equals(tried.preSharedKey);
            joined(ok ? "ZH-Wm_0001" : "HomeNet", ok ? tried.networkId : 0);
        };

        SelectWifiActivity select = Robolectric.buildActivity(SelectWifiActivity.class).setup().get();
        ListView list = select.findViewById(R.id.list_wifi_name);
        // One row and "(1)" in the title, so the home network is not offered.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.select_mode) + "(1)", ((TextView) select.findViewById(R.id.select_mode)).getText().toString());
        // Clicking the row starts the join attempt.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        cardAnswers.run(); // joined as an open network: refused
        // The first round enters a wrong password so the screen must ask again; the second enters
        // the right one.
        for (String password : new String[] {"wrong-pass", "card-pass1"}) {
            // The ask only follows once the failed join is noticed in the background, hence the
            // long limit.
            waitFor(() -> shadowOf(select).peekNextStartedActivityForResult() != null, 40000);
            // get, unlike peek, consumes the started intent, so the next round waits for a new
            // ask.
            IntentForResult ask = shadowOf(select).getNextStartedActivityForResult();
            assertEquals(InPutPasswordActivity.class.getName(), ask.intent.getComponent().getClassName());
            // The input screen is built from the exact intent the select screen sent, as the
            // system would start it.
            Activity input = Robolectric.buildActivity(InPutPasswordActivity.class, ask.intent).setup().get();
            ((EditText) input.findViewById(R.id.edit_pwd)).setText(password);
            input.findViewById(R.id.btn_ok).performClick();
            // Applies the join outcome for the password just entered before the result is handed
            // back.
            cardAnswers.run();
            // Robolectric does not deliver results by itself; this passes the input screen's
            // result code and data back to the select screen.
            shadowOf(select).receiveResult(ask.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        }
        // The wrong round must have shown the password-mistake toast.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.password_mistake)));
        waitFor(select::isFinishing, 40000);
        // The select screen finishes with this result code once the card's network is joined.
        assertEquals(17, shadowOf(select).getResultCode());
        // getSSID may return the name in quotes, so they are stripped before comparing.
        assertEquals("ZH-Wm_0001", wifi.getConnectionInfo().getSSID().replace("\"", ""));
    }

    // the chosen language is saved with the project and applied when the app starts again
    @Test
    public void languageChoiceIsStoredAndShownAfterTheRestart() throws Exception {
        // The English hint is checked first, so the later Chinese text proves a real change.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Tap to enter text", ((EditText) main.findViewById(R.id.editText1)).getHint().toString());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = language.findViewById(R.id.list_language);
        // Item 1 chooses the language whose strings are Chinese, as the later assertions show;
        // Host.expectExit requires the click to end the process with status 0.
        Host.expectExit(() -> list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1)); // the project is saved before
        // Before the exit, the screen starts SplashActivity so the app comes up again.
        assertEquals(SplashActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        LedProject.getInstance().setLanguage(-1); // a new process starts without it
        try {
            MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The restarted MainActivity reads the saved choice back into the project.
            assertEquals(1, LedProject.getInstance().getLanguage());
            assertEquals("点击输入文字", ((EditText) restarted.findViewById(R.id.editText1)).getHint().toString());
            assertEquals("发送", ((TextView) restarted.findViewById(R.id.btnSend)).getText().toString());
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            assertEquals("检查更新", ((TextView) menu.findViewById(R.id.txt_chack_update)).getText().toString());
        } finally {
            // Cleared again so later tests in the same process start without a stored language.
            LedProject.getInstance().setLanguage(-1);
        }
    }

    // About shows the version and copies the link; the menu's Share opens the share sheet
    @Test
    public void aboutCopiesTheLinkAndShareOpensTheShareSheet() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version text on screen must match the shared version string.
        assertEquals(ShereDefine.strVesion, ((TextView) about.findViewById(R.id.txt_vesion)).getText().toString());
        about.findViewById(R.id.btn_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the ad string followed by the link, trimmed.
        assertEquals((app.getString(R.string.wifi_ad_string) + ShereDefine.strAboutUrl).trim(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.has_been_copied), ShadowToast.getTextOfLatestToast());
        // Tapping the link opens a screen that receives the URL in its "url" extra.
        about.findViewById(R.id.txt_url).performClick();
        assertEquals(ShereDefine.strAboutUrl, shadowOf(about).getNextStartedActivity().getStringExtra("url"));

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_share).performClick();
        // The menu does not share directly; it starts ShareActivity first.
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // ShareActivity starts the chooser as soon as it is set up, so no click is needed.
        Intent chooser = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its text must include the
        // link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ShereDefine.strAboutUrl));
    }

    // programs read back from the card are appended to, or replace, the project's items
    @Test
    public void readBackProgramsAreAppendedOrReplaceTheItems() {
        // MainActivity sets up the project, panel and item list that the read-back dialog edits.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<LedItem> items = LedProject.getInstance().getPanel().itemList;
        // Trims the panel to its first item so the expected lists below are exact.
        while (items.size() > 1) {
            items.remove(1);
        }
        items.get(0).setText("kept");
        List<ProgramBean> readBack = new ArrayList<>();
        for (String text : new String[] {"one", "two"}) {
            // Each read-back program holds one text area, and DrawText needs a context, here the
            // main screen.
            DrawText area = new DrawText(main);
            area.setText(text);
            ProgramBean program = new ProgramBean();
            program.addSubareaList(area);
            readBack.add(program);
        }
        File xml = new File(ProgramReadbackUtils.xmlDir);
        // mkdirs returns false when the folder already exists, so either result passes.
        assertTrue(xml.mkdirs() || xml.isDirectory());

        // Shows the dialog offering to append or cover with the two programs.
        DialogUtils.notificationReadbackProgram(main, readBack);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        // Runs the posted work that appends the programs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("kept", "one", "two"), texts(items));
        // Appended items are numbered on from the kept one: the first appended item is second in
        // the list, so the third item is named 3.
        assertEquals(3, items.get(2).getItemName());
        assertFalse("the read-back file is deleted", xml.exists());

        DialogUtils.notificationReadbackProgram(main, readBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cover replaces the item list with the read-back programs and closes the dialog.
        dialog.findViewById(R.id.btn_cover).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("one", "two"), texts(items));
        // The panel's current item becomes the first covering program.
        assertEquals("one", LedProject.getInstance().getPanel().getItem().getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the preview is redrawn
    }

    /**
     * Collects item texts in list order so whole lists can be compared at once.
     */
    private static List<String> texts(List<LedItem> items) {
        List<String> texts = new ArrayList<>();
        for (LedItem item : items) {
            texts.add(item.getText());
        }
        return texts;
    }

    // the screens that only open
    @Test
    public void gprsTestAndTheItemEditScreensOpen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The GPRS screen is reached from the menu, and its intent is used to build it.
        menu.findViewById(R.id.txt_gprs).performClick();
        Intent gprs = shadowOf(menu).getNextStartedActivity();
        assertEquals(GPRSTestActivity.class.getName(), gprs.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(GPRSTestActivity.class, gprs).setup().get()
                .findViewById(R.id.button_gprs_getdevice).isShown());
        // ItemEditMainActivity is a tab screen, so its tab widget must exist once set up.
        assertNotNull(Robolectric.buildActivity(ItemEditMainActivity.class).setup().get().getTabHost().getTabWidget());
        assertTrue(Robolectric.buildActivity(ItemEditReturn.class).setup().get()
                .findViewById(android.R.id.content).isShown());
    }

    // a card with neither password tag first takes the settings frame, with the panel's version
    // ("V" versions as 0.0.0); a card that never answers it ends the wait with the failure toast
    @Test
    public void settingsFrameCarriesTheVersionAndASilentCardEndsTheWait() throws Exception {
        LedCardStandIn card = Host.card();
        // Kept to restore in finally, since the loop below overwrites the shared panel's version.
        String panelVersion = LedProject.getInstance().getPanel().LedVersion;
        // A second local socket that listens but is never accepted from or written to, so a client
        // can connect yet gets no answer; try-with-resources closes it.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // MainActivity first, as in the password test, before the change screen is used.
            Robolectric.buildActivity(MainActivity.class).setup();
            ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.et_oldpassword)).setText(LedControl.getInstance().getPassword());
            ((EditText) screen.findViewById(R.id.et_newpassword)).setText("Kq7wZ2pX");
            ((EditText) screen.findViewById(R.id.et_confirm_password)).setText("Kq7wZ2pX");
            // Each row is a panel version and the five bytes expected in frame indexes 19 to 23;
            // for example "1.13.30" gives 1, 13, 0, 30 and 0.
            String[][] versions = {{"1.13.30", "1,13,0,30,0"}, {"V1.13.30", "0,0,0,0,0"}};
            for (String[] version : versions) {
                LedProject.getInstance().getPanel().LedVersion = version[0];
                // Set before each click so every round starts from the same tag.
                LedControl.getInstance().setPasswordTag(0xFF);
                // The frames received so far; the frame this click sends is the first one past
                // this count.
                int sent = card.getFrames().size();
                screen.findViewById(R.id.btn_find).performClick();
                waitFor(() -> card.getFrames().size() > sent, 10000);
                byte[] frame = card.getFrames().get(sent);
                assertEquals(LedCardStandIn.SEND_PANEL_PARAM, frame[4]);
                // Java bytes are signed, and the values here are small, so they print as the plain
                // numbers of the expected string.
                assertEquals(version[1], frame[19] + "," + frame[20] + "," + frame[21] + "," + frame[22] + "," + frame[23]);
            }

            LedcommandType.ServerPort = silent.getLocalPort();
            LedControl.getInstance().setPasswordTag(0xFF);
            ShadowToast.reset();
            screen.findViewById(R.id.btn_find).performClick();
            // The failure toast is the only sign that the wait ended.
            waitFor(() -> app.getString(R.string.load_the_erroe).equals(ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            // Restores the panel version whether or not the assertions passed.
            LedProject.getInstance().getPanel().LedVersion = panelVersion;
            card.stop();
        }
    }

    // the GPRS test screen's buttons leave the screen free while they wait
    @Test
    public void gprsButtonsDoNotHoldTheScreen() {
        GPRSTestActivity screen = Robolectric.buildActivity(GPRSTestActivity.class).setup().get();
        // Both clicks must return within a second together, so any network wait has to run off the
        // main thread.
        long start = System.currentTimeMillis();
        screen.findViewById(R.id.button_test).performClick();
        screen.findViewById(R.id.button_gprs_getdevice).performClick();
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
