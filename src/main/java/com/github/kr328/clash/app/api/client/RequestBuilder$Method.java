package com.github.kr328.clash.app.api.client;

public enum RequestBuilder$Method {
    /**
     * HTTP verbs a request can use.
     */
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
