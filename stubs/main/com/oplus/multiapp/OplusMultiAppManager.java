// Stand-in for the vendor OplusMultiAppManager (app cloning): a clone is the same app installed under the clone user 999, as the package manager reports it.
package com.oplus.multiapp;

import android.app.ActivityThread;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class OplusMultiAppManager {
    private static final int CLONE_USER_ID = 999;
    private static final OplusMultiAppManager INSTANCE = new OplusMultiAppManager();

    private OplusMultiAppManager() {
    }

    public static OplusMultiAppManager getInstance() {
        return INSTANCE;
    }

    private static PackageManager packageManager() {
        return ActivityThread.currentApplication().getPackageManager();
    }

    /** The clone's uid for an installed app, or -1 when the app has no clone. */
    private static int cloneUid(PackageManager pm, ApplicationInfo info) {
        int uid = UserHandle.getUid(CLONE_USER_ID, UserHandle.getAppId(info.uid));
        String[] packages = pm.getPackagesForUid(uid);
        return packages != null && Arrays.asList(packages).contains(info.packageName) ? uid : -1;
    }

    public boolean isMultiAppUserId(int userId) {
        return userId == CLONE_USER_ID;
    }

    /** The cloned packages; both list kinds (1 and 2) answer the clones that exist. */
    public List<String> getMultiAppList(int type) {
        PackageManager pm = packageManager();
        List<String> result = new ArrayList<>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.applicationInfo != null && cloneUid(pm, info.applicationInfo) != -1) {
                result.add(info.packageName);
            }
        }
        return result;
    }

    public List<Integer> getMultiAppUids(String packageName) throws PackageManager.NameNotFoundException {
        PackageManager pm = packageManager();
        int uid = cloneUid(pm, pm.getApplicationInfo(packageName, 0));
        List<Integer> result = new ArrayList<>();
        if (uid != -1) {
            result.add(uid);
        }
        return result;
    }

    /** A clone's name is its app's label. */
    public String getMultiAppAlias(String packageName) {
        PackageManager pm = packageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getMultiAppAlias(String packageName, int userId) {
        return getMultiAppAlias(packageName);
    }
}
