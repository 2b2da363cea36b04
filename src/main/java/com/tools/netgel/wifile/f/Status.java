package com.tools.netgel.wifile.f;

import fi.iki.elonen.NanoHTTPD;

/**
 * Response statuses, as NanoHTTPD's.
 */
public enum Status {
    OK(NanoHTTPD.Response.Status.OK);

    final NanoHTTPD.Response.IStatus status;

    Status(NanoHTTPD.Response.IStatus status) {
        this.status = status;
    }
}
