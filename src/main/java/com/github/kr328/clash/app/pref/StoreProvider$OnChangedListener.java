package com.github.kr328.clash.app.pref;

public interface StoreProvider$OnChangedListener {
    /**
     * Receives the key of the entry that changed.
     */
    void onChanged(String key);
}
