/*
 * Because the app ends its process with System.exit, trapExit installs a SecurityManager whose
 * checkExit counts the exit, runs atExit and throws Exit, and idle() drains the main looper up to
 * five times, swallowing Exit. untrap removes the manager and resets ThreadManager and the
 * BrandResourceUtils statics for the next test. exportBuild switches to an export build, and
 * pcoSim adds a PCO-controlled SIM on top. The tests check dialog titles, what buttons do to
 * policies, replies sent back through a Messenger and the number of exits.
 */
package com.oplus.trafficmonitor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.NetworkPolicy;
import android.net.NetworkPolicyManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.datausage.BrandResourceUtils;
import app.datausage.ThreadManager;
import app.networkcontrol.policy.NetworkingControlWrapper;
import app.traffic.pco.ExpOperatorManager;

import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.backgrounddata.RoamingStatusReceiver;
import com.oplus.trafficmonitor.view.billingcycle.NetworkOverLimitActivity;
import com.oplus.trafficmonitor.view.datasaver.PcoWarningDialogActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** The alert dialogs and receivers the system starts by Intent. */
@RunWith(RobolectricTestRunner.class)
public class AlertsAndReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Thrown instead of ending the JVM when the app calls System.exit; runs the check given at that moment. */
    static final class Exit extends SecurityException {
    }

    private Runnable atExit = () -> { };
    /**
     * volatile so the polling loop in the Allow test sees increments made by whichever thread
     * calls System.exit.
     */
    private volatile int exits;

    @Before
    public void trapExit() {
        // The empty checkPermission overrides let every other permission check pass, so only exits
        // are intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exits++;
                atExit.run();
                throw new Exit();
            }
        });
    }

    @After
    public void untrap() {
        System.setSecurityManager(null);
        ThreadManager.setInstance(null); // the next test is a fresh process
        // Restores the default area and forces BrandResourceUtils to read it again, undoing
        // exportBuild's override for the next test.
        ReflectionHelpers.setStaticField(BrandResourceUtils.class, "area", "domestic");
        ReflectionHelpers.setStaticField(BrandResourceUtils.class, "initialized", false);
    }

    private void exportBuild() {
        ShadowSystemProperties.override("ro.oplus.image.my_stock.type", "export_phone");
        // Clearing initialized makes BrandResourceUtils read the overridden property again on its
        // next use.
        ReflectionHelpers.setStaticField(BrandResourceUtils.class, "initialized", false);
    }

    /** An export build with one SIM whose carrier controls data by PCO. */
    private void pcoSim() {
        exportBuild();
        TestDevice.addSim(1, 0, "310260000000001", "Carrier");
        shadowOf(app.getPackageManager()).setSystemFeature("oplus.software.radio.usv_pco", true);
        // Turns on PCO control for SIM slot 1 through a global setting, in addition to the feature
        // flag.
        Settings.Global.putInt(app.getContentResolver(), "com.oplus.trafficmonitor.usv_pco_control:DYNAMIC_SIMSLOT_1", 1);
    }

    /** Runs the main looper; an exit the app asks for is trapped and counted. */
    private void idle() {
        // Retries because a trapped exit aborts idle() midway; up to five passes let the remaining
        // queued messages run.
        for (int i = 0; i < 5; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (Exit e) {
                // the process would end here
            }
        }
    }

    @Test
    public void overLimitCancelSnoozesMonthLimit() {
        TestDevice.addSim(1, 0, "310260000000001", "Carrier");
        // A 1 GiB limit with the warning disabled, matching the monthly alert type the intent asks
        // for.
        TestDevice.setPolicy(1, 1, 1L << 30, NetworkPolicy.WARNING_DISABLED);
        List<Integer> replies = new ArrayList<>();
        Intent intent = new Intent(app, NetworkOverLimitActivity.class)
                .putExtra("android.net.NETWORK_TEMPLATE", TestDevice.template(1))
                .putExtra("extra_alert_type", "extra_alert_type_month").putExtra("subId", 1)
                .putExtra("messenger", new Messenger(new Handler(Looper.getMainLooper(), m -> replies.add(m.arg1))));
        ActivityController<NetworkOverLimitActivity> c = Robolectric.buildActivity(NetworkOverLimitActivity.class, intent).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Monthly data limit reached", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel snoozes instead of raising the limit: lastLimitSnooze gets a positive time, the
        // reply is 1 and the activity finishes.
        assertTrue(HostNetworkPolicy.POLICIES.get(0).lastLimitSnooze > 0);
        assertEquals(List.of(1), replies);
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void notAllowedDialogAllowSetsUidPolicyBeforeExit() throws InterruptedException {
        TestDevice.addApp("com.example.chat", 10123, "Chat", true);
        NetworkingControlWrapper.INSTANCE.setUidPolicy(10123, 1);
        int[] policyAtExit = {-1};
        // Captured inside checkExit, so the final assertion sees the policy as it was when the
        // process would have ended, not any later value.
        atExit = () -> policyAtExit[0] = NetworkingControlWrapper.INSTANCE.getUidPolicy(10123);
        app.sendBroadcast(new Intent("oplus.intent.action.APP_NETWORK_NOT_ALLOWED")
                .putExtra("packageName", "com.example.chat").putExtra("uid", 10123));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the utils thread is busy when Allow is clicked: the process must not end before the policy is written
        Looper utils = ThreadManager.peekInstance().getUtilsHandler().getLooper();
        // Pausing the utils looper holds back work posted there while Allow is clicked; unPause
        // then lets it run.
        shadowOf(utils).pause();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(utils).unPause();
        // Polls for about 2 s at most (100 × 20 ms) until the exit arrives; exactly one exit is
        // expected.
        for (int i = 0; i < 100 && exits == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(1, exits);
        assertEquals(0, policyAtExit[0]);
    }

    @Test
    public void pcoState2RestrictsBackgroundAndWarns() {
        pcoSim();
        // State 2 on slot 0 is expected to turn on background restriction, mark the data-usage
        // limit for removal and start the warning dialog.
        app.sendBroadcast(new Intent("oplus.intent.action.PCO_STATE_CHANGED").putExtra("pcoSlotId", 0).putExtra("pcoState", 2));
        idle();
        assertTrue(NetworkPolicyManager.from(app).getRestrictBackground());
        assertTrue(ExpOperatorManager.INSTANCE.isNeedRemoveDataUsageLimit());
        Intent warning = shadowOf(app).getNextStartedActivity();
        assertEquals(PcoWarningDialogActivity.class.getName(), warning.getComponent().getClassName());
        // The warning intent is launched by hand, since Robolectric records started activities
        // without running them.
        Robolectric.buildActivity(PcoWarningDialogActivity.class, warning).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Data restricted by your carrier", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void pcoState0KeepsTheUsersOwnRestriction() {
        pcoSim();
        // The user has already turned restriction on, and state 0 must not turn it off.
        NetworkPolicyManager.from(app).setRestrictBackground(true);
        app.sendBroadcast(new Intent("oplus.intent.action.PCO_STATE_CHANGED").putExtra("pcoSlotId", 0).putExtra("pcoState", 0));
        idle();
        assertTrue(NetworkPolicyManager.from(app).getRestrictBackground());
    }

    @Test
    public void roamingReceiverAppliesRoamingRestriction() {
        exportBuild();
        TestDevice.addApp("com.example.maps", 10124, "Maps", true);
        Settings.Global.putInt(app.getContentResolver(), "com.oplus.trafficmonitor.customize_roaming_reduction", 1);
        shadowOf(app.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        try {
            new RoamingStatusReceiver().onReceive(app, new Intent("oplus.intent.action.RoamingState"));
        } catch (Exit e) {
            // another action: nothing applied, the process still ends
        }
        // Confirms that the first action left uid 10124 without a policy before the broadcast is
        // sent.
        assertFalse(HostNetworkPolicy.UID_POLICIES.containsKey(10124));
        // The broadcast uses the action string spelled acton; the receiver for it applies the
        // restriction and exits, which brings the count to 2.
        app.sendBroadcast(new Intent("oplus.intent.acton.RoamingState"));
        idle();
        assertEquals(2, exits);
        // Roaming with roaming reduction enabled puts the app under
        // POLICY_REJECT_METERED_BACKGROUND.
        assertEquals(NetworkPolicyManager.POLICY_REJECT_METERED_BACKGROUND, (int) HostNetworkPolicy.UID_POLICIES.get(10124));
    }
}
