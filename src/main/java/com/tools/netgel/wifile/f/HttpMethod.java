package com.tools.netgel.wifile.f;

/**
 * The request methods the server answers.
 */
public enum HttpMethod {
    GET,
    PUT,
    POST
}
