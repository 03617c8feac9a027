package com.github.kr328.clash.app.main.profiles.editor;

/**
 * Base of the editor actions. Subclasses pass a marker that is ignored.
 */
public abstract class Action {
    private Action() {
    }

    // Constructor used by the subclasses.
    public Action(int marker) {
        this();
    }
}
