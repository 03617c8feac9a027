package com.github.kr328.clash.app.main.overview;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import java.util.ArrayList;

import kotlin.Pair;

public final class StatusScope$Impl implements StatusScope {
    /**
     * Handed out directly by getElements, not copied.
     */
    private final ArrayList elements = new ArrayList();

    public final ArrayList getElements() {
        return elements;
    }

    /**
     * Entries keep call order. Each pairs a header with its content.
     */
    public final void item(ComposableLambdaImpl header, ComposableLambdaImpl content) {
        elements.add(new Pair(header, content));
    }
}
