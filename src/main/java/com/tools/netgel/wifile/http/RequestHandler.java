package com.tools.netgel.wifile.http;

import java.io.IOException;

import javax.net.ssl.SSLServerSocketFactory;

import fi.iki.elonen.NanoHTTPD;

public class RequestHandler {

    /**
     * TLS sockets with the key of a keystore on the class path.
     */
    public static SSLServerSocketFactory loadKeyStore(String classpathPath, char[] password) throws IOException {
        return NanoHTTPD.makeSSLSocketFactory(classpathPath, password);
    }
}
