package com.tools.netgel.wifile.f;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * One browser request, read through NanoHTTPD's session.
 */
public class Request {

    private final NanoHTTPD.IHTTPSession session;
    private final Map<String, String> files = new HashMap<>();

    Request(NanoHTTPD.IHTTPSession session) {
        this.session = session;
    }

    /**
     * Null for a method the server does not answer.
     */
    public HttpMethod getMethod() {
        for (HttpMethod method : HttpMethod.values()) {
            if (method.name().equals(session.getMethod().name()))
                return method;
        }
        return null;
    }

    /**
     * Reads a POST or PUT body: its form fields join the parameters and its files are kept, as
     * temporary files, for collectFiles.
     */
    public void parseRequest() {
        if (getMethod() == HttpMethod.POST || getMethod() == HttpMethod.PUT) {
            try {
                session.parseBody(files);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getUri() {
        return session.getUri();
    }

    public Map<String, List<String>> getParameters() {
        return session.getParameters();
    }

    /**
     * Lower-case names; "remote-addr" holds the browser's address.
     */
    public Map<String, String> getHeaders() {
        return session.getHeaders();
    }

    /**
     * Puts each uploaded file's form name with the path of its temporary copy.
     */
    public void collectFiles(Map<String, String> target) {
        target.putAll(files);
    }

    /**
     * The first value of each parameter and form field.
     */
    public Map<String, String> getFields() {
        return session.getParms();
    }
}
