/*
 * The setting that points the app at StandInServer: a java.net.ProxySelector that sends every
 * http and https request for a *.example host (the app's server names) to the stand-in on
 * 127.0.0.1, and leaves every other address to the selector that was there before. The URLs in
 * the app stay as they are. It serves every client that asks the default ProxySelector: the
 * JDK's HttpURLConnection (URL.openConnection() in DownLoadFile and MenuActivity) and xUtils'
 * x.http(), which opens its connections the same way; an https URL becomes a CONNECT, which the
 * stand-in answers with TLS. Android's DownloadManager fetches nothing under Robolectric: whoever plays the
 * system's part fetches the request's URI with URL.openConnection(), which comes here as well.
 *
 * ExampleHostsProxySelector.install(server.getPort()) ... uninstall().
 */
package com.example.zh_android.stub.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExampleHostsProxySelector extends ProxySelector {
    private final ProxySelector previous;
    private final Proxy standIn;

    private ExampleHostsProxySelector(ProxySelector previous, int port) {
        this.previous = previous;
        this.standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Makes this the default ProxySelector, sending *.example to 127.0.0.1:port. */
    public static synchronized ExampleHostsProxySelector install(int port) {
        ExampleHostsProxySelector selector = new ExampleHostsProxySelector(ProxySelector.getDefault(), port);
        ProxySelector.setDefault(selector);
        return selector;
    }

    /** Puts back the selector that was the default before install. */
    public synchronized void uninstall() {
        if (ProxySelector.getDefault() == this) {
            ProxySelector.setDefault(previous);
        }
    }

    @Override
    public List<Proxy> select(URI uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
        if ((scheme.equals("http") || scheme.equals("https")) && host.endsWith(".example")) {
            return Collections.singletonList(standIn);
        }
        return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (previous != null && !standIn.address().equals(address)) {
            previous.connectFailed(uri, address, e);
        }
    }
}
