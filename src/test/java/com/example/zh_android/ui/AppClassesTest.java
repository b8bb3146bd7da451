package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dalraro.control.LedProject;
import com.example.zh_android.R;
import com.example.zh_android.shere.DeviceUtil;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.stub.server.ExampleHostsProxySelector;
import com.example.zh_android.stub.server.StandInServer;
import com.example.zh_android.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * What rests on the app's own helper classes: the menu's update decision, the device UUID and
 * the registration file, the config XML with the font download into the font index, and the
 * on/off schedule's close times.
 */
@RunWith(RobolectricTestRunner.class)
public class AppClassesTest {

    /** The app is 3.3.95: a server version with a lower major number is older, whatever its patch. */
    @Test
    public void menuUpdateCheckOffersNoOlderVersionWithAHigherPatch() throws Exception {
        File folder = Files.createTempDirectory("server").toFile();
        Files.write(new File(folder, "LED Mobile-2.9.99.apk").toPath(), new byte[] {'P', 'K', 3, 4});
        StandInServer server = StandInServer.start(0, folder);
        ExampleHostsProxySelector proxy = ExampleHostsProxySelector.install(server.getPort());
        try {
            MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
            menu.findViewById(R.id.txt_chack_update).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null || updateDialogShown());

            assertFalse(updateDialogShown());
            assertEquals(menu.getString(R.string.your_version_is_the_latest), ShadowToast.getTextOfLatestToast());
        } finally {
            proxy.uninstall();
            server.close();
        }
    }

    /** The UUID sent when registering is made once and kept, also when the app's data is cleared. */
    @Test
    public void deviceUuidIsMadeOnceAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil.initDeviceUUID(app);
        String uuid = DeviceUtil.getDeviceUUID(app);

        assertEquals(36, uuid.length());
        assertEquals(uuid, DeviceUtil.getDeviceUUID(app));
        assertEquals(uuid, FileUtil.readFile(FileUtil.SDPATH + SplashActivity.ZH_UUID));
        app.getSharedPreferences("DeviceUtil", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(uuid, DeviceUtil.getDeviceUUID(app));
    }

    /**
     * What registration saves is what the start-up check reads back: it finds the token and has it
     * checked (this token is no server's, so the check refuses it).
     */
    @Test
    public void startUpCheckReadsTheSavedRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        assertFalse(SplashActivity.haveRegedit(app));
        assertTrue(ShadowLog.getLogsForTag("XLog").isEmpty());

        app.getSharedPreferences(FirstLoginActivity.class.getName(), Context.MODE_PRIVATE)
                .edit().putString("mobile", "13800000000").commit();
        DeviceUtil.saveInfo(app, "bm90IGEgc2VydmVyIHRva2Vu", "bm90IGEga2V5");

        assertFalse(SplashActivity.haveRegedit(app));
        ArrayList<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XLog")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("1 decryptres is null"));
    }

    /**
     * The config XML's app entry fills the update screen; the download shows its progress (also past
     * 21 MB), a failed one can be started again, and the closed screen leaves no receiver behind.
     */
    @Test
    public void updateScreenShowsTheConfigXmlAppEntry() throws Exception {
        writeConfig("<config>\n"
                + "    <app version=\"V3.03.96\" time=\"2026-12-01\" log=\"Faster sending\" url=\"http://downloads.example/LED.apk\"/>\n"
                + "</config>\n");

        ActivityController<CheckAppUpdateActivity> controller = Robolectric.buildActivity(CheckAppUpdateActivity.class).setup();
        CheckAppUpdateActivity update = controller.get();

        assertFalse(update.isFinishing());
        assertEquals("V3.03.96", ((TextView) update.findViewById(R.id.txt_vesion)).getText().toString());
        assertEquals("2026-12-01", ((TextView) update.findViewById(R.id.txt_time)).getText().toString());
        assertEquals("Faster sending", ((TextView) update.findViewById(R.id.txt_log)).getText().toString());
        update.findViewById(R.id.btn_ok).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE));
        long id = lastRequestId(downloads);
        assertEquals("http://downloads.example/LED.apk", shadowOf(downloads.getRequest(id)).getUri().toString());

        shadowOf(downloads.getRequest(id)).setTotalSize(30_000_000);
        shadowOf(downloads.getRequest(id)).setBytesSoFar(25_000_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("83%", ((TextView) update.findViewById(R.id.txt_progress)).getText().toString());

        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        finished(update, id);
        TextView button = update.findViewById(R.id.btn_ok);
        assertEquals(update.getString(R.string.download), button.getText().toString());
        button.performClick();
        assertTrue(lastRequestId(downloads) > id);

        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    /**
     * A font of the config XML is downloaded (its second link when the first fails), shows its
     * progress, and once done is in the font index, where the font spinner's list finds it.
     */
    @Test
    public void downloadedFontGoesIntoTheFontIndex() throws Exception {
        writeConfig("<config>\n"
                + "    <font name=\"DejaVu Sans\" url1=\"http://downloads.example/a/DejaVuSans.ttf\""
                + " url2=\"http://mirror.example/b/DejaVuSans.ttf\"/>\n"
                + "</config>\n");
        AddFontActivity addFont = Robolectric.buildActivity(AddFontActivity.class).setup().get();
        ListView list = addFont.findViewById(R.id.list_font);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) addFont.getSystemService(Context.DOWNLOAD_SERVICE));

        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_down).performClick();
        assertEquals(1, downloads.getRequestCount());
        long first = lastRequestId(downloads);
        assertEquals("http://downloads.example/a/DejaVuSans.ttf", shadowOf(downloads.getRequest(first)).getUri().toString());

        shadowOf(downloads.getRequest(first)).setStatus(DownloadManager.STATUS_FAILED);
        finished(addFont, first);
        long second = lastRequestId(downloads);
        assertEquals("http://mirror.example/b/DejaVuSans.ttf", shadowOf(downloads.getRequest(second)).getUri().toString());

        shadowOf(downloads.getRequest(second)).setTotalSize(200);
        shadowOf(downloads.getRequest(second)).setBytesSoFar(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("25%", ((TextView) row.findViewById(R.id.txt_progress)).getText().toString());

        shadowOf(downloads.getRequest(second)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        finished(addFont, second);

        ShereDefine.UpDateFontList();
        assertEquals(1, ShereDefine.getFontNameList().size());
        assertEquals("DejaVu Sans", ShereDefine.getFontNameList().get(0));
        assertEquals(ShereDefine.strFontPath + "DejaVuSans.ttf", ShereDefine.getFontPath("DejaVu Sans"));
        assertEquals(0, ShereDefine.getCurrectFont("DejaVu Sans", "/elsewhere/DejaVuSans.ttf"));
    }

    /** The close time goes into all four slots of what is sent to the card, as the open time does. */
    @Test
    public void closeTimeFillsAllFourSlots() {
        AutoCloseActivity autoClose = Robolectric.buildActivity(AutoCloseActivity.class).setup().get();
        TimePicker close = autoClose.findViewById(R.id.timer_close);
        close.setHour(22);
        close.setMinute(45);

        byte[] data = LedProject.getInstance().getPanel().getCloseandopen().GetData();
        for (int slot = 0; slot < 4; slot++) {
            assertEquals("hour of slot " + (slot + 1), 22, data[5 + slot * 4]);
            assertEquals("minute of slot " + (slot + 1), 45, data[6 + slot * 4]);
        }
    }

    /** Before any font is added there is no font index: the font lookups then find no font. */
    @Test
    public void fontLookupsFindNoFontWithoutAFontIndex() {
        new File(ShereDefine.strFontIndexPath).delete();
        ShereDefine.UpDateFontList();
        assertTrue(ShereDefine.getFontNameList().isEmpty());
        assertNull(ShereDefine.getFontPath("DejaVu Sans"));
        assertEquals(-1, ShereDefine.getCurrectFont("DejaVu Sans", "/elsewhere/DejaVuSans.ttf"));
    }

    private static boolean updateDialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_vesion) != null) {
                return true;
            }
        }
        return false;
    }

    private static void writeConfig(String xml) throws Exception {
        File config = new File(ShereDefine.strConfigPath, "ZH_WIFI_Config.xml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        new File(ShereDefine.strFontIndexPath).delete();
    }

    /** Download ids keep counting across tests. */
    private static long lastRequestId(ShadowDownloadManager downloads) {
        long id = 1000;
        while (id > 0 && downloads.getRequest(id) == null) {
            id--;
        }
        return id;
    }

    private static void finished(Context context, long id) {
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        Host.waitFor(10000, Duration.ZERO, condition);
    }
}
