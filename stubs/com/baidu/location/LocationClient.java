package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in (stubs/) for the location SDK's client, which no registry serves. {@link #start()} takes the
 * phone's last known fix from Android's LocationManager (GPS when the option allows it, else network),
 * looks up its address with Android's Geocoder (province, and whether the country is China), and hands
 * one BDLocation to the registered listeners on the main thread. Result codes, as SplashActivity reads them:
 * 61 GPS fix, 161 network fix, 62 no fix, 63 address lookup failed (no network), 167 no location permission.
 */
public class LocationClient {
    static final int GPS_FIX = 61;
    static final int NETWORK_FIX = 161;
    static final int NO_FIX = 62;
    static final int NO_ADDRESS = 63;
    static final int NO_PERMISSION = 167;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Locates once off the main thread (the address lookup may use the network) and reports on the main thread. */
    public void start() {
        final boolean useGps = option.isOpenGps();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(useGps);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDAbstractLocationListener listener : listeners) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation locate(boolean useGps) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = NETWORK_FIX;
        try {
            if (useGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = GPS_FIX;
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = NETWORK_FIX;
            }
        } catch (SecurityException e) {
            return new BDLocation(NO_PERMISSION, null, 0);
        }
        if (fix == null) {
            return new BDLocation(NO_FIX, null, 0);
        }
        if (!Geocoder.isPresent()) {
            return new BDLocation(NO_ADDRESS, null, 0);
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(context, Locale.SIMPLIFIED_CHINESE)
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
        } catch (IOException e) {
            return new BDLocation(NO_ADDRESS, null, 0);
        }
        if (addresses == null || addresses.isEmpty()) {
            return new BDLocation(NO_ADDRESS, null, 0);
        }
        Address address = addresses.get(0);
        String province = address.getAdminArea() != null ? address.getAdminArea() : "";
        return new BDLocation(type, province, "CN".equalsIgnoreCase(address.getCountryCode()) ? 1 : 0);
    }
}
