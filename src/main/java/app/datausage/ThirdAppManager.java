/*
 * Gathers package names that device policy singles out for network control: an MDM always-allowed
 * list, metered and WLAN blacklists from OplusCustomizeNetworkManager, and a whitelist parsed from
 * a system XML file into the static whitelistCache. filterForbiddenPackages merges all four
 * sources and strips matching PackageInfo entries from the caller's list in place. The per-package
 * checks answer for a single name. Many remote failures are logged and turned into empty lists or
 * false rather than thrown.
 */
package app.datausage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;
import android.os.customize.OplusCustomizeNetworkManager;
import android.os.oplusdevicepolicy.OplusDevicepolicyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ThirdAppManager {
    public static final ThirdAppManager instance = new ThirdAppManager();
    /**
     * Starts empty and is replaced only by getWhitelist; filterForbiddenPackages reads it as it
     * stands, so whitelist entries take part only after getWhitelist has loaded them.
     */
    private static List whitelistCache = new ArrayList();

    private ThirdAppManager() {
    }

    /**
     * Splits the policy string on semicolons; for example "a.b;c.d" gives [a.b, c.d]. A missing
     * manager, null data or a RemoteException each give an empty list.
     */
    private final List getMdmNetEnabledApps() {
        List list;
        try {
            OplusDevicepolicyManager manager = OplusDevicepolicyManager.getInstance();
            if (manager != null) {
                String json = manager.getData("always_allow_wifi_cellular_app", 1);
                if (json != null) {
                    list = StringsKt.split(json, new String[]{";"}, false, 0);
                    if (list != null) {
                        return list;
                    }
                }
            }
            list = CollectionsKt.emptyList();
            return list;
        } catch (RemoteException e) {
            LogUtils.INSTANCE.error("ThirdAppUtils", "getMdmNetEnabledAppList Exception: " + e.getMessage());
            list = CollectionsKt.emptyList();
            return list;
        }
    }

    /**
     * Case-insensitive match against the metered-data blacklist. Any Throwable from the manager,
     * including a failed getInstance, is logged and counts as not listed. An empty name is never
     * listed.
     */
    private final boolean isMeteredDataBlackListApp(Context context, String packageName) {
        List matched;
        try {
            if (OplusCustomizeNetworkManager.getInstance(context) != null) {
                matched = OplusCustomizeNetworkManager.getInstance(context).getAppMeteredDataBlackList();
            } else {
                matched = null;
            }
        } catch (Throwable e) {
            LogUtils.INSTANCE.error("ThirdAppUtils", "isMeteredDataBlackListApp Exception" + e.getMessage());
            matched = null;
        }
        if (!TextUtils.isEmpty(packageName) && matched != null && !matched.isEmpty()) {
            for (String entry : (List<String>) matched) {
                if (StringsKt.equals(packageName, entry, true)) {
                    LogUtils.INSTANCE.debug("ThirdAppUtils", "isMeteredDataBlackListApp, pkgName= " + packageName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same logic as isMeteredDataBlackListApp, run against the WLAN blacklist.
     */
    private final boolean isWlanDataBlackListApp(Context context, String packageName) {
        List matched;
        try {
            if (OplusCustomizeNetworkManager.getInstance(context) != null) {
                matched = OplusCustomizeNetworkManager.getInstance(context).getAppWlanDataBlackList();
            } else {
                matched = null;
            }
        } catch (Throwable e) {
            LogUtils.INSTANCE.error("ThirdAppUtils", "isWlanDataBlackListApp Exception" + e.getMessage());
            matched = null;
        }
        if (!TextUtils.isEmpty(packageName) && matched != null && !matched.isEmpty()) {
            for (String entry : (List<String>) matched) {
                if (StringsKt.equals(packageName, entry, true)) {
                    LogUtils.INSTANCE.debug("ThirdAppUtils", "isWlanDataBlackListApp, pkgName= " + packageName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the att attribute of each start tag named p, in document order, skipping tags
     * without it. A missing file or one of the caught parse errors gives an empty list; other
     * exceptions propagate after the stream is closed.
     */
    private final List loadWhitelistFromXml(String path) {
        List result = new ArrayList();
        File file = new File(path);
        if (!file.exists()) {
            Log.w("ThirdAppUtils", path + " file don't exist!");
            return result;
        }
        // entries are only returned when the whole file parsed; a failure yields the empty list
        List parsed = new ArrayList();
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(file);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(fileInputStream, null);
                while (true) {
                    // 2 and 1 are XmlPullParser.START_TAG and END_DOCUMENT.
                    int type = parser.next();
                    if (type == 2 && Intrinsics.areEqual("p", parser.getName())) {
                        String value = parser.getAttributeValue(null, "att");
                        if (value != null) {
                            parsed.add(value);
                        }
                    }
                    if (type == 1) {
                        // The return below bypasses the cleanup after the catches, so the stream
                        // is closed here.
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException e) {
                                LogUtils.INSTANCE.error("ThirdAppUtils", "Exception = " + e);
                            }
                        }
                        LogUtils.INSTANCE.debug("ThirdAppUtils", "loadGovEnterpriseAppList sucess!");
                        return parsed;
                    }
                }
            } catch (IOException e2) {
                Log.w("ThirdAppUtils", "failed parsing ", e2);
            } catch (IndexOutOfBoundsException e3) {
                Log.w("ThirdAppUtils", "failed parsing ", e3);
            } catch (NullPointerException e4) {
                Log.w("ThirdAppUtils", "failed parsing ", e4);
            } catch (NumberFormatException e5) {
                Log.w("ThirdAppUtils", "failed parsing ", e5);
            } catch (XmlPullParserException e6) {
                Log.w("ThirdAppUtils", "failed parsing ", e6);
            }
            // Reached only after a caught parse error; closes the stream before reporting failure.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e7) {
                    LogUtils.INSTANCE.error("ThirdAppUtils", "Exception = " + e7);
                }
            }
            Log.e("ThirdAppUtils", path + " file failed parsing!");
            return result;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e8) {
                    LogUtils.INSTANCE.error("ThirdAppUtils", "Exception = " + e8);
                }
            }
            throw th;
        }
    }

    /**
     * Removes each PackageInfo whose packageName appears in any source. Matching here is exact and
     * case-sensitive, unlike the case-insensitive single-package checks. The list must allow
     * Iterator.remove. Example: blocked [a, b] and packages [a, c] leaves [c].
     */
    public static final void filterForbiddenPackages(Context context, List pkgInfos) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pkgInfos, "pkgInfos");
        List metered;
        List wlan = null;
        try {
            OplusCustomizeNetworkManager manager = OplusCustomizeNetworkManager.getInstance(context);
            if (manager != null) {
                metered = manager.getAppMeteredDataBlackList();
            } else {
                metered = null;
            }
            // A null blacklist becomes empty so the concatenation below never sees null.
            if (metered == null) {
                metered = CollectionsKt.emptyList();
            }
        } catch (RemoteException e) {
            LogUtils.INSTANCE.error("ThirdAppUtils", "getMeteredDataBlackList Exception: " + e.getMessage());
            metered = CollectionsKt.emptyList();
        }
        try {
            OplusCustomizeNetworkManager manager2 = OplusCustomizeNetworkManager.getInstance(context);
            if (manager2 != null) {
                wlan = manager2.getAppWlanDataBlackList();
            }
            if (wlan == null) {
                wlan = CollectionsKt.emptyList();
            }
        } catch (RemoteException e2) {
            LogUtils.INSTANCE.error("ThirdAppUtils", "getWlanDataBlackListApp Exception: " + e2.getMessage());
            wlan = CollectionsKt.emptyList();
        }
        // Plain concatenation keeps duplicates, and contains scans the whole list for every
        // package.
        List blocked = CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(whitelistCache, ThirdAppManager.instance.getMdmNetEnabledApps()), metered), wlan);
        // With nothing blocked, the caller's list is left unchanged.
        if (!blocked.isEmpty()) {
            Iterator iterator = pkgInfos.iterator();
            while (iterator.hasNext()) {
                String pkg = ((PackageInfo) iterator.next()).packageName;
                Intrinsics.checkNotNullExpressionValue(pkg, "packageName");
                if (blocked.contains(pkg)) {
                    LogUtils logger = LogUtils.INSTANCE;
                    // The package name is masked before logging.
                    logger.debug("ThirdAppUtils", "pkgDataUsageForbiddenCustomFilter pkg: " + logger.maskText(pkg));
                    iterator.remove();
                }
            }
        }
    }

    /**
     * An empty load result leaves the cache empty, so a missing or unparsable file is read again
     * on every call.
     */
    public final List getWhitelist() {
        if (whitelistCache.isEmpty()) {
            whitelistCache = loadWhitelistFromXml("/system/etc/oplus_customize_whitelist.xml");
        }
        return whitelistCache;
    }

    /**
     * Calls getNetworkControlMode through reflection on the manager's runtime class;
     * getDeclaredMethod finds only methods declared on that exact class. Any failure, including a
     * missing method or a non-String result, is logged and yields null, as does a null context.
     */
    public static final String getNetworkMode(Context context, String packageName) {
        if (context == null) {
            return null;
        }
        OplusCustomizeNetworkManager manager = OplusCustomizeNetworkManager.getInstance(context);
        String result = null;
        if (manager != null) {
            try {
                Method method = ((Object) manager).getClass().getDeclaredMethod("getNetworkControlMode", String.class);
                result = (String) method.invoke(manager, packageName);
            } catch (Throwable e) {
                LogUtils.INSTANCE.error("ThirdAppUtils", "getNetworkMode Exception:" + e);
            }
        }
        return result;
    }

    /**
     * Exact, case-sensitive match against a fresh policy query on each call; a null name returns
     * false.
     */
    public final boolean isMdmNetEnabledApp(String packageName) {
        if (packageName == null) {
            return false;
        }
        List apps = getMdmNetEnabledApps();
        if (apps != null && !apps.isEmpty()) {
            for (String entry : (List<String>) apps) {
                if (Intrinsics.areEqual(entry, packageName)) {
                    LogUtils.INSTANCE.debug("ThirdAppUtils", "isMdmNetEnabledApp, packageName= " + packageName);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when a non-empty name is on the metered or WLAN blacklist; the WLAN list is queried
     * only if the metered check fails.
     */
    public final boolean isNetworkAllowed(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && (isMeteredDataBlackListApp(context, packageName) || isWlanDataBlackListApp(context, packageName));
    }
}
