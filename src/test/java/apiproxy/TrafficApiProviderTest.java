/*
 * Drives the traffic API content provider through ContentResolver.call and checks each reply
 * Bundle's code and text, plus what the call changed: the test device's network policy or the
 * activities started from the application. Every request goes through the call helper with a
 * method, an action name as arg and optional extras. Code 0 marks success, and the failure cases
 * expect 106 and 105.
 */
package apiproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.NetworkPolicy;
import android.net.Uri;
import android.os.Bundle;


import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficApiProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * All requests use one authority; in these tests the method and arg together pick the action,
     * and values such as limit_value travel in the extras.
     */
    private Bundle call(String method, String arg, Bundle extras) {
        return app.getContentResolver().call(Uri.parse("content://com.oplus.trafficmonitor.apiproxy"), method, arg, extras);
    }

    @Test
    public void switchTurnsDataSaverOnAndSetsTheMonthLimit() throws Exception {
        TestDevice.load();
        // SIM 1 gets a 6 GiB warning (6 << 30 bytes) here so the end of the test can show that
        // setting the limit keeps it.
        TestDevice.setPolicy(1, 1, -1, 6L << 30);
        Bundle reply = call("traffic_monitor_switch", "open_traffic_saver_switch", null);
        assertEquals(0, reply.getInt("apiproxy_biz_code"));
        assertFalse(reply.getBoolean("traffic_saver_value_old"));
        assertTrue(reply.getBoolean("traffic_saver_value_new"));
        assertEquals("Data saver turned on", reply.getString("apiproxy_biz_text"));
        assertTrue(HostNetworkPolicy.restrictBackground);
        Bundle extras = new Bundle();
        // "10GB" is read as 10 × 2^30 bytes, the 10 << 30 checked below.
        extras.putString("limit_value", "10GB");
        reply = call("traffic_monitor_switch", "set_peer_month_traffic_limit", extras);
        assertEquals("Monthly data limit set to 10GB", reply.getString("apiproxy_biz_text"));
        // Picks the policy for SIM 1's template; get() throws and fails the test if none exists.
        NetworkPolicy policy = HostNetworkPolicy.POLICIES.stream().filter(p -> p.template.equals(TestDevice.template(1))).findFirst().get();
        assertEquals(10L << 30, policy.limitBytes);
        // The API sets the limit only: the SIM's warning stays.
        assertEquals(6L << 30, policy.warningBytes);
    }

    @Test
    public void limitWithDecimalAmountAnswersInvalidLimit() throws Exception {
        TestDevice.load();
        Bundle extras = new Bundle();
        extras.putString("limit_value", "1.5GB");
        Bundle reply = call("traffic_monitor_switch", "set_peer_month_traffic_limit", extras);
        assertEquals(106, reply.getInt("apiproxy_biz_code"));
        assertEquals("Invalid data limit: 1.5GB", reply.getString("apiproxy_biz_text"));
    }

    @Test
    public void jumpStartsNetworkControl() throws Exception {
        TestDevice.load();
        Bundle reply = call("traffic_monitor_jump", "jumpNetworkControlActivity", null);
        assertEquals(0, reply.getInt("apiproxy_biz_code"));
        assertEquals("App network access opened", reply.getString("apiproxy_biz_text"));
        assertEquals(NetworkControlActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeWithoutSimAnswersNoSim() {
        // Without TestDevice.load() there is no SIM, so the provider answers 105 and assertNull
        // confirms that nothing was started.
        Bundle reply = call("traffic_monitor_jump", "jumpRechargeTrafficActivity", null);
        assertEquals(105, reply.getInt("apiproxy_biz_code"));
        assertEquals("No SIM card", reply.getString("apiproxy_biz_text"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
