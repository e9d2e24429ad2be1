package vendortmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.ApplicationInfo;
import android.net.INetworkPolicyManager;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.net.NetworkTemplate;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import app.styles.NetworkPolicyEditor;
import com.android.settingslib.utils.ThreadUtils;
import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.multiapp.OplusMultiAppManager;
import android.os.customize.OplusCustomizeSecurityManager;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VendorTmpSmokeTest {
    @Test
    public void all() throws Exception {
        Class<?> cls = Class.forName("android.net.OplusNetworkingControlManager");
        Object m = cls.getMethod("getOplusNetworkingControlManager").invoke(null);
        cls.getMethod("setUidPolicy", int.class, int.class).invoke(m, 10050, 4);
        assertEquals(4, cls.getMethod("getUidPolicy", int.class).invoke(m, 10050));

        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.x";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = "com.x";
        pi.applicationInfo.uid = 10050;
        shadowOf(app.getPackageManager()).installPackage(pi);
        shadowOf(app.getPackageManager()).setPackagesForUid(99910050, "com.x");
        shadowOf(app.getPackageManager()).setPackagesForUid(10050, "com.x");
        assertEquals(java.util.List.of(99910050), OplusMultiAppManager.getInstance().getMultiAppUids("com.x"));
        assertTrue(OplusMultiAppManager.getInstance().getMultiAppList(1).contains("com.x"));
        assertFalse(OplusFeatureConfigManager.getInstance().hasFeature("oplus.f"));
        shadowOf(app.getPackageManager()).setSystemFeature("oplus.f", true);
        assertTrue(OplusFeatureConfigManager.getInstance().hasFeature("oplus.f"));

        OplusCustomizeSecurityManager sm = OplusCustomizeSecurityManager.getInstance(app);
        sm.setAppNetworkStateList("[{\"packageName\":\"com.x\"}]");
        assertTrue(sm.getAppNetworkState(10050));
        assertFalse(sm.getAppNetworkState(10051));

        AtomicReference<String> ref = new AtomicReference<>();
        ThreadUtils.postOnBackgroundThread(() -> ThreadUtils.postOnMainThread(() -> ref.set("done"))).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("done", ref.get());

        final NetworkPolicy[][] store = {new NetworkPolicy[0]};
        INetworkPolicyManager svc = (INetworkPolicyManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{INetworkPolicyManager.class}, (p, meth, args) -> {
                    if (meth.getName().equals("getNetworkPolicies")) return store[0];
                    if (meth.getName().equals("setNetworkPolicies")) { store[0] = (NetworkPolicy[]) args[0]; return null; }
                    return null;
                });
        NetworkPolicyManager npm = new NetworkPolicyManager(app, svc);
        NetworkTemplate t = new NetworkTemplate.Builder(NetworkTemplate.MATCH_MOBILE).setSubscriberIds(java.util.Set.of("001")).build();
        NetworkPolicyEditor ed = new NetworkPolicyEditor(npm);
        assertNull(ed.getPolicy(t));
        ed.setPolicyCycleDay(t, 15, "UTC");
        assertEquals(1, store[0].length);
        NetworkPolicyEditor ed2 = new NetworkPolicyEditor(npm);
        assertEquals(15, ed2.getPolicyCycleDay(t));
        ed2.getOrCreatePolicy(t).limitBytes = 5L << 30;
        ed2.write();
        ed.read();
        assertEquals(5L << 30, ed.getPolicyLimitBytes(t));
        assertEquals(-1L, ed.getPolicyWarningBytes(t));
        assertNull(com.android.settingslib.RestrictedLockUtilsInternal.checkIfMeteredDataRestricted(app, "com.x", 0));
        android.content.ComponentName owner = new android.content.ComponentName("com.admin", "com.admin.R");
        shadowOf(app.getSystemService(android.app.admin.DevicePolicyManager.class)).setDeviceOwner(owner);
        app.getSystemService(android.app.admin.DevicePolicyManager.class).setMeteredDataDisabledPackages(owner, java.util.List.of("com.x"));
        assertNotNull(com.android.settingslib.RestrictedLockUtilsInternal.checkIfMeteredDataRestricted(app, "com.x", 0));
        assertNull(com.android.settingslib.RestrictedLockUtilsInternal.checkIfMeteredDataRestricted(app, "com.y", 0));
    }
}
