// Stand-in for Boxing's BoxingConfig (library not served by any registry).
package com.bilibili.boxing.model.config;

/** Picker settings: single or multiple images and the most that may be picked. */
public class BoxingConfig {
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mMode;
    private int mMaxCount = 9;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getMaxCount() {
        return mMode == Mode.SINGLE_IMG ? 1 : mMaxCount;
    }

    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    /** Accepted; the stand-in gallery always returns a new picture. */
    public BoxingConfig needCamera(int cameraRes) {
        return this;
    }

    /** Accepted; not used by the stand-in gallery. */
    public BoxingConfig needGif() {
        return this;
    }

    /** Accepted; not used by the stand-in gallery. */
    public BoxingConfig withMediaPlaceHolderRes(int mediaPlaceHolderRes) {
        return this;
    }
}
