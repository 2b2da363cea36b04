package com.tools.netgel.wifile.http;

import javax.net.ssl.SSLServerSocketFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * The server's TLS sockets: NanoHTTPD's secure socket factory over the app's keystore.
 */
public class KeyStoreConfig extends NanoHTTPD.SecureServerSocketFactory {

    public KeyStoreConfig(SSLServerSocketFactory factory, String[] protocols) {
        super(factory, protocols);
    }
}
