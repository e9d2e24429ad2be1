// Stand-in for the COUI UI library's COUIVersionUtil: the vendor OS version code, 0 (unknown) on a host without that OS.
package com.coui.appcompat.version;

public final class COUIVersionUtil {
    private COUIVersionUtil() {
    }

    public static int getOSVersionCode() {
        return 0;
    }
}
