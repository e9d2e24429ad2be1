/*
 * Maps the options a user picks for an app's network policy to UID policy numbers and labels. The
 * result depends on the app's network mode ("0" or "1") and on isTabletWithoutMobileData.
 * initKeepWifiAppPolicy reads and rewrites the UID policies of cached keep-Wi-Fi packages through
 * NetworkingControlWrapper. reportStatus logs a status event for a hashed package name.
 */
package app.networkcontrol.policy;

import stats.EventLogger;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.ThirdAppManager;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import com.oplus.trafficmonitor.R;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NetworkControlUtils {
    // Current UID policy -> policy to keep for keep-Wi-Fi apps.
    private static final Map policyMap;
    public static final NetworkControlUtils INSTANCE = new NetworkControlUtils();
    /**
     * Serializes whole runs of initKeepWifiAppPolicy so two threads do not read and rewrite the
     * same UID policies at once.
     */
    private static final Object lock = new Object();

    static {
        // Policies 4 and 1 map to 1, and 2 and 0 map to 0; any other current policy has no entry
        // and is left as is, except when isTabletWithoutMobileData is true.
        Pair[] pairs = new Pair[4];
        pairs[0] = TuplesKt.to(4, 1);
        pairs[1] = TuplesKt.to(1, 1);
        pairs[2] = TuplesKt.to(2, 0);
        pairs[3] = TuplesKt.to(0, 0);
        policyMap = MapsKt.mapOf(pairs);
    }

    private NetworkControlUtils() {
    }

    /**
     * Only the first package is used. When isTabletWithoutMobileData is true, option 1 clears its
     * not-remind status; otherwise option 0 does. Every other option does nothing.
     */
    public static final void applyKeepWifiPolicy(int option, String[] pkgs, Context context, int userId) {
        if (pkgs == null || pkgs.length == 0) {
            return;
        }
        if (CommonUtils.isTabletWithoutMobileData()) {
            if (option == 1) {
                CommonUtils.clearNotRemindStatus(context, pkgs[0], userId);
                return;
            }
            return;
        }
        if (option == 0) {
            CommonUtils.clearNotRemindStatus(context, pkgs[0], userId);
        }
    }

    /**
     * Without a known mode, the list is labels 0, 1, 2 and 4, so each index matches the policy
     * getPolicyValue returns (index 3 gives 4). Mode "0" gives labels 1 and 4, mode "1" gives
     * labels 0 and 2, and isTabletWithoutMobileData overrides both with labels 1 and 4.
     */
    public static final CharSequence[] getOptionNames(Context context, String[] pkgs) {
        CharSequence[] options;
        CharSequence[] charSequenceArr = {context.getString(R.string.network_policy_0), context.getString(R.string.network_policy_1), context.getString(R.string.network_policy_2), context.getString(R.string.network_policy_4)};
        if (pkgs != null && pkgs.length != 0) {
            ThirdAppManager thirdAppManager = ThirdAppManager.instance;
            String networkMode = thirdAppManager.getNetworkMode(context, pkgs[0]);
            // getOptionsForMode returns an empty array for any mode other than "0" or "1", so the
            // length check keeps the four-entry default.
            if (networkMode != null && (options = getOptionsForMode(networkMode, context)).length != 0) {
                charSequenceArr = options;
            }
        }
        return CommonUtils.isTabletWithoutMobileData() ? new CharSequence[]{context.getString(R.string.network_policy_1), context.getString(R.string.network_policy_4)} : charSequenceArr;
    }

    private static final CharSequence[] getOptionsForMode(String mode, Context context) {
        return "0".equals(mode) ? new CharSequence[]{context.getString(R.string.network_policy_1), context.getString(R.string.network_policy_4)} : "1".equals(mode) ? new CharSequence[]{context.getString(R.string.network_policy_0), context.getString(R.string.network_policy_2)} : new CharSequence[0];
    }

    /**
     * option is an index into a list like the one getOptionNames builds. The app mode is checked
     * first: with "0", indexes 0 and 1 give 1 and 4; with "1", they give 0 and 2. Then
     * isTabletWithoutMobileData gives 1 and 4, and last the switch maps 1, 2 and 3 to 1, 2 and 4,
     * with anything else giving 0. Example: mode "0" and option 2 fall through to the switch and
     * give 2.
     */
    public static final int getPolicyValue(int option, String defaultPolicy) {
        if (defaultPolicy != null) {
            if ("0".equals(defaultPolicy)) {
                if (option == 0) {
                    return 1;
                }
                if (option == 1) {
                    return 4;
                }
            } else if ("1".equals(defaultPolicy)) {
                if (option == 0) {
                    return 0;
                }
                if (option == 1) {
                    return 2;
                }
            }
        }
        if (CommonUtils.isTabletWithoutMobileData()) {
            if (option == 0) {
                return 1;
            }
            if (option == 1) {
                return 4;
            }
        }
        switch (option) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Follows the same decision order as getPolicyValue and returns the label of the policy it
     * would pick; for example, option 3 with no mode gives label 4, matching policy 4.
     */
    public static final String getOptionLabel(int option, String defaultPolicy, Context context) {
        if (defaultPolicy != null) {
            if ("0".equals(defaultPolicy)) {
                if (option == 0) {
                    String string = context.getString(R.string.network_policy_1);
                    return string;
                }
                if (option == 1) {
                    String string2 = context.getString(R.string.network_policy_4);
                    return string2;
                }
            } else if ("1".equals(defaultPolicy)) {
                if (option == 0) {
                    String string3 = context.getString(R.string.network_policy_0);
                    return string3;
                }
                if (option == 1) {
                    String string4 = context.getString(R.string.network_policy_2);
                    return string4;
                }
            }
        }
        if (CommonUtils.isTabletWithoutMobileData()) {
            if (option == 0) {
                String string5 = context.getString(R.string.network_policy_1);
                return string5;
            }
            if (option == 1) {
                String string6 = context.getString(R.string.network_policy_4);
                return string6;
            }
        }
        if (option == 0) {
            String string7 = context.getString(R.string.network_policy_0);
            return string7;
        }
        if (option == 1) {
            String string8 = context.getString(R.string.network_policy_1);
            return string8;
        }
        if (option == 2) {
            String string9 = context.getString(R.string.network_policy_2);
            return string9;
        }
        if (option == 3) {
            String string10 = context.getString(R.string.network_policy_4);
            return string10;
        }
        String string11 = context.getString(R.string.network_policy_0);
        return string11;
    }

    /**
     * For each cached package, maps its UID's current policy through policyMap, or forces 1 when
     * isTabletWithoutMobileData is true, and writes only if the target differs. Example: current 2
     * becomes 0, current 4 becomes 1, and current 3 stays unchanged.
     */
    public static final void initKeepWifiAppPolicy(Context context) {
        if (context == null) {
            LogUtils.INSTANCE.error("NetworkControlUtils", "initKeepWifiAppPolicy: context is null");
            return;
        }
        try {
            synchronized (lock) {
                boolean isTablet = CommonUtils.isTabletWithoutMobileData();
                for (String pkg : (List<String>) CommonUtils.INSTANCE.getCachedKeepWifiPackages()) {
                    try {
                        int uidFromPkg = CommonUtils.INSTANCE.getUidFromPkg(context, pkg);
                        NetworkingControlWrapper networkingControlWrapper = NetworkingControlWrapper.INSTANCE;
                        int uidPolicy = networkingControlWrapper.getUidPolicy(uidFromPkg);
                        Integer num = (Integer) policyMap.get(Integer.valueOf(uidPolicy));
                        if (isTablet) {
                            num = 1;
                        }
                        if (num != null) {
                            int policy = num.intValue();
                            if (uidPolicy != policy) {
                                networkingControlWrapper.setUidPolicy(uidFromPkg, policy);
                            }
                        }
                    } catch (Throwable pkgError) {
                        LogUtils.INSTANCE.error("NetworkControlUtils", "initKeepWifiAppPolicy: error=" + pkgError.getMessage());
                    }
                }
            }
        } catch (Throwable thExceptionOrNull) {
            LogUtils.INSTANCE.error("NetworkControlUtils", "initKeepWifiAppPolicy: error=" + thExceptionOrNull.getMessage());
        }
    }

    /**
     * Returns without logging when context is null; a null or empty package name is sent as an
     * empty string, and any other name only in hashed form.
     */
    public static final void reportStatus(Context context, String packageName, int statusType) {
        if (context == null) {
            return;
        }
        HashMap map = new HashMap();
        String hashPackageName2 = "";
        if (packageName != null && packageName.length() > 0) {
            hashPackageName2 = CommonUtils.getHashPackageName2(packageName);
        }
        map.put("app_package", hashPackageName2);
        map.put("status_type", String.valueOf(statusType));
        EventLogger.logEvent(context, "2010306", 201030622, map, false);
    }
}
