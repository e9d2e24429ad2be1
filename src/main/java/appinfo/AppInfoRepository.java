package appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.UserInfo;
import android.os.UserManager;
import android.util.SparseArray;

/** Looks up and keeps the label and icon of each uid (a user key for another user's pooled usage). */
public class AppInfoRepository {
    private final Context context;
    private final SparseArray<AppInfoEntry> entries = new SparseArray<>();

    public AppInfoRepository(Context context) {
        this.context = context;
    }

    /** The key under which a user's usage is pooled. */
    public static int getUserKey(int userId) {
        return -(2000 + userId);
    }

    /** The kept entry; without one, a new lookup when blocking is allowed, else null. */
    public AppInfoEntry getEntry(int uid, boolean blocking) {
        synchronized (entries) {
            AppInfoEntry entry = entries.get(uid);
            if (entry != null || !blocking) {
                return entry;
            }
        }
        AppInfoEntry entry = load(uid);
        synchronized (entries) {
            entries.put(uid, entry);
        }
        return entry;
    }

    public void close() {
        synchronized (entries) {
            entries.clear();
        }
    }

    private AppInfoEntry load(int uid) {
        AppInfoEntry entry = new AppInfoEntry();
        PackageManager pm = context.getPackageManager();
        if (uid <= -2000) {
            UserInfo user = context.getSystemService(UserManager.class).getUserInfo(-2000 - uid);
            entry.label = user != null ? user.name : null;
        }
        String[] packages = uid >= 0 ? pm.getPackagesForUid(uid) : null;
        if (packages != null && packages.length > 0) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
                entry.packageName = packages[0];
                entry.label = pm.getApplicationLabel(info);
                entry.icon = pm.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                entry.packageName = packages[0];
            }
        }
        if (entry.label == null) {
            entry.label = Integer.toString(uid);
        }
        return entry;
    }
}
