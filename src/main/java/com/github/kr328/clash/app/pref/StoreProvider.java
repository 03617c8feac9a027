package com.github.kr328.clash.app.pref;

public interface StoreProvider {
}
