/*
 * Launches one activity of the app in Robolectric, as a launcher or another app would, lets
 * background work settle, then dumps its visible text and a screenshot. start() picks the activity
 * from system properties: an explicit class, an action resolved against the manifest, or the
 * launcher entry. It adds typed extras, builds and sets up the activity and idles the main looper.
 * print() and collect() walk the decor view, and a showing dialog's, gathering text rows with
 * screen coordinates. The same views are then drawn into a PNG under target.
 */
package com.oplus.trafficmonitor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import com.oplus.trafficmonitor.host.TestDevice;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a phone would, on the device of stubs/device.json. Not a test (no *Test name); run it with
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=CLASS] [-Dstart.action=ACTION]
 *   [-Dstart.extras=key=value,...] [-Dstart.device=FILE] [-Dstart.qualifiers=w360dp-h780dp-xhdpi]
 * Prints the text of the visible views in screen order (and of a shown dialog) and saves target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Qualifiers are set before any activity is built, so the screen that is measured and
        // drawn later has the chosen size and density.
        RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", "w360dp-h780dp-xhdpi"));
        TestDevice.load(System.getProperty("start.device", TestDevice.DEFAULT_FILE));
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", ""), action = System.getProperty("start.action", "");
        Intent intent = action.isEmpty() ? new Intent() : new Intent(action);
        // Without a class name, the intent (MAIN/LAUNCHER when there is no action either) is
        // limited to this package and the first matching activity is taken. A name with a leading
        // dot gets the app's package name prefixed, so ".view.OplusSubSettings" becomes the full
        // class name.
        if (name.isEmpty()) {
            if (action.isEmpty()) intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(intent.setPackage(ctx.getPackageName()), 0);
            if (found.isEmpty()) {
                System.out.println("START: no activity in the manifest answers " + intent);
                return;
            }
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith(".")) {
            name = ctx.getPackageName() + name;
        }
        // Extras are comma-separated key=value pairs typed by their value: "true"/"false" become
        // booleans, "42" an int, "42L" a long, anything else a string. So "subId=1,debug=true"
        // puts int 1 and boolean true. An empty property splits into one empty string, which is
        // skipped.
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            if (kv.isEmpty()) continue;
            String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
            if (v.matches("true|false")) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (v.matches("-?\\d+")) intent.putExtra(k, Integer.parseInt(v));
            else if (v.matches("-?\\d+L")) intent.putExtra(k, Long.parseLong(v.substring(0, v.length() - 1)));
            else intent.putExtra(k, v);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("START: could not start " + name + ": the class is not in the build (ClassNotFoundException)");
            return;
        }
        // setClassName returns the intent, so the printed line shows the final component, action
        // and extras that buildActivity receives.
        System.out.println("START: " + intent.setClassName(ctx, name));
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Each of the 30 rounds advances the looper clock by 50 ms and also sleeps 50 ms of real
        // time, about 1.5 s of each. Real background threads thus get time to post back, and those
        // posts then run.
        for (int i = 0; i < 30; i++) { // let loaders and coroutines on other threads post their results
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs whatever the last sleep let other threads post, without moving the
        // clock further.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print("screen " + name, root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recent dialog is considered, and only while it is still showing.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) print("dialog", top);
        // The bitmap is at least 1×1, because createBitmap rejects a zero width or height from a
        // decor view that was never laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        if (top != null) {
            // A shown dialog is drawn over the screen darkened with black at 0x99 alpha (about
            // 60%) and centred. A 1080×2340 screen and a 900×600 dialog give an offset of (90,
            // 870).
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The file is named after the activity's simple class name, so starting the same activity
        // again overwrites its picture.
        File png = new File("target", "start-" + cls.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("START: screen saved to " + png.getAbsolutePath() + (activity.isFinishing() ? " (the activity finished)" : ""));
    }

    /** Prints the text (and check state) of the shown views under root, top to bottom, then left to right. */
    private static void print(String title, View root) {
        List<Object[]> rows = new ArrayList<>();
        collect(root, rows);
        // Rows sort by screen y first and x second, so a row at (x 40, y 120) comes before (300,
        // 120), which comes before (0, 200).
        rows.sort(Comparator.comparingInt((Object[] r) -> (int) r[0]).thenComparingInt(r -> (int) r[1]));
        System.out.println("---- " + title);
        for (Object[] r : rows) System.out.println("  " + r[2]);
    }

    private static void collect(View v, List<Object[]> rows) {
        // The return comes before the recursion, so a hidden or zero-sized view drops its whole
        // subtree.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        // A Checkable view is printed even without text: an unlabeled switch yields "[off] ",
        // which is not empty.
        if (v instanceof Checkable) text = (((Checkable) v).isChecked() ? "[on] " : "[off] ") + text;
        if (!text.isEmpty()) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // Line breaks become spaces, so each view prints as one line.
            rows.add(new Object[] {at[1], at[0], text.replace('\n', ' ')});
        }
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), rows);
    }
}
