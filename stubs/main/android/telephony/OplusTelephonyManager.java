// Stand-in for the vendor OplusTelephonyManager: device-type and roaming-reduction queries; the host is an ordinary phone (type 0); roaming reduction is on while the phone is roaming.
package android.telephony;

import android.content.Context;

public class OplusTelephonyManager {
    private final Context context;

    public OplusTelephonyManager(Context context) {
        this.context = context;
    }

    /** 2 would mark a virtual-communication device. */
    public int getVirtualcommDeviceType() {
        return 0;
    }

    public boolean getRoamingReduction() {
        return context != null && context.getSystemService(TelephonyManager.class).isNetworkRoaming();
    }
}
