/*
 * Exercises the Data Saver screen and its unrestricted-data list against HostNetworkPolicy, whose
 * static fields the screens read and write and the assertions inspect. start() sets
 * restrictBackground and resolves the DATA_SAVER_SETTINGS action to the activity the manifest
 * names. It then builds that activity and returns its content fragment. idle() advances the looper
 * 200 ms and reads the content fragment again, so after a navigation click it returns the new
 * page. titles() lists a preference group's titles in order for comparison.
 */
package com.oplus.trafficmonitor.view.datasaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkPolicyManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;

import com.coui.appcompat.segmentbutton.COUISegmentButtonLayout;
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

@RunWith(RobolectricTestRunner.class)
public class DataSaverTest {
    private FragmentActivity activity;

    private Fragment start(boolean dataSaver) throws Exception {
        TestDevice.load();
        // The initial Data Saver state is placed on the host before the activity is built and
        // reads it.
        HostNetworkPolicy.restrictBackground = dataSaver;
        // Started as the system would: the activity that the manifest gives the action.
        Intent intent = new Intent("android.settings.DATA_SAVER_SETTINGS").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no activity handles the action, so a missing manifest
        // entry fails here with a NullPointerException.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        activity = (FragmentActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        return idle();
    }

    private Fragment idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static List<String> titles(PreferenceGroup group) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < group.getPreferenceCount(); i++) titles.add(group.getPreference(i).getTitle().toString());
        return titles;
    }

    @Test
    public void turnDataSaverOnAfterConfirmingAndOffAtOnce() throws Exception {
        OplusDataSaverSummary screen = (OplusDataSaverSummary) start(false);
        TwoStatePreference saver = screen.findPreference("data_saver_enable");
        assertFalse(saver.isChecked());
        // Turning Data Saver on asks first: the click alone leaves restrictBackground false until
        // the dialog's positive button is pressed.
        saver.performClick();
        idle();
        assertFalse(HostNetworkPolicy.restrictBackground);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(HostNetworkPolicy.restrictBackground);
        assertTrue(saver.isChecked());
        // Clearing the recorded dialogs lets the null check below prove that turning Data Saver
        // off shows no dialog.
        ShadowDialog.reset();
        saver.performClick();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(HostNetworkPolicy.restrictBackground);
        assertFalse(saver.isChecked());
    }

    @Test
    public void allowAnAppUnrestrictedData() throws Exception {
        OplusDataSaverSummary saver = (OplusDataSaverSummary) start(true);
        saver.findPreference("unrestricted_access").performClick();
        OplusUnrestrictedDataAccess screen = (OplusUnrestrictedDataAccess) idle();
        PreferenceGroup apps = screen.findPreference("apps_group");
        // The installed apps by name (the host installs this app too, as a plain app).
        assertEquals(List.of("Browser", "Data usage", "Maps", "Notes", "Video"), titles(apps));
        ((TwoStatePreference) apps.findPreference("com.example.video")).performClick();
        // The switch writes POLICY_ALLOW_METERED_BACKGROUND for uid 10101 at once, before any
        // idle.
        assertEquals(NetworkPolicyManager.POLICY_ALLOW_METERED_BACKGROUND, (int) HostNetworkPolicy.UID_POLICIES.get(10101));
        ((COUISegmentButtonLayout) screen.requireView().findViewById(R.id.t0)).getChildAt(0).performClick();
        idle();
        assertEquals(List.of("Video"), titles(apps));
        ((TwoStatePreference) apps.findPreference("com.example.video")).performClick();
        // Switching Video off again sets its uid back to POLICY_NONE.
        assertEquals(NetworkPolicyManager.POLICY_NONE, (int) HostNetworkPolicy.UID_POLICIES.get(10101));
    }
}
