package com.baidu.location;

/**
 * Stand-in (stubs/) for the location SDK's listener type, which no registry serves.
 * LocationClient calls {@link #onReceiveLocation} on the main thread with each result.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
