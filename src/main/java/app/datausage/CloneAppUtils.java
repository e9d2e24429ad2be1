/*
 * Tells whether a uid belongs to a cloned copy of an app, and maps between clone and main uids
 * through the vendor multi-app manager. isCloneApp chains the checks: it takes the user id from
 * the uid, asks isCloneUser about that user, then asks isUidInMultiApp about the packages sharing
 * the uid, and both must pass. isMultiAppSupported is fixed when the class loads and picks either
 * the user-id-aware manager calls or the older fallbacks.
 */
package app.datausage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.util.Log;

import com.oplus.multiapp.OplusMultiAppManager;
import com.oplus.os.OplusBuild;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CloneAppUtils {
    public static final CloneAppUtils INSTANCE = new CloneAppUtils();
    public static final boolean isMultiAppSupported = OplusBuild.VERSION.SDK_VERSION >= 38;

    private CloneAppUtils() {
    }

    /**
     * On newer systems the alias is looked up per user id; otherwise userId is ignored and only
     * the package name is passed.
     */
    public static final String getCloneAppLabel(String packageName, int userId) {
        if (isMultiAppSupported) {
            return OplusMultiAppManager.getInstance().getMultiAppAlias(packageName, userId);
        }
        LogUtils.INSTANCE.debug("CloneAppUtils", "getCloneAppLabel SDK version < 16.1");
        return OplusMultiAppManager.getInstance().getMultiAppAlias(packageName);
    }

    // Strips the user part of the uid, leaving the uid the main app has.
    public static final int getMainAppUid(int cloneAppUid) {
        // Non-positive uids return -10000, the same value isCloneApp rejects as invalid.
        if (cloneAppUid <= 0) {
            return -10000;
        }
        // Example: 99910123 % 100000 = 10123.
        int mainAppUid = cloneAppUid % 100000;
        LogUtils.INSTANCE.debug("CloneAppUtils", "getMainAppUidFromCloneAppUid mainAppUid = " + mainAppUid);
        return mainAppUid;
    }

    public static final List<Integer> getCloneAppUids(String packageName) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        try {
            // Any Throwable from the manager is logged and becomes null, so callers must handle a
            // null list as well as an empty one.
            return OplusMultiAppManager.getInstance().getMultiAppUids(packageName);
        } catch (Throwable e) {
            Log.e("CloneAppUtils", "Exception:getMultiAppUids exception" + e.getMessage());
            return null;
        }
    }

    public static final boolean isCloneApp(Context context, int uid) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean isClone = false;
        if (uid == -10000) {
            Log.e("CloneAppUtils", "uid is invalid");
            return false;
        }
        int userId = UserHandle.getUserId(uid);
        LogUtils logUtils = LogUtils.INSTANCE;
        logUtils.debug("CloneAppUtils", "userId:" + userId);
        logUtils.debug("CloneAppUtils", "uid:" + uid);
        // A uid under a clone user whose packages appear in neither list still counts as not
        // cloned.
        if (isCloneUser(userId)) {
            boolean isInMultiApp = isUidInMultiApp(context, uid);
            logUtils.debug("CloneAppUtils", "uidString:" + uid + ",isInMultiApp:" + isInMultiApp);
            if (isInMultiApp) {
                logUtils.debug("CloneAppUtils", "Replace the slef speration of oplus multi app");
                isClone = true;
            }
        }
        logUtils.debug("CloneAppUtils", "isCloneApp:" + isClone);
        return isClone;
    }

    private final boolean containsPackage(List list, String packageName) {
        // Null and empty both count as no match, which covers lists left null when the manager
        // query failed.
        if (list == null || list.isEmpty()) {
            return false;
        }
        return list.contains(packageName);
    }

    public static final boolean isUidInMultiApp(Context context, int uid) {
        Intrinsics.checkNotNullParameter(context, "context");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        String[] packagesForUid = packageManager.getPackagesForUid(uid);
        List firstList = null;
        List secondList = null;
        try {
            // If a query throws, any list not yet fetched stays null and matches nothing, so the
            // failure yields false rather than an exception.
            firstList = OplusMultiAppManager.getInstance().getMultiAppList(1);
            secondList = OplusMultiAppManager.getInstance().getMultiAppList(2);
        } catch (Throwable e) {
            Log.e("CloneAppUtils", "Exception:MultiAppList exception" + e.getMessage());
        }
        if (packagesForUid == null) {
            return false;
        }
        // Several packages can share one uid; a single listed package in either list is enough.
        for (String packageName : packagesForUid) {
            CloneAppUtils cloneAppUtils = INSTANCE;
            Intrinsics.checkNotNull(packageName);
            boolean isMultiApp = cloneAppUtils.containsPackage(firstList, packageName) || cloneAppUtils.containsPackage(secondList, packageName);
            LogUtils.INSTANCE.debug("CloneAppUtils", "packageName:" + packageName + ",isMultiApp:" + isMultiApp);
            if (isMultiApp) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isCloneUser(int userId) {
        // Without the newer API the decision falls back to the decimal prefix test in
        // isNonCloneUserId.
        if (isMultiAppSupported) {
            return OplusMultiAppManager.getInstance().isMultiAppUserId(userId);
        }
        return isNonCloneUserId(userId);
    }

    public static final boolean isCloneAppUid(int uid) {
        // Integer division makes this true only for uids of at least 2,000,000; for example,
        // 1,999,999 / 1,000,000 = 1 gives false.
        return uid / 1000000 > 1;
    }

    // Older systems have no API for this; the user id is matched against "999".
    public static final boolean isNonCloneUserId(int userId) {
        // The test runs on the decimal text, so any id starting with those digits matches, for
        // example 9990 as well as 999.
        return kotlin.text.StringsKt.startsWith(String.valueOf(userId), "999", false);
    }
}
