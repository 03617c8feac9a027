package com.github.kr328.clash.app.api.client;

public interface RequestBuilder {
}
