/*
 * Builds one SIM's usage on the stub device and opens DataUsageListActivity with the bundle the
 * summary passes under "data_usage_list_args". It reads the shown rows back, switches periods
 * through the date popup and follows the system row into SettingsActivity. settle() alternates
 * looper time with real sleeps so loaders on other threads finish. rows() forces a layout so every
 * row exists as a child, and find() locates the popup's ListView. Expected sizes go through
 * DataUsageUtils.formatDataUsage, so they match its units and number format.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.android.settings.SettingsActivity;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.TestDevice;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The per-app usage list of a SIM, as the summary's ranking opens it, and the system list it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageListTest {
    /**
     * One MB here is 2^20 = 1048576 bytes.
     */
    private static final long MB = 1L << 20;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void simListShowsThePeriodsAppsLargestFirst() throws Exception {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        // The cycle starts on the 1st (the 2nd on the 1st of a month), so it holds yesterday too.
        TestDevice.setPolicy(1, LocalDate.now().getDayOfMonth() == 1 ? 2 : 1, -1, -1);
        TestDevice.addApp("com.example.video", 10101, "Video", true);
        TestDevice.addApp("com.example.browser", 10102, "Browser", true);
        TestDevice.addApp("com.example.maps", 10103, "Maps", true);
        TestDevice.addUsage(10101, 1, 0, 30 * MB, 2 * MB);
        TestDevice.addUsage(10102, 1, 0, 50 * MB, 0);
        TestDevice.addUsage(10103, 1, 1, 6 * MB, MB);
        TestDevice.addUsage(1000, 1, 0, 3 * MB, 0);
        // A second system uid in the period: both merge into one system item, counted once.
        TestDevice.addUsage(1001, 1, 0, 2 * MB, 0);
        // An app uid with no package left (a removed app): its bytes belong to the system row.
        TestDevice.addUsage(10200, 1, 0, 4 * MB, 0);

        Bundle args = new Bundle();
        args.putParcelable("network_template", TestDevice.template(1));
        args.putInt("sub_id", 1);
        args.putInt("network_type", 0);
        Activity activity = Robolectric.buildActivity(DataUsageListActivity.class,
                new Intent(context, DataUsageListActivity.class).putExtra("data_usage_list_args", args)).setup().get();
        settle();
        // Apps sort by bytes, largest first: Browser 50, Video 30+2 = 32, Maps 6+1 = 7. The system
        // row merges uids 1000, 1001 and the package-less 10200 (3+2+4 = 9) and follows the apps
        // even though 9 exceeds 7. Network control comes last with no size, and the total is
        // 50+32+7+9 = 98.
        assertEquals(List.of("Browser " + mb(50), "Video " + mb(32), "Maps " + mb(7), "System and other " + mb(9),
                "Network control"), rows(activity));
        assertEquals("Total " + mb(98), text(activity, R.id.data_usage_total));

        // The popup's "Yesterday".
        activity.findViewById(R.id.data_usage_date).performClick();
        // Only uid 10103's usage, the one added with 1 as its third argument, falls in that
        // period, so Maps 7 MB alone remains and is the total.
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        settle();
        assertEquals(List.of("Maps " + mb(7), "Network control"), rows(activity));
        assertEquals("Total " + mb(7), text(activity, R.id.data_usage_total));

        // Back to this cycle; the system row opens the system list.
        activity.findViewById(R.id.data_usage_date).performClick();
        // Position 0 returns to the current cycle, which puts the system row back as the fourth
        // child (index 3).
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        settle();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        rv.getChildAt(3).performClick();
        // The click only records the started intent; building SettingsActivity from it shows the
        // system list.
        Intent started = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        settle();
        PreferenceScreen screen = ((PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0))
                .getPreferenceScreen();
        List<String> system = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            system.add(screen.getPreference(i).getSummary().toString());
        }
        // The merged system uids give 3+2 = 5 MB and the removed app's uid 10200 gives 4 MB,
        // larger first.
        assertEquals(List.of(mb(5), mb(4)), system);
    }

    @Test
    public void simWithoutUsageShowsTheEmptyView() throws Exception {
        // SIM 2 gets no usage at all, so the list has nothing to show.
        TestDevice.addSim(2, 0, "460011234567802", "Two");
        Bundle args = new Bundle();
        args.putParcelable("network_template", TestDevice.template(2));
        args.putInt("sub_id", 2);
        Activity activity = Robolectric.buildActivity(DataUsageListActivity.class,
                new Intent(context, DataUsageListActivity.class).putExtra("data_usage_list_args", args)).setup().get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    private String mb(long mb) {
        return DataUsageUtils.formatDataUsage(context, mb * MB).toString();
    }

    /** Lets the loaders and the list builder on other threads post their results, and the delayed updates run. */
    private static void settle() throws InterruptedException {
        // Twelve rounds give 1.2 s of looper time and about 0.36 s of real sleep for other threads
        // to post their results.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Title and summary of each shown row. */
    private static List<String> rows(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // An exact 1080×4000 measure and layout makes the RecyclerView create child views for
        // every row that fits in 4000 px, so getChildCount() counts all these rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView summary = rv.getChildAt(i).findViewById(android.R.id.summary);
            String title = ((TextView) rv.getChildAt(i).findViewById(android.R.id.title)).getText().toString();
            // A row whose summary is hidden, such as Network control, is recorded by its title
            // alone.
            rows.add(summary.getVisibility() == View.VISIBLE ? title + " " + summary.getText() : title);
        }
        return rows;
    }

    private static ListView find(View v) {
        // Searches depth-first and returns the first ListView found, or null when there is none.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
