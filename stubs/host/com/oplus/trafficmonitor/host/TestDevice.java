// The phone that tests and the start run on: SIM cards, installed apps, usage per uid, network and day, network
// policies. Read from a small JSON file (stubs/device.json) or set from code, and served through Robolectric's
// own shadows (SubscriptionManager, TelephonyManager, PackageManager) and the stand-ins HostNetworkStats and
// HostNetworkPolicy. As a Robolectric lifecycle plugin (META-INF/services) it empties the device before each test.
package com.oplus.trafficmonitor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkIdentity;
import android.net.NetworkPolicy;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TimeZone;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class TestDevice implements TestEnvironmentLifecyclePlugin {
    public static final String DEFAULT_FILE = "stubs/device.json";
    /** Network argument of addUsage for WLAN (otherwise a SIM's sub id). */
    public static final int WLAN = -1;

    private static final List<SubscriptionInfo> SIMS = new ArrayList<>();
    private static final Map<Integer, String> IMSI = new TreeMap<>();
    private static final Map<Integer, List<String>> PACKAGES = new TreeMap<>();

    @Override
    public void onSetupApplicationState() {
        SIMS.clear();
        IMSI.clear();
        PACKAGES.clear();
        HostNetworkStats.reset();
        HostNetworkPolicy.reset();
        android.net.OplusNetworkingControlManager vendor = android.net.OplusNetworkingControlManager.getOplusNetworkingControlManager();
        for (int uid : vendor.getPolicyList().keySet()) vendor.setUidPolicy(uid, 0);
        // The app's click throttle keeps the last tap in static fields, read against the real clock.
        ReflectionHelpers.setStaticField(app.datausage.ClickThrottle.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(app.datausage.ClickThrottle.class, "lastKey", 0);
    }

    private static final class Spec {
        List<Sim> sims = List.of();
        List<App> apps = List.of();
        List<Use> usage = List.of();
        List<Pol> policies = List.of();
        boolean restrictBackground;
    }
    private static final class Sim { int subId, slot; String imsi, carrier; }
    private static final class App { @SerializedName("package") String pkg; int uid; String label; boolean internet = true; }
    private static final class Use { int uid; String net, days, rx, tx; }
    private static final class Pol { int subId, cycleDay; String limit, warning; }

    /** Loads DEFAULT_FILE. */
    public static void load() throws IOException { load(DEFAULT_FILE); }

    public static void load(String path) throws IOException {
        Spec s;
        try (Reader r = new FileReader(path)) { s = new Gson().fromJson(r, Spec.class); }
        for (Sim m : s.sims) addSim(m.subId, m.slot, m.imsi, m.carrier);
        for (App a : s.apps) addApp(a.pkg, a.uid, a.label, a.internet);
        for (Use u : s.usage) {
            String[] d = u.days.split("-");
            for (int day = Integer.parseInt(d[0]); day <= Integer.parseInt(d[d.length - 1]); day++)
                addUsage(u.uid, "wlan".equals(u.net) ? WLAN : Integer.parseInt(u.net), day, bytes(u.rx), bytes(u.tx));
        }
        for (Pol p : s.policies) setPolicy(p.subId, p.cycleDay, p.limit == null ? NetworkPolicy.LIMIT_DISABLED : bytes(p.limit),
                p.warning == null ? NetworkPolicy.WARNING_DISABLED : bytes(p.warning));
        HostNetworkPolicy.restrictBackground = s.restrictBackground;
    }

    /** "1500", "300K", "20M", "1.5G" (1024-based) as bytes. */
    static long bytes(String v) {
        if (v == null) return 0;
        int unit = "KMG".indexOf(Character.toUpperCase(v.charAt(v.length() - 1))) + 1;
        return (long) (Double.parseDouble(unit > 0 ? v.substring(0, v.length() - 1) : v) * (1L << (10 * unit)));
    }

    /** Adds an active SIM; the first one added is the default (data) subscription. */
    public static void addSim(int subId, int slot, String imsi, String carrier) {
        Application app = RuntimeEnvironment.getApplication();
        SIMS.add(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(subId).setSimSlotIndex(slot)
                .setCarrierName(carrier).setDisplayName(carrier).setIccId("8900" + imsi).buildSubscriptionInfo());
        IMSI.put(subId, imsi);
        ShadowSubscriptionManager sm = shadowOf(app.getSystemService(SubscriptionManager.class));
        sm.setActiveSubscriptionInfoList(SIMS);
        sm.setAllSubscriptionInfoList(SIMS);
        ShadowSubscriptionManager.putPhoneId(subId, slot);
        if (SIMS.size() == 1) {
            ShadowSubscriptionManager.setDefaultSubscriptionId(subId);
            ShadowSubscriptionManager.setDefaultDataSubscriptionId(subId);
            ShadowSubscriptionManager.setActiveDataSubscriptionId(subId);
        }
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        TelephonyManager forSub = ReflectionHelpers.callConstructor(TelephonyManager.class,
                ClassParameter.from(Context.class, app), ClassParameter.from(int.class, subId));
        shadowOf(forSub).setSubscriberId(imsi);
        shadowOf(forSub).setSimOperatorName(carrier);
        shadowOf(forSub).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(slot, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setTelephonyManagerForSubscriptionId(subId, forSub);
        int slots = Math.max(tm.getPhoneCount(), slot + 1);
        shadowOf(tm).setPhoneCount(slots);
        shadowOf(tm).setActiveModemCount(slots);
    }

    public static String imsi(int subId) { return IMSI.get(subId); }

    /** Installs an app with its uid and label; with internet, it requests and holds INTERNET. */
    public static void addApp(String pkg, int uid, String label, boolean internet) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.uid = uid;
        pi.applicationInfo.nonLocalizedLabel = label;
        if (internet) {
            pi.requestedPermissions = new String[] {Manifest.permission.INTERNET};
            pi.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(pi);
        List<String> pkgs = PACKAGES.computeIfAbsent(uid, k -> new ArrayList<>());
        pkgs.add(pkg);
        shadowOf(pm).setPackagesForUid(uid, pkgs.toArray(new String[0]));
    }

    /** Adds usage of uid on a SIM (sub id) or WLAN on the day daysAgo days before today (today: up to now). */
    public static void addUsage(int uid, int net, int daysAgo, long rx, long tx) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = LocalDate.now(zone).minusDays(daysAgo);
        long start = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long end = Math.min(day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli(), Math.max(start + 1, System.currentTimeMillis()));
        HostNetworkStats.add(uid, identity(net), start, end, rx, tx);
    }

    /** The network of a SIM (sub id), or WLAN. */
    public static NetworkIdentity identity(int net) {
        NetworkIdentity.Builder b = new NetworkIdentity.Builder().setDefaultNetwork(true);
        return (net == WLAN ? b.setType(ConnectivityManager.TYPE_WIFI).setWifiNetworkKey("\"home\"")
                : b.setType(ConnectivityManager.TYPE_MOBILE).setSubscriberId(IMSI.get(net)).setSubId(net).setMetered(true)).build();
    }

    /** The template of a SIM's policy: mobile, metered, the SIM's IMSI (as DataUsageUtils.getDefaultTemplate builds it). */
    public static NetworkTemplate template(int subId) {
        return new NetworkTemplate.Builder(NetworkTemplate.MATCH_MOBILE).setSubscriberIds(Set.of(IMSI.get(subId)))
                .setMeteredness(NetworkStats.METERED_YES).build();
    }

    /** Sets the policy of a SIM; limit/warning -1 = none. */
    public static void setPolicy(int subId, int cycleDay, long limit, long warning) {
        HostNetworkPolicy.put(new NetworkPolicy(template(subId), cycleDay,
                TimeZone.getDefault().getID(), warning, limit, NetworkPolicy.SNOOZE_NEVER, NetworkPolicy.SNOOZE_NEVER, true, false));
    }
}
