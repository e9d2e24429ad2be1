// Stand-in for the vendor OplusCustomizeSecurityManager (reached by reflection): keeps the pushed list of apps whose networking is banned and answers per uid.
package android.os.customize;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public final class OplusCustomizeSecurityManager {
    private static OplusCustomizeSecurityManager instance;
    private final Context context;
    private final List<String> bannedPackages = new ArrayList<>();

    private OplusCustomizeSecurityManager(Context context) {
        this.context = context;
    }

    public static synchronized OplusCustomizeSecurityManager getInstance(Context context) {
        if (instance == null) {
            instance = new OplusCustomizeSecurityManager(context.getApplicationContext());
        }
        return instance;
    }

    /** jsonData: a JSON array of objects, each naming one app in "packageName"; it replaces the kept list. */
    public synchronized void setAppNetworkStateList(String jsonData) throws JSONException {
        JSONArray array = new JSONArray(jsonData);
        bannedPackages.clear();
        for (int i = 0; i < array.length(); i++) {
            bannedPackages.add(array.getJSONObject(i).getString("packageName"));
        }
    }

    public synchronized List<String> getAppNetworkStateList() {
        return new ArrayList<>(bannedPackages);
    }

    /** True when one of the uid's packages is on the kept list. */
    public synchronized boolean getAppNetworkState(int uid) {
        String[] packages = context.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String packageName : packages) {
                if (bannedPackages.contains(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
