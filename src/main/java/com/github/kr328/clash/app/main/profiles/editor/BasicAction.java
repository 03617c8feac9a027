/*
 * Six profile editor actions; declaration order fixes each constant's ordinal.
 */
package com.github.kr328.clash.app.main.profiles.editor;

public enum BasicAction {
    OpenConfig,
    UpdateConfig,
    UploadConfig,
    EditAutoUpdate,
    ManageProviders,
    Store
}
