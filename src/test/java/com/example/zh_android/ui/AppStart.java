package com.example.zh_android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zh_android.stub.card.LedCardStandIn;
import com.example.zh_android.stub.server.ExampleHostsProxySelector;
import com.example.zh_android.stub.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The start command (README): runs the app as a phone would, with Robolectric as the host. It plays the
 * phone's part only: it starts the card and server stand-ins on 127.0.0.1 and points the app at them, grants
 * the permissions, joins the card's Wi-Fi, sets a location (-Dlocation=china, the default, or abroad), then
 * launches the launcher Activity, runs its looper, follows every Activity that the app itself starts, and
 * prints each screen's visible text and writes a PNG of it under target/screens. Left out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SplashRouteTest.PlaceGeocoder.class)
public class AppStart {
    /**
     * Upper bound on screens followed, so a chain of Activities that keeps starting another still
     * ends after eight.
     */
    private static final int MAX_SCREENS = 8;
    /**
     * Relative to the directory the test runs in.
     */
    private final File screens = new File("target/screens");
    /**
     * Running count of pictures; it numbers both the printed heading and the file name.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        LedCardStandIn card = Host.card();
        File folder = new File("target/stand-in-server");
        folder.mkdirs();
        StandInServer server = StandInServer.start(0, folder);
        ExampleHostsProxySelector proxy = ExampleHostsProxySelector.install(server.getPort());
        System.out.println("card stand-in on 127.0.0.1:" + card.getPort() + ", server stand-in on 127.0.0.1:" + server.getPort());
        try {
            // Only -Dlocation=abroad gives the Berlin location; any other value, or none at all,
            // gives Shanghai.
            playThePhone(card.getSsid(), !"abroad".equals(System.getProperty("location", "china")));
            run();
        } finally {
            proxy.uninstall();
            server.close();
            card.stop();
        }
    }

    private void playThePhone(String cardSsid, boolean inChina) {
        Application app = RuntimeEnvironment.getApplication();
        // These permissions are all granted before any Activity starts, so none has to be
        // requested while a screen is up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.CAMERA,
                "android.permission.READ_PHONE_NUMBERS");

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The phone is shown joined to a network named like the card, with Wi-Fi as the active,
        // connected network.
        shadowOf(info).setSSID(cardSsid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        Address address = new Address(Locale.SIMPLIFIED_CHINESE);
        // China means Shanghai coordinates with country code CN; otherwise Berlin with DE.
        if (inChina) {
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            address.setCountryCode("CN");
            address.setAdminArea("上海市");
        } else {
            fix.setLatitude(52.52);
            fix.setLongitude(13.40);
            address.setCountryCode("DE");
            address.setAdminArea("Berlin");
        }
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder shadow named in @Config is handed this address for the fix set above.
        SplashRouteTest.PlaceGeocoder.place = address;
    }

    private void run() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Set<Dialog> seen = new HashSet<>();
        Application app = RuntimeEnvironment.getApplication();
        // Each pass builds the Activity named by the last started intent; the loop ends when no
        // own Activity was started or after MAX_SCREENS passes.
        for (int screen = 0; screen < MAX_SCREENS && intent != null; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // intent is cleared so the inner loop can wait for the next one.
            intent = null;
            for (int step = 0; step < 150 && intent == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(50);
                Dialog dialog = ShadowDialog.getLatestDialog();
                // seen keeps dialogs already shown, so a dialog that stays up over many steps is
                // printed once.
                if (dialog != null && dialog.isShowing() && seen.add(dialog)) {
                    show(type.getSimpleName() + " dialog", dialog.getWindow().getDecorView());
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                // Intents for other packages, or with no component, are printed and dropped; only
                // the first own intent is followed.
                while (next != null && !isOwn(next)) {
                    System.out.println("-> the app hands over to the system: " + next);
                    next = shadowOf(app).getNextStartedActivity();
                }
                intent = next;
            }
            // The screen is captured after the wait, once it has started the next one or the steps
            // ran out.
            show(type.getSimpleName(), activity.getWindow().getDecorView());
        }
    }

    private static boolean isOwn(Intent intent) {
        // An intent without a component never counts as the app's own.
        return intent.getComponent() != null
                && RuntimeEnvironment.getApplication().getPackageName().equals(intent.getComponent().getPackageName());
    }

    private void show(String name, View root) throws Exception {
        System.out.println("==== screen " + (++shot) + ": " + name);
        printText(root);
        // Bitmap.createBitmap rejects a zero size, so a view that has not been laid out is drawn
        // on a 1 by 1 bitmap.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first so areas the view leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        screens.mkdirs();
        // Names look like 03-SplashActivity-dialog.png: the two-digit count keeps files in screen
        // order and spaces become dashes.
        File png = new File(screens, String.format(Locale.US, "%02d-%s.png", shot, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("     picture: " + png.getPath());
    }

    private static void printText(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("     " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("     [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
