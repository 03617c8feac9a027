/*
 * Holds one viewer session's file path, whether it may be written, and a CompletableDeferred, all
 * set once in the constructor and afterwards only read through the getters.
 */
package com.github.kr328.clash.app.shell;

import java.nio.file.Path;

import kotlinx.coroutines.CompletableDeferred;

public final class ViewerSession {
    private final Path path;
    private final boolean writable;
    /**
     * Declared without a type argument, so this class does not fix what value completes it.
     */
    private final CompletableDeferred result;

    public ViewerSession(Path path, boolean writable, CompletableDeferred result) {
        this.path = path;
        this.writable = writable;
        this.result = result;
    }

    public final Path getPath() {
        return this.path;
    }

    public final boolean getWritable() {
        return this.writable;
    }

    public final CompletableDeferred getResult() {
        return this.result;
    }
}
