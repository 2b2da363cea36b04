package com.tools.netgel.wifile.f;

import com.tools.netgel.wifile.http.KeyStoreConfig;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * The web server's base: NanoHTTPD on a port, handing each request to serve, over TLS once a
 * KeyStoreConfig is set.
 */
public abstract class KeyStoreLoader {

    private final NanoHTTPD server;

    public KeyStoreLoader(int port) {
        server = new NanoHTTPD(port) {
            @Override
            public NanoHTTPD.Response serve(IHTTPSession session) {
                com.tools.netgel.wifile.f.Response response = KeyStoreLoader.this.serve(new Request(session));
                return response != null ? response.response : null;
            }
        };
    }

    public abstract Response serve(Request request);

    public void setKeyStoreConfig(KeyStoreConfig config) {
        server.setServerSocketFactory(config);
    }

    public void start() throws IOException {
        server.start();
    }

    public void stop() {
        server.stop();
    }
}
