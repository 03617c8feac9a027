package com.github.kr328.clash.app.main.profiles.editor;

public final class Action$Store extends Action {
    private final String newName;
    private final String newRemoteUrl;
    private final AutoUpdateExpr newUpdateExpr;

    /**
     * Values are stored as given, with no null or format checks.
     */
    public Action$Store(String newName, String newRemoteUrl, AutoUpdateExpr newUpdateExpr) {
        super(0);
        this.newName = newName;
        this.newRemoteUrl = newRemoteUrl;
        this.newUpdateExpr = newUpdateExpr;
    }

    public final String getNewName() {
        return newName;
    }

    public final String getNewRemoteUrl() {
        return newRemoteUrl;
    }

    public final AutoUpdateExpr getNewUpdateExpr() {
        return newUpdateExpr;
    }
}
