// Stand-in for the vendor OplusSplitScreenManager: the host runs one full-screen window, never split screen.
package com.oplus.splitscreen;

public final class OplusSplitScreenManager {
    private static final OplusSplitScreenManager INSTANCE = new OplusSplitScreenManager();

    private OplusSplitScreenManager() {
    }

    public static OplusSplitScreenManager getInstance() {
        return INSTANCE;
    }

    public boolean isInSplitScreenMode() {
        return false;
    }
}
