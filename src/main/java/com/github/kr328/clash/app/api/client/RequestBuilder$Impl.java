package com.github.kr328.clash.app.api.client;

public final class RequestBuilder$Impl implements RequestBuilder {
}
