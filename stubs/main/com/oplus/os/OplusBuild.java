// Stand-in for the vendor OplusBuild: the vendor OS SDK level of the host, one that has the per-user clone-app calls (38).
package com.oplus.os;

public final class OplusBuild {
    private OplusBuild() {
    }

    public static final class VERSION {
        public static final int SDK_VERSION = 38;

        private VERSION() {
        }
    }
}
