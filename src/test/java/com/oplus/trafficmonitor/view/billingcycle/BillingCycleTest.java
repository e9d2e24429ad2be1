package com.oplus.trafficmonitor.view.billingcycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkPolicy;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.android.settings.SettingsActivity;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.billingcycle.preference.DataLimitPreference;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillingCycleTest {
    private AppCompatActivity activity;

    private OplusBillingCycleSettings start(int subId) throws Exception {
        TestDevice.load();
        Bundle args = new Bundle();
        args.putInt("sub_id", subId);
        args.putParcelable("network_template", DataUsageUtils.getNetworkTemplate(subId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(":settings:show_fragment", OplusBillingCycleSettings.class.getName())
                .putExtra(":settings:show_fragment_args", args);
        activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        return (OplusBillingCycleSettings) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void dump(String t, View v) {
        if (v instanceof TextView && v.isShown()) System.out.println(t + ": " + ((TextView) v).getText());
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) dump(t, g.getChildAt(i));
    }

    @Test
    public void monthlyLimit() throws Exception {
        OplusBillingCycleSettings screen = start(1);
        dump("screen", activity.getWindow().getDecorView());
        for (NetworkPolicy p : HostNetworkPolicy.POLICIES) System.out.println("open " + p);
        screen.findPreference("data_limit").performClick();
        idle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        dump("panel", d.getWindow().getDecorView());
        DataLimitPanelFragment panel = (DataLimitPanelFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_data_limit_fragment").getChildFragmentManager().getFragments().get(0);
        DataLimitPreferenceFragment prefs = panel.getPreferenceFragment();
        DataLimitPreference limit = prefs.findPreference("input_data_usage_limit");
        limit.getEditText().setText("2");
        idle();
        prefs.scrollToPreference("input_data_warning");
        idle();
        DataLimitPreference warning = prefs.findPreference("input_data_warning");
        System.out.println("warning bound " + warning.isViewBound());
        warning.getEditText().setText("1.5");
        idle();
        dump("panel2", d.getWindow().getDecorView());
        panel.getToolbar().getMenu().performIdentifierAction(com.oplus.trafficmonitor.R.id.menu_save, 0);
        idle();
        idle();
        for (NetworkPolicy p : HostNetworkPolicy.POLICIES) System.out.println(p);
        dump("screen2", activity.getWindow().getDecorView());
    }
}
