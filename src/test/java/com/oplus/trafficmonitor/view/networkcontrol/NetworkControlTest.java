/*
 * Robolectric tests of the per-app network permission list in NetworkControlActivity, plus two
 * direct checks of AppNameComparator. The list is read off the main thread. idle() and awaitList()
 * therefore alternate draining the main looper with real sleeps, until a new adapter is attached
 * and the list is visible. choose() taps a row, finds the ListView of the popup in the newest
 * window and clicks one option. The tests then compare the rows' name and policy texts and the
 * uid's policy. They also check that a pause and resume reloads the list while keeping the item
 * decorations and the scroll position.
 */
package com.oplus.trafficmonitor.view.networkcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.OplusNetworkingControlManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sort.AppNameComparator;

import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.host.TestDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetworkControlTest {
    /**
     * The RecyclerView under test. Each test assigns it before calling the helpers, which read it.
     */
    private RecyclerView list;

    /**
     * The first idle() runs what is already posted, and the sleep lets worker threads post more.
     * The second idle() runs those posts, without moving the looper clock.
     */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list (read on another thread) shows a new adapter. */
    private void awaitList(RecyclerView.Adapter<?> old) throws InterruptedException {
        // At most 200 rounds, so at least 10 s of real sleep. Passing null accepts any adapter. On
        // timeout the loop just ends, and the assertions that follow fail.
        for (int i = 0; i < 200 && (list.getAdapter() == old || list.getVisibility() != View.VISIBLE); i++) idle();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Only rows that are laid out count as children, so the list holds what is on screen, not
        // every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as "name: policy", with the name from D0 and the policy from x0.
            rows.add(((TextView) row.findViewById(R.id.D0)).getText() + ": " + ((TextView) row.findViewById(R.id.x0)).getText());
        }
        return rows;
    }

    /** Taps the app's row, which opens its menu, and picks the option. */
    private void choose(int row, int option) throws InterruptedException {
        // row is a child index among the laid-out rows, which matches the adapter position only
        // while the list is scrolled to the top.
        View view = list.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        // Touch coordinates (10, 10) are in the row's own frame, because the events go straight to
        // the row view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // The popup the tap opened is the newest window, hence the last one in the list.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // findList gives null when that window holds no ListView, and the next line then throws.
        ListView menu = findList(windows.get(windows.size() - 1));
        // The option index is passed as both the position and the id.
        menu.performItemClick(menu.getChildAt(option), option, option);
        idle();
    }

    /**
     * Searches depth-first and returns the first ListView found, or null.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void setsAppPolicyThroughRowMenu() throws Exception {
        TestDevice.load();
        TestDevice.addApp("com.example.ditu", 10110, "地图", true);
        ActivityController<NetworkControlActivity> screen = Robolectric.buildActivity(NetworkControlActivity.class).setup();
        list = screen.get().findViewById(R.id.recycler_view);
        awaitList(null);
        // Names in order, the Chinese one by its pinyin initial (D); the app without INTERNET is left out.
        assertEquals(List.of("Browser: WLAN and mobile data", "地图: WLAN and mobile data", "Maps: WLAN and mobile data",
                "Video: WLAN and mobile data"), rows());
        OplusNetworkingControlManager policies = OplusNetworkingControlManager.getOplusNetworkingControlManager();
        // Row 1 is 地图, placed under D. Option 3 sets policy 4, which reads "Not allowed"; option 1
        // then sets policy 1, "WLAN only".
        choose(1, 3);
        assertEquals(4, policies.getUidPolicy(10110));
        assertEquals("地图: Not allowed", rows().get(1));
        choose(1, 1);
        assertEquals(1, policies.getUidPolicy(10110));
        assertEquals("地图: WLAN only", rows().get(1));

        // Coming back reads the list again: the kept policy shows, and the row spacing stays as it was.
        int decorations = list.getItemDecorationCount();
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The pause and resume makes the screen read the list again. Waiting for an adapter other
        // than `before` makes sure the rows come from that new read.
        screen.pause().resume();
        awaitList(before);
        assertEquals("地图: WLAN only", rows().get(1));
        // An equal count shows that resuming does not add the row spacing a second time.
        assertEquals(decorations, list.getItemDecorationCount());
    }

    @Test
    public void listsAppWithStyledLabelAndKeepsScrollOnReturn() throws Exception {
        TestDevice.load();
        TestDevice.addApp("com.example.ditu", 10110, "Ditu", true);
        // The label is set as a SpannableString, so the list has to cope with a non-String
        // CharSequence label.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.example.ditu")
                .applicationInfo.nonLocalizedLabel = new SpannableString("Ditu");
        for (int i = 0; i < 30; i++) TestDevice.addApp("com.example.app" + i, 10200 + i, "App " + i, true);
        ActivityController<NetworkControlActivity> screen = Robolectric.buildActivity(NetworkControlActivity.class).setup();
        list = screen.get().findViewById(R.id.recycler_view);
        awaitList(null);
        // 34 = the 3 apps listed after TestDevice.load() (Browser, Maps, Video) + Ditu + 30 added
        // apps.
        assertEquals(34, list.getAdapter().getItemCount());

        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Puts item 20 at the very top, with zero offset, before the reload.
        layout.scrollToPositionWithOffset(20, 0);
        idle();
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.pause().resume();
        awaitList(before);
        // After the reload the list must show item 20 first again.
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void longNumbersSortAfterShortOnes() {
        // By plain character order "App1234567890" comes first, since '1' < '2'. The comparator
        // must place it after "App2".
        Map<String, String> a = Map.of("AppName", "App1234567890"), b = Map.of("AppName", "App2");
        assertTrue(new AppNameComparator().compare(a, b) > 0);
        assertTrue(new AppNameComparator().compare(b, a) < 0);
    }

    @Test
    public void emptyNamesCompareEqual() {
        Map<String, String> a = Map.of("AppName", ""), b = Map.of("AppName", "");
        // Two empty names must compare equal rather than fail.
        assertEquals(0, new AppNameComparator().compare(a, b));
    }
}
