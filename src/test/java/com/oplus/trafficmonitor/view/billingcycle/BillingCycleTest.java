/*
 * Drives the billing cycle settings of SIM 1 through OplusSubSettings, opened with the
 * billing-cycle action and subId 1, and checks what reaches the host network policy and the global
 * settings. start() builds the activity and returns the fragment in android.R.id.content.
 * openPanel() clicks a row and takes the DataLimitPanelFragment out of the fragment tagged
 * "tag_data_limit_fragment". input() and tap() type into the panel's preferences and press its
 * toolbar buttons. After each step idle() advances the main looper so posted work runs before the
 * assertions. policy() and screenText() read the results back.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkPolicy;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.coui.appcompat.picker.COUINumberPicker;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.OplusSubSettings;
import com.oplus.trafficmonitor.view.billingcycle.preference.DataLimitPreference;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The billing cycle screen of SIM 1 (stubs/device.json: cycle day 1, limit 5 GB, warning 4 GB), started as the system starts it. */
@RunWith(RobolectricTestRunner.class)
public class BillingCycleTest {
    /**
     * Set by start(); screenText(), openPanel() and the assertions all read it, so each test calls
     * start() first.
     */
    private AppCompatActivity activity;

    @Before
    public void device() throws Exception {
        // Reloads device.json before every test, so each test begins from day 1, 5 GB and 4 GB
        // unless it calls setPolicy before start().
        TestDevice.load();
    }

    private OplusBillingCycleSettings start() {
        Intent intent = new Intent("oplus.intent.action.simsettings.BILLING_CYCLE_SETTING").putExtra("subId", 1);
        activity = Robolectric.buildActivity(OplusSubSettings.class, intent).setup().get();
        idle();
        // The cast fails if the action led to a page other than the billing cycle settings.
        return (OplusBillingCycleSettings) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void idle() {
        // Only the main looper clock moves here; there is no real sleep, so only work posted to
        // the main thread completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String screenText() {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString().replaceAll("[\\u200e\\u200f\\u202a-\\u202e\\u2066-\\u2069]", "").replace('\u00a0', ' ');
    }

    private static void collect(View v, StringBuilder sb) {
        // Shown TextViews are appended depth-first, each followed by '|', so assertions can match
        // neighbouring labels such as "Monthly limit|5.00 GB|".
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
    }

    private static NetworkPolicy policy() {
        // Picks the policy whose template equals SIM 1's; get() throws if none matches.
        return HostNetworkPolicy.POLICIES.stream().filter(p -> p.template.equals(TestDevice.template(1))).findFirst().get();
    }

    private DataLimitPanelFragment openPanel(OplusBillingCycleSettings screen, String row) {
        screen.findPreference(row).performClick();
        idle();
        return (DataLimitPanelFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_data_limit_fragment")
                .getChildFragmentManager().getFragments().get(0);
    }

    private static void input(DataLimitPanelFragment panel, String key, String text) {
        DataLimitPreferenceFragment prefs = panel.getPreferenceFragment();
        prefs.scrollToPreference(key);
        idle();
        ((DataLimitPreference) prefs.findPreference(key)).getEditText().setText(text);
        idle();
    }

    /** Taps the text button that the panel's header shows (a menu item of its toolbar). */
    private static void tap(DataLimitPanelFragment panel, String text) {
        shown(panel.getToolbar(), text).performClick();
        idle();
    }

    private static View shown(View v, String text) {
        // Returns the first shown TextView, in depth-first order, whose text equals the given text
        // exactly. The loop stops at the first hit, and null comes back when nothing matches.
        if (v instanceof TextView t && v.isShown() && text.equals(t.getText().toString())) return v;
        View found = null;
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount() && found == null; i++) found = shown(g.getChildAt(i), text);
        return found;
    }

    @Test
    public void monthlyLimitAndWarningAreSavedInThePolicy() {
        OplusBillingCycleSettings screen = start();
        // One title bar: the screen's toolbar with its title and back arrow, and no window action bar.
        Toolbar bar = activity.findViewById(R.id.toolbar);
        assertNull(activity.getSupportActionBar());
        assertEquals("Billing cycle", bar.getTitle().toString());
        assertNotNull(bar.getNavigationIcon());
        // The warning shows as a share of the limit: 4 GB of 5 GB gives 80%.
        assertTrue(screenText(), screenText().contains("Day 1 of each month|Daily limit|Not set|Monthly limit|5.00 GB|Data warning|80% (4.00 GB)|"));

        DataLimitPanelFragment panel = openPanel(screen, "data_limit");
        input(panel, "input_data_usage_limit", "2");
        input(panel, "input_data_warning", "1.5");
        assertTrue(panel.getSaveMenuItem().isEnabled());
        tap(panel, "Save");

        // Sizes are binary: 2 GB is 2 << 30 = 2147483648 bytes and 1.5 GB is 3 << 29 = 1610612736.
        // The screen then shows 1.5 of 2 as 75%.
        assertEquals(2L << 30, policy().limitBytes);
        assertEquals(3L << 29, policy().warningBytes);
        // Saving also dismisses the panel's dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(screenText(), screenText().contains("Monthly limit|2.00 GB|Data warning|75% (1.50 GB)|"));
    }

    @Test
    public void warningTurnedOffInThePanelIsRemoved() {
        DataLimitPanelFragment panel = openPanel(start(), "data_limit");
        // The stored 4 GB warning starts switched on, so one click turns it off. The 5 GB limit (5
        // << 30) is kept while the warning becomes WARNING_DISABLED.
        panel.getPreferenceFragment().findPreference("toggle_data_warning").performClick();
        idle();
        tap(panel, "Save");
        assertEquals(5L << 30, policy().limitBytes);
        assertEquals(NetworkPolicy.WARNING_DISABLED, policy().warningBytes);
    }

    @Test
    public void pickedCycleDayIsStoredAndShown() {
        OplusBillingCycleSettings screen = start();
        screen.findPreference("billing_cycle").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        COUINumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker opens on the stored day 1; the positive button stores the picked 15 as the
        // cycle rule's start day.
        assertEquals(1, picker.getValue());
        picker.setValue(15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(15, policy().cycleRule.start.getDayOfMonth());
        assertTrue(screenText(), screenText().contains("Cycle start day|Day 15 of each month|"));
    }

    @Test
    public void dailyLimitOf300MbIsStoredAndReadBack() {
        OplusBillingCycleSettings screen = start();
        DataLimitPanelFragment panel = openPanel(screen, "daily_limit");
        panel.getPreferenceFragment().findPreference("switch_data_usage_limit").performClick();
        MenuItem save = panel.getSaveMenuItem();
        input(panel, "input_data_usage_limit", "");
        // With the daily limit switched on, an empty amount keeps Save disabled.
        assertFalse(save.isEnabled());
        input(panel, "input_data_usage_limit", "99999999");
        tap(panel, "Save");
        // An amount above the maximum is not stored: after Save the sheet stays open and shows the
        // bound in warning_text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView tip = sheet.findViewById(R.id.warning_text);
        assertTrue(sheet.isShowing() && tip.isShown());
        assertEquals("The limit can be at most 48.83\u00a0TB", tip.getText().toString());
        // A tap outside with unsaved input only warns; the sheet stays.
        View outside = sheet.findViewById(com.google.android.material.R.id.touch_outside);
        // An ACTION_UP at (1, 1) on the sheet's touch_outside view acts as a tap outside the
        // bottom sheet.
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertTrue(sheet.isShowing());
        assertEquals("Tap again to leave without saving", ShadowToast.getTextOfLatestToast());

        input(panel, "input_data_usage_limit", "300");
        tap(panel, "Save");
        // The daily limit is not kept in NetworkPolicy but in a global setting whose key ends with
        // SIM 1's IMSI. 300 MB is 300 << 20 = 314572800 bytes, and the -1 default makes a missing
        // key fail.
        String key = "oplus_comm_trafficmonitor_daily_alert_8900" + TestDevice.imsi(1);
        assertEquals(300L << 20, Settings.Global.getLong(activity.getContentResolver(), key, -1));
        // A fresh activity is built and start() replaces the field, so "300 MB" must come from the
        // stored setting and not from the panel's state.
        activity.finish();
        start();
        assertTrue(screenText(), screenText().contains("Daily limit|300 MB|"));
    }

    /** With the warning switched on and no warning value yet, Save stays off (a boxed -1 once let it on). */
    @Test
    public void warningOnWithoutValueKeepsSaveOff() {
        // Cycle day 1 with no limit and no warning, so both switches start off and the end can
        // expect LIMIT_DISABLED.
        TestDevice.setPolicy(1, 1, -1, -1);
        DataLimitPanelFragment panel = openPanel(start(), "data_limit");
        panel.getPreferenceFragment().findPreference("switch_data_usage_limit").performClick();
        input(panel, "input_data_usage_limit", "3");
        assertTrue(panel.getSaveMenuItem().isEnabled());
        panel.getPreferenceFragment().findPreference("toggle_data_warning").performClick();
        idle();
        // A valid limit of 3 is not enough: once the warning is switched on, an empty warning
        // value disables Save.
        assertFalse(panel.getSaveMenuItem().isEnabled());
        // Cancel closes the panel and stores nothing.
        tap(panel, "Cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NetworkPolicy.LIMIT_DISABLED, policy().limitBytes);
    }
}
