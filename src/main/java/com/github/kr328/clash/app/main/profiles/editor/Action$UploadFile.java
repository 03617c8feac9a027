package com.github.kr328.clash.app.main.profiles.editor;

public final class Action$UploadFile extends Action {
    private final FileID fileID;
    private final byte[] data;

    public Action$UploadFile(FileID fileID, byte[] data) {
        super(0);
        this.fileID = fileID;
        // The array is kept by reference, so later changes by the caller show through getData.
        this.data = data;
    }

    public final FileID getFileID() {
        return fileID;
    }

    public final byte[] getData() {
        return data;
    }
}
