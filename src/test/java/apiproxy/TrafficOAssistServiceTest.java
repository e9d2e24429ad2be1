/*
 * Exercises the assistant service: matchApi turns an API name into an ApiInfo, callApi returns a
 * future whose ApiResponse carries the code, and the started activity's fragment extra shows which
 * settings page opened.
 */
package apiproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.settings.SettingsActivity;
import com.oplus.pantanal.oassist.service.OAssistService;

import java.util.List;

import oassist.ApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficOAssistServiceTest {
    @Test
    public void assistantOpensDataSaver() throws Exception {
        OAssistService service = Robolectric.setupService(TrafficOAssistService.class);
        ApiResponse response = service.callApi(service.matchApi("jump_to_data_saver", List.of())).get();
        // Runs work the call left on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, response.getCode());
        assertEquals("com.oplus.trafficmonitor.view.datasaver.OplusDataSaverSummary",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT));
        assertNull(service.matchApi("unknown", List.of()));
        // An unknown name matches nothing, and calling an ApiInfo built for it directly still
        // answers, with code 102.
        assertEquals(102, service.callApi(new OAssistService.ApiInfo(null, null, List.of("unknown"))).get().getCode());
    }
}
