package com.github.kr328.clash.app.util;

import androidx.compose.runtime.SnapshotStateKt;

import java.util.Collection;

public abstract class CollectionsKt {
    public static final MutableStateSet toMutableStateSet(Collection collection) {
        // Backed by a snapshot state map, so reads during composition are tracked for later
        // changes.
        MutableStateSet it = new MutableStateSet(SnapshotStateKt.mutableStateMapOf());
        it.addAll(collection);
        return it;
    }
}
