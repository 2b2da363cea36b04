package com.tools.netgel.wifile.f;

import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * The answers the server sends, as NanoHTTPD responses.
 */
public class Response {

    final NanoHTTPD.Response response;

    private Response(NanoHTTPD.Response response) {
        this.response = response;
    }

    public static Response newTextResponse(String text) {
        return new Response(NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_HTML, text));
    }

    public static Response newRedirectResponse(String url) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.TEMPORARY_REDIRECT, NanoHTTPD.MIME_HTML, "");
        response.addHeader("Location", url);
        return new Response(response);
    }

    /**
     * The stream as an attachment named fileName.
     */
    public static Response newStreamResponse(Status status, String mimeType, InputStream stream, String fileName) {
        NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(status.status, mimeType, stream);
        response.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        return new Response(response);
    }

    /**
     * The page, with the browser sent on to uri without the query that changed something.
     */
    public static Response newPageResponse(String html, String uri) {
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_HTML, html);
        response.addHeader("Refresh", "0; url=" + uri);
        return new Response(response);
    }
}
