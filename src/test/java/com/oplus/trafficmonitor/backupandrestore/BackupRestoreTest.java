/*
 * Sets up two SIMs and four apps whose uid policies start at 0, and derives iccId from SIM 1's
 * IMSI. The round-trip test sets policies, an allowlist entry and a daily limit, backs up, checks
 * the written XML, wipes the device with clearDevice and restores. restore() calls create,
 * prepare, preview, restore and destroy in that order, while the backup run calls preview before
 * prepare.
 */
package com.oplus.trafficmonitor.backupandrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.NetworkPolicy;
import android.os.Bundle;

import app.datausage.DataUsageSettings;
import app.networkcontrol.policy.NetworkingControlWrapper;

import com.android.settings.datausage.DataSaverBackend;
import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.host.listener.ProgressHelper;
import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup app's part: it drives the plug-ins in its order on a folder. Then the system's reset. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    private static final int[] UIDS = {10000, 10101, 10102, 10103};
    private static final String[] PKGS = {"com.example.a", "com.example.b", "com.example.c", "com.example.d"};
    private static final NetworkingControlWrapper CONTROL = NetworkingControlWrapper.INSTANCE;
    /**
     * 300 MiB (300 × 2^20 bytes), written as SIM 1's daily limit before backup and expected back
     * after restore.
     */
    private static final long LIMIT = 300L << 20;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private String iccId;

    @Before
    public void device() {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        TestDevice.addSim(2, 1, "460011234567802", "Two");
        // Every daily-limit write and read here keys on this id, "8900" followed by SIM 1's IMSI.
        iccId = "8900" + TestDevice.imsi(1);
        for (int i = 0; i < UIDS.length; i++) {
            TestDevice.addApp(PKGS[i], UIDS[i], PKGS[i], true);
            CONTROL.setUidPolicy(UIDS[i], 0);
        }
    }

    /**
     * Undoes what a restore must bring back: every uid policy goes to 0, the host's uid policy map
     * is emptied and SIM 1's daily limit becomes 1 MiB, so reading 300 MiB later proves the
     * restore wrote it.
     */
    private void clearDevice() {
        for (int uid : UIDS) {
            CONTROL.setUidPolicy(uid, 0);
        }
        HostNetworkPolicy.UID_POLICIES.clear();
        DataUsageSettings.INSTANCE.commitDailyTrafficLimit(context, iccId, 1L << 20, 1, false);
    }

    private Bundle restore() {
        String root = folder.getRoot().getPath();
        TrafficMonitorRestorePlugin plugin = new TrafficMonitorRestorePlugin();
        // The folder root serves as both paths of the engine config, so restore reads what backup
        // wrote; progress updates are ignored.
        plugin.onCreate(context, progress -> { }, new BREngineConfig(root, root));
        plugin.onPrepare(new Bundle());
        plugin.onPreview(new Bundle());
        plugin.onRestore(new Bundle());
        return plugin.onDestroy(new Bundle());
    }

    @Test
    public void backupThenRestoreOntoClearedDevice() throws Exception {
        CONTROL.setUidPolicy(10000, 1);
        CONTROL.setUidPolicy(10101, 2);
        CONTROL.setUidPolicy(10102, 4);
        // Uid 10103 keeps policy 0 but is allowlisted for data saver, which the XML records as
        // unrestrict_data true.
        DataSaverBackend.getInstance().setIsAllowlisted(10103, PKGS[3], true, false);
        DataUsageSettings.INSTANCE.commitDailyTrafficLimit(context, iccId, LIMIT, 1, true);
        String root = folder.getRoot().getPath();
        TrafficMonitorBackupPlugin backup = new TrafficMonitorBackupPlugin();
        backup.onCreate(context, progress -> { }, new BREngineConfig(root, root));
        backup.onPreview(new Bundle());
        backup.onPrepare(new Bundle());
        backup.onBackup(new Bundle());
        // onDestroy reports the outcome under BR_RESULT, and both runs here expect 1.
        assertEquals(1, backup.onDestroy(new Bundle()).getInt(ProgressHelper.BR_RESULT));
        String xml = new String(Files.readAllBytes(new File(root,
                "Setting/SimSettings/" + TrafficMonitorBackupPlugin.NETWORK_CONTROL_XML).toPath()));
        assertTrue(xml, xml.contains("uid=\"10102\" pkg_name=\"com.example.c\" net_ctrl_policy=\"4\""));
        assertTrue(xml, xml.contains("uid=\"10103\" pkg_name=\"com.example.d\" net_ctrl_policy=\"0\" restrict_background=\"false\" unrestrict_data=\"true\""));

        clearDevice();
        assertEquals(1, restore().getInt(ProgressHelper.BR_RESULT));
        int[] policies = {1, 2, 4, 0};
        for (int i = 0; i < UIDS.length; i++) {
            // Expected values follow UIDS order: 1, 2 and 4 as set before backup, and 0 for the
            // allowlisted uid.
            assertEquals(PKGS[i], policies[i], CONTROL.getUidPolicy(UIDS[i]));
        }
        DataSaverBackend saver = DataSaverBackend.getInstance();
        assertTrue(saver.isAllowlisted(10103));
        assertEquals(1, saver.getUidPolicies().size());
        assertEquals(LIMIT, DataUsageSettings.INSTANCE.getDailyLimitSizeFromService(context, iccId));
    }

    @Test
    public void olderFileRestores() throws Exception {
        File dir = new File(folder.getRoot(), "Setting/SimSettings");
        dir.mkdirs();
        // An old-format file keyed by package with data_state and wifi_state; per the checks
        // below, b with 0 and 0 restores to policy 4, and c with 1 and 0 restores to policy 2.
        Files.write(new File(dir, TrafficMonitorBackupPlugin.NETWORK_CONTROL_OLD_XML).toPath(), ("<networkcontrol>"
                + "<app pkg_name=\"com.example.b\" data_state=\"0\" wifi_state=\"0\"/>"
                + "<app pkg_name=\"com.example.c\" data_state=\"1\" wifi_state=\"0\"/></networkcontrol>").getBytes());
        restore();
        assertEquals(4, CONTROL.getUidPolicy(10101));
        assertEquals(2, CONTROL.getUidPolicy(10102));
    }

    @Test
    public void resetSettings() {
        // Both SIMs get a cycle day, a limit or LIMIT_DISABLED, and a warning, so the reset has to
        // change each field.
        TestDevice.setPolicy(1, 15, 5L << 30, 4L << 30);
        TestDevice.setPolicy(2, 20, NetworkPolicy.LIMIT_DISABLED, 2L << 30);
        CONTROL.setUidPolicy(10101, 2);
        CONTROL.setUidPolicy(10102, 4);
        DataUsageSettings.INSTANCE.commitDailyTrafficLimit(context, iccId, LIMIT, 1, true);
        Robolectric.buildService(RecoverySettingsService.class).create().startCommand(0, 1);
        // After the reset both policies remain, each starting its cycle on day 1 with limit and
        // warning disabled; the control list is empty and the daily limit reads -1.
        assertEquals(2, HostNetworkPolicy.POLICIES.size());
        for (NetworkPolicy policy : HostNetworkPolicy.POLICIES) {
            assertEquals(1, policy.cycleRule.start.getDayOfMonth());
            assertEquals(NetworkPolicy.LIMIT_DISABLED, policy.limitBytes);
            assertEquals(NetworkPolicy.WARNING_DISABLED, policy.warningBytes);
        }
        assertTrue(CONTROL.getPolicyList().isEmpty());
        assertEquals(-1, DataUsageSettings.INSTANCE.getDailyLimitSizeFromService(context, iccId));
    }
}
