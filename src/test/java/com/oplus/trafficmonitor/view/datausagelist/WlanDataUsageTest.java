/*
 * Robolectric tests of the WLAN usage screen, which open it the way an outside caller would: the
 * package manager resolves the screen's intent action to an activity of this app. Each test first
 * fills TestDevice with SIMs, apps and per-day usage rows, then launches the screen. It then pumps
 * the main looper in settle() so that background loads reach the views. The checks cover shown
 * texts, the centre pixel of ranking icons and the intent that is started. The bar helpers work
 * from the histogram's own width, so a tap can land on a chosen day's bar.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.TestDevice;
import com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The WLAN usage screen, started by its action as the settings search or the assistant starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WlanDataUsageTest {
    /**
     * 2^20 bytes, so mb(410) formats 410 × 1,048,576 bytes; it is a long so that products such as
     * 900 * MB cannot overflow int.
     */
    private static final long MB = 1L << 20;
    /**
     * The application context, used to reach the package manager, to resolve the launch intent and
     * to format expected sizes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheMonthsWlanTotalTheDaysBarsAndTheTopApps() throws Exception {
        TestDevice.addSim(1, 0, "460001234567801", "One");
        TestDevice.addApp("com.example.video", 10101, "Video", true);
        TestDevice.addApp("com.example.browser", 10102, "Browser", true);
        // A solid, distinct colour per app lets the ranking order be read back from a single icon
        // pixel.
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.video", icon(Color.RED));
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.browser", icon(Color.BLUE));
        int day = LocalDate.now().getDayOfMonth();
        // addUsage's third argument counts days back from today, so offset 0 is today: 100 MB down
        // and 10 MB up.
        TestDevice.addUsage(10101, TestDevice.WLAN, 0, 100 * MB, 10 * MB);
        TestDevice.addUsage(10102, TestDevice.WLAN, day - 1, 300 * MB, 0); // the 1st of this month
        TestDevice.addUsage(10101, TestDevice.WLAN, day, 900 * MB, 0);     // last month's last day
        TestDevice.addUsage(10101, 1, 0, 700 * MB, 0);                      // mobile
        Activity activity = start();

        View chart = activity.findViewById(R.id.a1);
        // 410 = 100 + 10 today plus 300 on the 1st. The 900 MB from last month and the 700 MB on
        // network 1 are left out of the WLAN month total.
        assertEquals(mb(410), text(chart, R.id.chart_total_usage));
        // This month's page holds one bar a day; tapping today's bar shows today's WLAN usage.
        DataUsagHistogramView bars = currentPage(chart);
        // Bars are indexed from the 1st at 0, so today is index day - 1 out of lengthOfMonth()
        // bars.
        tap(activity, bars, day - 1, LocalDate.now().lengthOfMonth());
        // The tapped bar holds today's 110 MB (100 + 10). On the 1st, offsets 0 and day - 1 are
        // both today, so the bar holds 410.
        assertEquals(mb(day == 1 ? 410 : 110), text(chart, R.id.data_usage_total_text));
        // The usage tip is placed over the tapped bar's middle.
        float unit = bars.getWidth() / (11f * LocalDate.now().lengthOfMonth() - 2);
        // The width is split into 11n - 2 units: n bars of 9 units plus n - 1 gaps of 2. Bar i is
        // centred at 11i + 4.5 units; for a 30-day month on a 328 px view, unit = 1 and index 14
        // sits at 158.5. The tip's private xValue is read by reflection and checked to within 1
        // px.
        assertEquals((11 * (day - 1) + 4.5f) * unit, (float) ReflectionHelpers.getField(chart.findViewById(R.id.detail_view), "xValue"), 1f);

        // This month Browser has 300 MB and Video 110 MB, so Browser's blue icon is in the first
        // ranking slot Z.
        assertEquals(Color.BLUE, iconColor(activity, R.id.Z)); // Browser used more
        assertEquals(Color.RED, iconColor(activity, R.id.a0));
        assertEquals(View.GONE, activity.findViewById(R.id.b0).getVisibility());
        // Clicking u0 has to start DataUsageListActivity; its argument bundle must carry
        // network_type 1.
        activity.findViewById(R.id.u0).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DataUsageListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getBundleExtra("data_usage_list_args").getInt("network_type"));
    }

    @Test
    public void aMonthWithoutWlanUsageShowsZero() throws Exception {
        TestDevice.addApp("com.example.video", 10101, "Video", true);
        // Offset day is last month's last day, so this month has no WLAN usage at all.
        TestDevice.addUsage(10101, TestDevice.WLAN, LocalDate.now().getDayOfMonth(), 900 * MB, 0);
        Activity activity = start();
        assertEquals(mb(0), text(activity.findViewById(R.id.a1), R.id.chart_total_usage));
        // With no app used this month, the first ranking icon Z is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.Z).getVisibility());
    }

    @Test
    public void aRecreatedScreenKeepsTheMonthChosen() throws Exception {
        TestDevice.addApp("com.example.video", 10101, "Video", true);
        TestDevice.addApp("com.example.browser", 10102, "Browser", true);
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.video", icon(Color.RED));
        shadowOf(context.getPackageManager()).setApplicationIcon("com.example.browser", icon(Color.BLUE));
        // Browser has 300 MB today, in this month; Video has 900 MB on last month's last day.
        TestDevice.addUsage(10102, TestDevice.WLAN, 0, 300 * MB, 0);
        TestDevice.addUsage(10101, TestDevice.WLAN, LocalDate.now().getDayOfMonth(), 900 * MB, 0); // last month
        ActivityController<WlanDataUsageActivity> screen = launch();
        ((ViewPager) screen.get().findViewById(R.id.chart_pager)).setCurrentItem(0); // swipe to last month
        settle();
        // recreate() destroys and rebuilds the activity. The 900 MB total and Video's red icon in
        // first place show that the last-month page was restored instead of the default current
        // month.
        screen.recreate();
        settle();
        assertEquals(mb(900), text(screen.get().findViewById(R.id.a1), R.id.chart_total_usage));
        assertEquals(Color.RED, iconColor(screen.get(), R.id.Z));
    }

    private Activity start() throws InterruptedException {
        // setup() followed by settle(), so that callers get an activity whose loads have already
        // reached the views.
        Activity activity = launch().get();
        settle();
        return activity;
    }

    private ActivityController<WlanDataUsageActivity> launch() {
        // setPackage limits resolution to this app, so the action resolves only to this app's own
        // activity.
        Intent intent = new Intent("oplus.intent.action.simsettings.WLAN_USAGE_LIST").setPackage(context.getPackageName());
        // get(0) throws if no activity of this app declares the action, and the test fails there.
        String name = context.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        // The resolved name is written into the same intent, so the activity receives the action
        // as well. setup() then drives it through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(WlanDataUsageActivity.class, intent.setClassName(context, name)).setup();
    }

    private static void settle() throws InterruptedException {
        // 40 rounds advance the looper clock by 2 s in total, which covers the bar animation. The
        // real 20 ms sleeps give worker threads time to post their results.
        for (int i = 0; i < 40; i++) { // the loads post their results to the main thread; the bars grow for about 1.2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private String mb(long mb) {
        // The expected strings come from the same formatter the screen uses, so the checks follow
        // its units and rounding.
        return DataUsageUtils.formatDataUsage(context, mb * MB).toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown page is the last one (this month), placed rightmost in the pager. */
    private static DataUsagHistogramView currentPage(View chart) {
        // ViewPager keeps neighbouring pages as children in no fixed order, so the page furthest
        // to the right is picked by getLeft().
        ViewGroup pager = chart.findViewById(R.id.chart_pager);
        View page = pager.getChildAt(0);
        for (int i = 1; i < pager.getChildCount(); i++) {
            // Only a strictly larger left replaces the pick, so on a tie the earlier child stays.
            if (pager.getChildAt(i).getLeft() > page.getLeft()) page = pager.getChildAt(i);
        }
        return page.findViewById(R.id.histogram_view);
    }

    /** Taps the screen in the middle of bar index of count (bars 9 units wide, gaps 2). */
    private static void tap(Activity activity, DataUsagHistogramView bars, int index, int count) {
        // The view is drawn once into a throwaway bitmap of its own size, so it has gone through
        // onDraw before the touch arrives.
        bars.draw(new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888)));
        float unit = bars.getWidth() / (11f * count - 2);
        int[] at = new int[2];
        bars.getLocationInWindow(at);
        // The touch goes to the activity, so the bar offset is added to the view's window
        // position. y is the view's vertical middle.
        float x = at[0] + (11 * index + 4.5f) * unit, y = at[1] + bars.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form one tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms of looper time lets the tap's handling and the tip update run before the caller
        // reads the texts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static BitmapDrawable icon(int color) {
        // 16×16, filled with a single colour, so every pixel, the centre one included, has that
        // colour.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    private static int iconColor(Activity activity, int icon) {
        // Reads the centre pixel (8, 8). A drawable that is not a BitmapDrawable fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(icon)).getDrawable()).getBitmap().getPixel(8, 8);
    }
}
