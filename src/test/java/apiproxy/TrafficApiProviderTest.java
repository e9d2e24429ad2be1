package apiproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.oplus.pantanal.oassist.service.OAssistService;
import com.oplus.trafficmonitor.host.HostNetworkPolicy;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;

import java.util.List;

import oassist.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficApiProviderTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private Bundle call(String method, String arg, Bundle extras) {
        return app.getContentResolver().call(Uri.parse("content://com.oplus.trafficmonitor.apiproxy"), method, arg, extras);
    }

    @Test
    public void switchTurnsDataSaverOnAndSetsTheMonthLimit() throws Exception {
        TestDevice.load();
        TestDevice.setPolicy(1, 1, -1, -1);
        Bundle reply = call("traffic_monitor_switch", "open_traffic_saver_switch", null);
        assertEquals(0, reply.getInt("apiproxy_biz_code"));
        assertFalse(reply.getBoolean("traffic_saver_value_old"));
        assertTrue(reply.getBoolean("traffic_saver_value_new"));
        assertEquals("Data saver turned on", reply.getString("apiproxy_biz_text"));
        assertTrue(HostNetworkPolicy.restrictBackground);
        Bundle extras = new Bundle();
        extras.putString("limit_value", "5GB");
        reply = call("traffic_monitor_switch", "set_peer_month_traffic_limit", extras);
        assertEquals("Monthly data limit set to 5GB", reply.getString("apiproxy_biz_text"));
        assertEquals(5L << 30, HostNetworkPolicy.POLICIES.stream().filter(p -> p.template.equals(TestDevice.template(1))).findFirst().get().limitBytes);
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
        Bundle reply = call("traffic_monitor_jump", "jumpRechargeTrafficActivity", null);
        assertEquals(105, reply.getInt("apiproxy_biz_code"));
        assertEquals("No SIM card", reply.getString("apiproxy_biz_text"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void assistantOpensDataSaver() throws Exception {
        OAssistService service = Robolectric.setupService(TrafficOAssistService.class);
        ApiResponse response = service.callApi(service.matchApi("jump_to_data_saver", List.of())).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, response.getCode());
        assertEquals("com.oplus.trafficmonitor.view.datasaver.OplusDataSaverSummary",
                shadowOf(app).getNextStartedActivity().getStringExtra(":settings:show_fragment"));
        assertNull(service.matchApi("unknown", List.of()));
        assertEquals(102, service.callApi(new OAssistService.ApiInfo(null, null, List.of("unknown"))).get().getCode());
    }
}
