/*
 * Checks where SplashActivity goes once permissions are settled and the update check with
 * StandInServer is done. PlaceGeocoder replaces the platform geocoder, so whatever the
 * coordinates, the address the test put in its static field decides the route. setUp starts the
 * server and proxy, enables GPS and clears that field; startWithFix then grants the permissions,
 * sets the last GPS fix, sets the address and starts the splash. Other tests change the server's
 * offer or refuse permissions instead. waitFor advances the main looper's clock in steps, so
 * delayed work on the splash runs too.
 */
package com.example.zh_android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.example.zh_android.R;
import com.example.zh_android.stub.server.ExampleHostsProxySelector;
import com.example.zh_android.stub.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Start-up after the permissions and the update check (StandInServer has no newer APK): the app is
 * not registered, so the phone's location decides between the registration screen and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SplashRouteTest.PlaceGeocoder.class)
public class SplashRouteTest {
    /**
     * Granted in full by startWithFix; the refusal test marks each one as needing a rationale.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK,
            Manifest.permission.READ_PHONE_NUMBERS};

    /** The phone's geocoder: every point lies at {@link #place} (none: no address known). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static because the shadow and the test share it; setUp clears it so no test inherits a
         * place.
         */
        static Address place;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates are ignored; with no place set the lookup yields an empty list, as
            // for an unknown point.
            return place == null ? Collections.emptyList() : Collections.singletonList(place);
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private StandInServer server;
    private ExampleHostsProxySelector proxy;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, temp.newFolder("server"));
        proxy = ExampleHostsProxySelector.install(server.getPort());
        app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled here; whether a fix exists is left to startWithFix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PlaceGeocoder.place = null;
    }

    @After
    public void tearDown() throws Exception {
        proxy.uninstall();
        server.close();
    }

    @Test
    public void fixInMainlandChinaOpensRegistration() {
        // A Chinese country code must lead to registration, with the splash finishing.
        SplashActivity splash = startWithFix(place("CN", "广东省"));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(FastLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void fixOutsideChinaOpensTheMainScreen() throws Exception {
        // an older version is no forced update, even with higher minor and patch numbers
        Files.write(new File(server.getFolder(), "LED Mobile-2.9.99.apk").toPath(), new byte[] {1});
        // The server marks its offer as forced, yet the APK's version is below the installed one,
        // so start-up goes on to the location route.
        server.setForceUpdate(true);
        SplashActivity splash = startWithFix(place("DE", "Bayern"));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInstalledVersionOfferedWithoutForceIsNoUpdate() throws Exception {
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The same version as installed, with no force flag, must leave start-up going on to the
        // main screen.
        Files.write(new File(server.getFolder(), "LED Mobile-" + installed + ".apk").toPath(), new byte[] {1});
        SplashActivity splash = startWithFix(place("DE", "Bayern"));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noFixShowsTheNetworkDialog() {
        // No last known location is set, so there is no fix to look up.
        SplashActivity splash = startWithFix(null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "当前网络异常，请设置网络！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The dialog is waited for by its message text, and nothing may be started in its place.
        assertNull(shadowOf(splash).peekNextStartedActivity()); // its only button leaves the app (System.exit)
    }

    @Test
    public void permissionsRefusedAskAgainUntilCancelEndsTheApp() {
        // With a rationale due for each permission, a refusal leads to the app's explanation
        // dialog and not straight to an end.
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The request made during setup is answered with every permission denied.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        int[] refused = new int[request.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();

        // The app uses the support-library dialog, so its message is read from the platform
        // message view.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_denied),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button must ask again: assertNotSame shows a new request was recorded.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        assertNotSame(request, again);

        splash.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, refused);
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog asked = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel ends the process with exit code 0; Host.expectExit turns that into a checked
        // exception so the test can go on.
        Host.expectExit(() -> {
            asked.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(splash.isFinishing());
    }

    /** Starts the splash with every permission granted and the given last GPS fix (null: none). */
    private SplashActivity startWithFix(Address place) {
        // Granted before the splash is built, so no permission dialog interrupts the route.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Only with a place is a GPS fix set, at the place's coordinates and the current time;
        // otherwise the last known location stays unset.
        if (place != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(place.getLatitude());
            fix.setLongitude(place.getLongitude());
            fix.setTime(System.currentTimeMillis());
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        // Set even when null, so the geocoder matches the fix.
        PlaceGeocoder.place = place;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Address place(String countryCode, String province) {
        // Only the country code and province matter to PlaceGeocoder; the coordinates are just the
        // fix's position, one pair for "CN" and another for every other code.
        Address address = new Address(Locale.SIMPLIFIED_CHINESE);
        address.setCountryCode(countryCode);
        address.setAdminArea(province);
        address.setLatitude("CN".equals(countryCode) ? 23.13 : 48.14);
        address.setLongitude("CN".equals(countryCode) ? 113.26 : 11.58);
        return address;
    }

    /** Runs the main looper (and its delayed work) until the condition holds, while background work goes on. */
    private static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds at most; each round moves the looper's clock 100 ms on, so delayed posts
        // run in test time.
        Host.waitFor(15000, Duration.ofMillis(100), condition);
    }
}
