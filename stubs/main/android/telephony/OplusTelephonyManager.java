// Stand-in for the vendor OplusTelephonyManager: device-type and roaming-reduction queries; the host is an ordinary phone (type 0) with roaming reduction off.
package android.telephony;

import android.content.Context;

public class OplusTelephonyManager {
    public OplusTelephonyManager(Context context) {
    }

    /** 2 would mark a virtual-communication device. */
    public int getVirtualcommDeviceType() {
        return 0;
    }

    public boolean getRoamingReduction() {
        return false;
    }
}
