package com.github.kr328.clash.app.main.profiles.editor;

public final class Action$UpdateConfig extends Action {
    /**
     * It carries no state, so one shared instance serves every use.
     */
    public static final Action$UpdateConfig INSTANCE = new Action$UpdateConfig();

    private Action$UpdateConfig() {
        super(0);
    }
}
