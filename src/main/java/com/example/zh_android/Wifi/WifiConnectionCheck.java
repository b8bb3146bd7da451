package com.example.zh_android.Wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi and the card's network. A card's network is named after its model, so its
 * SSID contains "ZH-W". The constructor keeps the Wi-Fi service for the static calls.
 * States: 1 = yes / connected, 0 = no.
 */
public class WifiConnectionCheck {
	private static final String CARD_SSID = "ZH-W";
	private static WifiManager wifiManager;
	/** The network being joined, and the password typed for it. */
	private static String currSsid = "";
	private static String currPwd = "";

	public WifiConnectionCheck(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Turns Wi-Fi on if it is off. */
	public static void chackAndOpenWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/** Turns Wi-Fi on if needed and starts a scan for getWifiList. */
	public static void chackConnect() {
		chackAndOpenWifi();
		wifiManager.startScan();
	}

	/** The card networks of the last scan, each SSID once. */
	public static List<String> getWifiList() {
		List<String> list = new ArrayList<String>();
		List<ScanResult> results = wifiManager.getScanResults();
		if (results == null) {
			return list;
		}
		for (ScanResult result : results) {
			if (result.SSID != null && result.SSID.contains(CARD_SSID) && !list.contains(result.SSID)) {
				list.add(result.SSID);
			}
		}
		return list;
	}

	/** The SSID of the joined network without quotes, or null when none is joined. */
	public static String getCurrectSSID() {
		if (getConnectWifiState() != 1) {
			return null;
		}
		return unquote(wifiManager.getConnectionInfo().getSSID());
	}

	/** 1 when a Wi-Fi network is joined. */
	public static int getConnectWifiState() {
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null && info.getNetworkId() != -1 && info.getSupplicantState() == SupplicantState.COMPLETED) {
			return 1;
		}
		return 0;
	}

	/** 1 when a card's network is joined. */
	public static int getCurrectWifiState() {
		String ssid = getCurrectSSID();
		return ssid != null && ssid.contains(CARD_SSID) ? 1 : 0;
	}

	/** 1 when this network is the joined one. */
	public static int getCurrectWifiState(String ssid) {
		return ssid.equals(getCurrectSSID()) ? 1 : 0;
	}

	/** Joins a network the phone already knows; 1 when it is known and joining started. */
	public static int setCurrectWifi(String ssid) {
		currSsid = ssid;
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (ssid.equals(unquote(config.SSID))) {
					return wifiManager.enableNetwork(config.networkId, true) ? 1 : 0;
				}
			}
		}
		return 0;
	}

	/** Joins the network as an open one, as a new card's network is; 1 when joining started. */
	public static int setDefoWifi(String ssid) {
		currSsid = ssid;
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return join(config);
	}

	public static void setCurrPwd(String pwd) {
		currPwd = pwd;
	}

	/** Joins the network last chosen with the password last typed (WPA/WPA2). */
	public static int currectConnectWifi() {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + currSsid + "\"";
		config.preSharedKey = "\"" + currPwd + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		return join(config);
	}

	private static int join(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		if (netId == -1) {
			return 0;
		}
		return wifiManager.enableNetwork(netId, true) && wifiManager.reconnect() ? 1 : 0;
	}

	private static String unquote(String ssid) {
		if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
