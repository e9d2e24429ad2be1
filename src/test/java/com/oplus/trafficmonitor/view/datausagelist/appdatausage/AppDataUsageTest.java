/*
 * Robolectric tests of the per-app usage fragment OplusAppDataUsage. open() hosts the fragment in
 * SettingsActivity through SubSettingLauncher, with the arguments the usage list passes. It then
 * pumps the looper until the cycle loader has reported and returns the fragment found in
 * android.R.id.content. device() adds one SIM, two apps and usage rows, so the head preference's
 * total can be checked for the selected cycle only. Other tests click the switch preferences and
 * check the uid's policy in OplusNetworkingControlManager and HostNetworkPolicy. One test picks a
 * level in the restrict dialog and checks it in CustomTrafficSetting.
 */
package com.oplus.trafficmonitor.view.datausagelist.appdatausage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.NetworkPolicyManager;
import android.net.OplusNetworkingControlManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.datausage.ChartUtils;
import com.android.settings.SettingsActivity;
import com.android.settings.core.SubSettingLauncher;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.CustomTrafficSetting;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import usage.AppUsageItem;

@RunWith(RobolectricTestRunner.class)
public class AppDataUsageTest {
    /**
     * An int shift that widens to long, so 32 * MB and 500 * MB are computed as longs.
     */
    private static final long MB = 1 << 20;
    private static final int VIDEO = 10101;

    /** Opens the screen as the usage list does, for today's cycle of SIM 1. */
    private static OplusAppDataUsage open(int uid) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Start of today, used to mark the selected cycle as today through tomorrow's start.
        long today = ChartUtils.getTodayStart();
        Bundle args = new Bundle();
        args.putParcelable("app_item", new AppUsageItem(uid));
        args.putParcelable("network_template", TestDevice.template(1));
        args.putInt("sub_id", 1);
        args.putLong("selected_cycle_start", today);
        args.putLong("selected_cycle_end", today + DateUtils.DAY_IN_MILLIS);
        // Four boundaries, newest first. Read as end/start pairs, they give today's and
        // yesterday's cycles.
        args.putSerializable("network_cycles", new ArrayList<>(List.of(today + DateUtils.DAY_IN_MILLIS, today, today, today - DateUtils.DAY_IN_MILLIS)));
        // SubSettingLauncher packs the fragment class, title and arguments into an intent for
        // SettingsActivity. setup() then brings that activity up to resumed.
        FragmentActivity activity = Robolectric.buildActivity(SettingsActivity.class, new SubSettingLauncher(app)
                .setDestination(OplusAppDataUsage.class.getName()).setTitleRes(R.string.app_data_usage_title).setArguments(args).toIntent()).setup().get();
        for (int i = 0; i < 20; i++) { // the cycle loader posts its result to the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The fragment is found by the container it was added to.
        return (OplusAppDataUsage) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void device() {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        TestDevice.addApp("com.example.video", VIDEO, "Video", true);
        TestDevice.addApp("com.example.maps", 10103, "Maps", true);
        // Network 1 today carries 30 MB down and 2 MB up. Offset 1, yesterday, lies outside the
        // selected cycle, and the WLAN row does not match SIM 1's template.
        TestDevice.addUsage(VIDEO, 1, 0, 30 * MB, 2 * MB);
        TestDevice.addUsage(VIDEO, 1, 1, 100 * MB, 0);
        TestDevice.addUsage(VIDEO, TestDevice.WLAN, 0, 500 * MB, 0);
    }

    @Test
    public void showsTheAppsUsageOfTheSelectedCycle() throws Exception {
        device();
        OplusAppDataUsage screen = open(VIDEO);
        // A selected cycle that starts at today's start is titled "Today".
        assertEquals("Today", screen.findPreference("app_data_usage_summary_category").getTitle().toString());
        Preference head = screen.findPreference("head_preference");
        assertEquals("Video", head.getTitle().toString());
        // 32 MB = 30 down + 2 up today. Yesterday's 100 MB and the 500 MB on WLAN are not counted.
        assertEquals(DataUsageUtils.formatDataUsage(screen.requireContext(), 32 * MB).toString(), head.getSummary().toString());

        // Maps has no usage rows, so its summary is the formatted zero.
        Preference none = open(10103).findPreference("head_preference");
        assertEquals(DataUsageUtils.formatDataUsage(screen.requireContext(), 0).toString(), none.getSummary().toString());
    }

    @Test
    public void forbidAndBackgroundSwitchesSetTheUidsPolicies() throws Exception {
        device();
        OplusAppDataUsage screen = open(VIDEO);
        OplusNetworkingControlManager control = OplusNetworkingControlManager.getOplusNetworkingControlManager();
        screen.findPreference("forbiden_mobile_enable").performClick();
        // With only mobile forbidden, the uid's policy reads 1.
        assertEquals(1, control.getUidPolicy(VIDEO));
        screen.findPreference("forbiden_wlan_enable").performClick();
        // With WLAN forbidden too, the policy reads 4.
        assertEquals(4, control.getUidPolicy(VIDEO));
        screen.findPreference("forbiden_mobile_enable").performClick();
        screen.findPreference("forbiden_wlan_enable").performClick();
        // Clicking both switches a second time brings the uid back to 0.
        assertEquals(0, control.getUidPolicy(VIDEO));

        screen.findPreference("restrict_background").performClick();
        // The background switch goes through NetworkPolicyManager, which lands in
        // HostNetworkPolicy. The unboxing cast throws if the uid has no entry.
        assertEquals(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND, (int) HostNetworkPolicy.UID_POLICIES.get(VIDEO));
    }

    @Test
    public void restrictionLevelPickerStoresTheChosenLevel() throws Exception {
        device();
        Settings.Global.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "com.oplus.trafficmonitor.uss_restrict_level", 1);
        OplusAppDataUsage screen = open(VIDEO);
        Preference level = screen.findPreference("restrict_background_uss");
        level.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null view with position 1 and id 1 picks the dialog's second entry.
        dialog.getListView().performItemClick(null, 1, 1);
        // The stored level for the uid is the chosen position, 1.
        assertEquals(1, CustomTrafficSetting.getRestrictLevel(screen.requireContext(), VIDEO));
        // The preference summary shows the matching entry of restrict_background_options.
        assertEquals(screen.getResources().getStringArray(R.array.restrict_background_options)[1], level.getSummary().toString());
    }
}
