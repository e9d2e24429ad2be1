/*
 * Robolectric tests of the data usage summary screen. It has one chart per SIM tab (chart_root_0,
 * chart_root_1), ranking icons for the top apps and a list of control cards that start other
 * screens. Each test fills TestDevice, starts the activity, then runs settle() to pump the main
 * looper with real sleeps until loaders and background loads have posted. The checks cover the
 * formatted totals, the axis label, the centre pixel of ranking icons and the intents the cards
 * start.
 */
package com.oplus.trafficmonitor.view.summary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.settings.Settings$DataUsageSummaryActivity;
import com.android.settings.SettingsActivity;
import com.android.settings.datausage.DataUsageUtils;
import com.google.android.material.tabs.TabLayout;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.billingcycle.OplusBillingCycleSettings;
import com.oplus.trafficmonitor.view.networkcontrol.NetworkControlActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DataUsageSummaryTest {
    /**
     * An int shift that widens to long, so 5 * 1024 * MB is computed as a long.
     */
    private static final long MB = 1 << 20;

    @Test
    public void showsEachSimsCycleTotalAndTheTopAppsInOrder() throws Exception {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        TestDevice.addSim(2, 1, "460001234567802", "Two");
        TestDevice.addApp("com.example.maps", 10103, "Maps", true);
        TestDevice.addApp("com.example.video", 10101, "Video", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.video", icon(Color.RED));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.maps", icon(Color.BLUE));
        TestDevice.setPolicy(1, 1, 5 * 1024 * MB, -1);
        TestDevice.addUsage(10101, 1, 0, 300 * MB, 20 * MB);
        TestDevice.addUsage(10103, 1, 0, 40 * MB, 2 * MB);
        // SIM 2 has neither usage nor a policy.

        Activity activity = Robolectric.buildActivity(Settings$DataUsageSummaryActivity.class).setup().get();
        settle();
        // 362 MB = Video's 300 + 20 plus Maps' 40 + 2, all on SIM 1 today.
        assertEquals(DataUsageUtils.formatDataUsage(activity, 362 * MB).toString(), text(activity, R.id.chart_root_0, R.id.chart_total_usage));
        // Video's 320 MB beats Maps' 42 MB, so red takes first place and blue second.
        assertEquals(Color.RED, iconColor(activity, R.id.traffic_ranking_1st_icon));
        assertEquals(Color.BLUE, iconColor(activity, R.id.traffic_ranking_2nd_icon));

        RecyclerView cards = activity.findViewById(R.id.control_list);
        cards.getChildAt(0).performClick(); // billing cycle
        Intent billing = shadowOf(activity).getNextStartedActivity();
        // The billing screen opens as a SettingsActivity fragment, with sub_id 1 for the SIM whose
        // tab is showing.
        assertEquals(OplusBillingCycleSettings.class.getName(), billing.getStringExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT));
        assertEquals(1, billing.getBundleExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS).getInt("sub_id"));
        // The third card starts NetworkControlActivity directly, by component.
        cards.getChildAt(2).performClick(); // network control
        assertEquals(NetworkControlActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) activity.findViewById(R.id.sim_tabs)).getTabAt(1).select();
        settle();
        assertEquals(DataUsageUtils.formatDataUsage(activity, 0).toString(), text(activity, R.id.chart_root_1, R.id.chart_total_usage));
    }

    @Test
    public void aDayOfExactlyOneMegabyteKeepsTheChartRange() throws Exception {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        // Exactly 1 MB today. The axis top must then read "2 MB", above the value.
        TestDevice.addUsage(10101, 1, 0, MB, 0);
        Activity activity = Robolectric.buildActivity(Settings$DataUsageSummaryActivity.class).setup().get();
        settle();
        assertEquals("2 MB", text(activity, R.id.chart_root_0, R.id.y_top));
    }

    private static void settle() throws InterruptedException {
        // 40 rounds advance the looper clock by 2 s, while the real 20 ms sleeps let worker
        // threads post their results.
        for (int i = 0; i < 40; i++) { // loaders and background loads post their results to the main thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static String text(Activity activity, int chart, int view) {
        // The lookup is scoped to one chart root, because both SIM charts contain views with the
        // same ids.
        return ((TextView) activity.findViewById(chart).findViewById(view)).getText().toString();
    }

    private static BitmapDrawable icon(int color) {
        // 16×16, filled with one colour, so the centre pixel has that colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    private static int iconColor(Activity activity, int icon) {
        // The cast fails if the view's drawable is not a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(icon)).getDrawable();
        // The centre pixel (8, 8) gives back the colour the icon was made with.
        return drawable.getBitmap().getPixel(8, 8);
    }
}
