// Stand-in for the vendor OplusOSTelephonyManager: the host phone has no vendor soft SIM.
package android.telephony;

import android.content.Context;

public final class OplusOSTelephonyManager {
    private static final OplusOSTelephonyManager INSTANCE = new OplusOSTelephonyManager();

    private OplusOSTelephonyManager() {
    }

    public static OplusOSTelephonyManager getDefault(Context context) {
        return INSTANCE;
    }

    public boolean isOplusHasSoftSimCard() {
        return false;
    }
}
