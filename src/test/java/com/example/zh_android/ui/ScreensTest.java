package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.zh_android.R;
import com.example.zh_android.shere.ShereDefine;
import com.example.zh_android.stub.card.LedCardStandIn;
import com.example.zh_android.stub.server.ExampleHostsProxySelector;
import com.example.zh_android.stub.server.StandInServer;
import com.yanzhenjie.permission.PermissionActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Every Activity of the manifest starts and shows its layout, so no screen fails for want of a
 * resource. Each screen is started with the extras its caller passes; a screen with a layout must show the
 * view given here, one without (it only hands on) must start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    private ExampleHostsProxySelector proxy;
    private LedCardStandIn card;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the proxy is then pointed at.
        server = StandInServer.start(0, temp.newFolder("server"));
        proxy = ExampleHostsProxySelector.install(server.getPort());
        card = Host.card();
    }

    @After
    public void tearDown() throws Exception {
        // Stopped in the reverse order of starting.
        card.stop();
        proxy.uninstall();
        server.close();
    }

    @Test
    public void everyScreenStartsAndShowsItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // screen -> a view of its layout that must show (0: no layout)
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so screens start in the listed order,
        // SplashActivity first.
        screens.put(SplashActivity.class, R.id.iv_launch);
        screens.put(AboutActivity.class, R.id.btn_copy);
        screens.put(AboutWebActivity.class, R.id.webView1);
        screens.put(AddFontActivity.class, R.id.list_font);
        screens.put(AutoCloseActivity.class, R.id.timer_open);
        screens.put(BrightnessSetActivity.class, R.id.seekBar1);
        screens.put(ChangePasswordActivity.class, R.id.et_newpassword);
        screens.put(ChangePwdActivity.class, R.id.edit_old_pwd);
        screens.put(ChangeWifiChannelActivity.class, R.id.spinner_channel);
        screens.put(ChangeWifiNameActivity.class, R.id.edit_name);
        screens.put(CheckAppUpdateActivity.class, R.id.txt_log);
        screens.put(ConnectToCard.class, 0);
        screens.put(FastLoginActivity.class, R.id.txt_first_register);
        screens.put(FirmwareUpdateActivity.class, R.id.btn_update);
        screens.put(FirstLoginActivity.class, R.id.btnGetSmsCode);
        screens.put(GPRSTestActivity.class, R.id.button_test);
        screens.put(InPutPasswordActivity.class, R.id.edit_pwd);
        screens.put(ItemEditMainActivity.class, android.R.id.tabhost);
        // android.R.id.content is the framework's content frame, which always exists, so it is
        // checked for children below.
        screens.put(ItemEditReturn.class, android.R.id.content);
        screens.put(LanguageActivity.class, R.id.list_language);
        screens.put(MainActivity.class, R.id.slidelayout);
        screens.put(MenuActivity.class, R.id.txt_exit);
        screens.put(OpenFileActivity.class, R.id.filedialogitem_path);
        screens.put(ScreenSetActivity.class, R.id.spinner_line_type);
        screens.put(SelectWifiActivity.class, R.id.list_wifi_name);
        screens.put(UserInfoActivity.class, R.id.gv_user_info);
        screens.put(WebServiceActivity.class, R.id.wb_service);
        screens.put(ShareActivity.class, 0);
        screens.put(RichScanActivity.class, R.id.show_text);
        screens.put(CaptureActivity.class, 0);
        screens.put(PermissionActivity.class, 0);

        // Class names declared in the manifest, kept in sorted sets so the two sides compare
        // without regard to order.
        TreeSet<String> declared = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        TreeSet<String> listed = new TreeSet<>();
        for (Class<? extends Activity> screen : screens.keySet()) {
            listed.add(screen.getName());
        }
        // Fails when a screen is added to or removed from the manifest and this map does not
        // follow.
        assertEquals("the screens listed are the manifest's", declared, listed);

        List<String> faults = new ArrayList<>();
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet()) {
            // An explicit intent built as a caller would build it.
            Intent intent = new Intent(app, screen.getKey());
            putCallersExtras(screen.getKey(), intent);
            try {
                Activity activity = Robolectric.buildActivity(screen.getKey(), intent).setup().get();
                // Runs work the screen posted while starting, so its failures are caught here too.
                shadowOf(Looper.getMainLooper()).idle();
                int id = screen.getValue();
                // A screen with no layout passes once it starts without throwing.
                if (id == 0) {
                    continue;
                }
                View view = activity.findViewById(id);
                // isShown is false unless the view and all its parents are visible and attached.
                if (view == null || !view.isShown()) {
                    faults.add(screen.getKey().getSimpleName() + ": its layout does not show");
                } else if (id == android.R.id.content && ((ViewGroup) view).getChildCount() == 0) {
                    faults.add(screen.getKey().getSimpleName() + ": no layout set");
                }
            } catch (Throwable e) {
                e.printStackTrace();
                faults.add(screen.getKey().getSimpleName() + ": " + e);
            }
        }
        // The message lists every fault, one per line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** The extras each screen's caller hands on. */
    private static void putCallersExtras(Class<? extends Activity> screen, Intent intent) {
        // Only these five screens get extras; the rest start from a bare intent.
        if (screen == AboutWebActivity.class) {
            intent.putExtra("url", "file:///android_asset/service.html");
        } else if (screen == ConnectToCard.class) {
            intent.putExtra("type", "find");
        } else if (screen == FirmwareUpdateActivity.class) {
            intent.putExtra("Model", "ZH-Wm.zhcode");
            intent.putExtra("filePath", ShereDefine.zhcodePath + "/3.13.xx/ZH-Wm.zhcode");
        } else if (screen == OpenFileActivity.class) {
            intent.putExtra("fileId", 16);
        } else if (screen == RichScanActivity.class) {
            intent.putExtra("codedContent", "");
        }
    }
}
