/*
 * Drives the app's screens under Robolectric against a StandInServer, started for each test on a
 * free port over a temporary folder, with ExampleHostsProxySelector installed for that port. Tests
 * shape the server's answers by writing files such as APKs or a config XML into that folder before
 * the first click. After each click the test waits through waitFor, which pumps the main looper
 * until a dialog, toast, started intent or changed view shows up, because the server's answers
 * come back on other threads. The helpers below build a scanned QR payload, a minimal zip posing
 * as an APK, and lookups for the update dialog and font rows.
 */
package com.example.zh_android.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zh_android.R;
import com.example.zh_android.stub.server.ExampleHostsProxySelector;
import com.example.zh_android.stub.server.StandInServer;
import com.yzq.zxinglibrary.android.RichScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** What the app does with its servers, against StandInServer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * A fresh folder per test, so APKs and config files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    private ExampleHostsProxySelector proxy;
    private File folder;

    @Before
    public void startServer() throws Exception {
        // StandInServer is started on this folder, so files written into it later in a test are
        // what the server can answer with.
        folder = temp.newFolder("server");
        server = StandInServer.start(0, folder);
        // Installed with the port StandInServer actually bound (port 0 above asks the OS for a
        // free one).
        proxy = ExampleHostsProxySelector.install(server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        // Undone in the reverse order of setup, so each test ends with neither the selector nor
        // the server left behind.
        proxy.uninstall();
        server.close();
    }

    @Test
    public void menuUpdateCheckShowsTheNewerApkAndDownloadsIt() throws Exception {
        // The third part is bumped to build a newer version: for "3.1.4" this gives "3.1.5". It
        // needs at least three numeric parts, or the index or parseInt call throws.
        String[] current = currentVersion().split("\\.");
        String newer = current[0] + "." + current[1] + "." + (Integer.parseInt(current[2]) + 1);
        byte[] apk = tinyApk();
        // The file name carries the offered version, which the update dialog is expected to show
        // back.
        Files.write(new File(folder, "LED Mobile-" + newer + ".apk").toPath(), apk);

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The path the download is expected to land in; its bytes are compared with the served APK
        // at the end.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "ZHLEDMobile/LED Mobile.apk");
        menu.findViewById(R.id.txt_chack_update).performClick();
        // The update check answers off the main thread, so the dialog only appears after the
        // looper has run for a while.
        waitFor(() -> updateDialog() != null);

        Dialog dialog = updateDialog();
        assertEquals(newer, ((TextView) dialog.findViewById(R.id.txt_vesion)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK starts the download, and the install intent is only started once it is done.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent install = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("LED Mobile.apk", install.getData().getLastPathSegment());
        // The whole file must arrive unchanged, byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void menuUpdateCheckWithTheSameVersionSaysItIsTheLatest() throws Exception {
        // Offering exactly the installed version must count as no update.
        Files.write(new File(folder, "LED Mobile-" + currentVersion() + ".apk").toPath(), tinyApk());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_chack_update).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(menu.getString(R.string.your_version_is_the_latest), ShadowToast.getTextOfLatestToast());
        // No update dialog may show beside the toast.
        assertNull(updateDialog());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fastAndSmsCodeRegistrationShowTheRefusalAndStayUnregistered() {
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        fast.onclickFastRegister(null); // its https requests go through the stand-in's TLS tunnel
        // The fallback intent is waited for; the toast is already set by the time it starts.
        waitFor(() -> shadowOf(fast).peekNextStartedActivity() != null);
        assertEquals("快速注册失败, 请用验证码注册", ShadowToast.getTextOfLatestToast());
        Intent fallback = shadowOf(fast).getNextStartedActivity();
        assertEquals(FirstLoginActivity.class.getName(), fallback.getComponent().getClassName());

        FirstLoginActivity login = Robolectric.buildActivity(FirstLoginActivity.class, fallback).setup().get();
        ImageView captcha = login.findViewById(R.id.img_imagecode);
        waitFor(() -> captcha.getDrawable() instanceof BitmapDrawable);
        // The decoded width must match that of the captcha image StandInServer serves.
        assertEquals(96, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());

        TextView imageCode = login.findViewById(R.id.editImageCode);
        ((TextView) login.findViewById(R.id.editPhoneNo)).setText("13800000000");
        imageCode.setText("abcd");
        login.findViewById(R.id.btnGetSmsCode).performClick();
        // StandInServer refuses the SMS request; the app shows its REFUSAL text as a toast.
        waitFor(() -> StandInServer.REFUSAL.equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the image code is cleared, so the user has to type the new captcha.
        assertEquals("", imageCode.getText().toString());

        TextView smsCode = login.findViewById(R.id.editSmsCode);
        smsCode.setText("123456");
        login.findViewById(R.id.btnOK).performClick();
        // The cleared SMS field marks that the answer to OK has been handled.
        waitFor(() -> smsCode.getText().length() == 0);

        // A refused registration leaves the login screen open, starts nothing and stores no
        // registration.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(SplashActivity.haveRegedit(login));
    }

    @Test
    public void addFontListsTheFontsOfTheDownloadedConfigXml() throws Exception {
        // Two font entries, so the list's count and order can both be checked.
        Files.write(new File(folder, "ZH_WIFI_Config.xml").toPath(), ("<config>\n"
                + "    <font name=\"DejaVu Sans\" url1=\"http://downloads.example/DejaVuSans.ttf\"/>\n"
                + "    <font name=\"DejaVu Sans Bold\" url1=\"http://downloads.example/DejaVuSans-Bold.ttf\"/>\n"
                + "</config>\n").getBytes(StandardCharsets.UTF_8));

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.txt_add_font).performClick();
        // The config download runs in the background; the next screen only starts after it.
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(AddFontActivity.class.getName(), next.getComponent().getClassName());
        AddFontActivity addFont = Robolectric.buildActivity(AddFontActivity.class, next).setup().get();
        ListView list = addFont.findViewById(R.id.list_font);
        assertEquals(2, list.getAdapter().getCount());
        // Rows follow the order of the font elements in the XML.
        assertEquals("DejaVu Sans", fontName(list, 0));
        assertEquals("DejaVu Sans Bold", fontName(list, 1));
    }

    /** The token goes to the app's own sign-in service only, never to another address that a code names. */
    @Test
    public void qrConfirmationShowsTheRefusal() throws Exception {
        // A listening socket on loopback with a backlog of one: any connection made to it is
        // queued until accept, so it would be returned at once below.
        try (ServerSocket elsewhere = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The first scan names this socket as the confirm address.
            scanAndConfirm("http://127.0.0.1:" + elsewhere.getLocalPort() + "/api/1.0/qrcodes/confirm");
            // The second scan names the sign-in service, whose refusal dialog is waited for before
            // the socket is inspected.
            RichScanActivity scan = scanAndConfirm("https://auth.example/api/1.0/qrcodes/confirm");
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            elsewhere.setSoTimeout(500);
            // A timeout on accept within 500 ms shows no connection was ever queued on the socket.
            assertThrows(SocketTimeoutException.class, elsewhere::accept);
            checkRefusal(scan);
        }
    }

    /**
     * Builds the JSON a scanned code carries, Base64 without line breaks, in the extra
     * RichScanActivity reads. The register view must be visible before confirm is clicked.
     */
    private static RichScanActivity scanAndConfirm(String url) {
        String scanned = "{\"url\":\"" + url + "\",\"type\":\"register\",\"app\":\"zhled\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RichScanActivity.class)
                .putExtra("codedContent", Base64.encodeToString(scanned.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        RichScanActivity scan = Robolectric.buildActivity(RichScanActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, scan.findViewById(com.yzq.zxinglibrary.R.id.register_view).getVisibility());
        scan.findViewById(com.yzq.zxinglibrary.R.id.confirm_tv).performClick();
        return scan;
    }

    private static void checkRefusal(RichScanActivity scan) {

        // Only the latest alert dialog is inspected, so it must be the refusal and not an earlier
        // one.
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StandInServer.REFUSAL, shadowOf(refusal).getMessage().toString());
        // The negative button must close the scan screen.
        refusal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, so finishing is visible before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());
    }

    /** With no answer from the server, fast registration falls back to registration by SMS code. */
    @Test
    public void fastRegistrationWithoutTheServerFallsBackToSmsCodeRegistration() throws Exception {
        // Closed before the screen starts, so no request can get an answer.
        server.close();
        FastLoginActivity fast = Robolectric.buildActivity(FastLoginActivity.class).setup().get();
        fast.onclickFastRegister(null);
        waitFor(() -> shadowOf(fast).peekNextStartedActivity() != null);
        assertEquals(FirstLoginActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
    }

    private static String currentVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the test's package info, so the tests follow whatever version the app is built
        // with.
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    /** An APK-shaped zip of a few bytes. */
    private byte[] tinyApk() throws Exception {
        // A real zip with one four-byte AndroidManifest.xml entry, so the file has the zip
        // structure of an APK while staying tiny.
        File file = temp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[] {3, 0, 8, 0});
            zip.closeEntry();
        }
        return Files.readAllBytes(file.toPath());
    }

    /** The shown dialog with the update layout, or null. */
    private static Dialog updateDialog() {
        // Shown dialogs can include ones already dismissed, hence the isShowing check; the version
        // view marks the update layout.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txt_vesion) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String fontName(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row, with no list layout pass needed.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_font)).getText().toString();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        // Thirty seconds at most; a zero step runs only the tasks already due and never moves the
        // looper's clock forward.
        Host.waitFor(30000, Duration.ZERO, condition);
    }
}
