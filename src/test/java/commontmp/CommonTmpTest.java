package commontmp;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.datausage.FieldReader;
import com.android.settings.SettingsActivity;
import com.android.settings.core.SubSettingLauncher;
import com.android.settings.datausage.DataSaverBackend;
import com.android.settings.datausage.DataUsageUtils;
import com.oplus.trafficmonitor.CustomTrafficSetting;
import com.oplus.trafficmonitor.TrafficMonitorApplication;
import com.oplus.trafficmonitor.host.TestDevice;
import cycle.CycleHelper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonTmpTest {
    public static class F extends Fragment {}
    static class Base { private int secret = 7; private static int S = 3; }
    static class Sub extends Base { public boolean getFlag() { return true; } }

    @Test
    public void all() throws Exception {
        Context ctx = TrafficMonitorApplication.getAppContext();
        assertNotNull(ctx);
        assertTrue(RuntimeEnvironment.getApplication() instanceof TrafficMonitorApplication);
        CharSequence f = DataUsageUtils.formatDataUsage(ctx, 1572864);
        System.out.println("FMT [" + f + "] " + f.toString().contains("\u00a0"));
        System.out.println("FMTU [" + DataUsageUtils.formatDataUsageUnit(ctx, 1.5 * (1L << 30), "GB") + "] [" + DataUsageUtils.formatDataUsageUnit(ctx, 300 * (1L << 20), "MB") + "]");

        TestDevice.addSim(1, 0, "460001", "CMCC");
        int today = java.time.LocalDate.now().getDayOfMonth();
        TestDevice.setPolicy(1, 1, 2L << 30, 3L << 29);
        TestDevice.addUsage(10050, 1, 0, 1 << 20, 1 << 20);
        TestDevice.addUsage(10051, -1, 0, 5 << 20, 0);
        assertEquals(1, DataUsageUtils.getDefaultSubscriptionId(ctx));
        NetworkTemplate t = DataUsageUtils.getNetworkTemplate(1);
        assertEquals(TestDevice.template(1), t);
        CycleHelper h = new CycleHelper();
        CycleHelper.CycleTemplateData d = h.getDataUsageInfo(t);
        System.out.println("CYCLE " + new java.util.Date(d.firstStart) + " - " + new java.util.Date(d.firstEnd) + " prev " + new java.util.Date(d.secondStart) + " - " + new java.util.Date(d.secondEnd) + " period " + d.period);
        assertEquals(2 << 20, d.usageLevel);
        assertEquals(2L << 30, d.limitLevel);
        assertEquals(3L << 29, d.warningLevel);
        CycleHelper.UsageSummaryEntry e = h.loadUsageEntry(t, d.firstStart, d.firstEnd, 0);
        float sum = 0; for (Object o : e.values) sum += ((com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView.UsageData) o).getTotal();
        System.out.println("DAYS " + e.values.size() + " sum " + sum + " " + h.formatCycleStart(d.firstStart) + " | " + h.formatMonth(d.firstStart) + " | " + h.formatCycleRange(d.secondStart, d.secondEnd));
        assertEquals(2 << 20, (long) sum);
        assertEquals(5 << 20, h.getTotalUsage(NetworkTemplate.buildTemplateWifiWildcard(), d.firstStart, d.firstEnd));

        DataSaverBackend b = DataSaverBackend.getInstance();
        List<Boolean> seen = new ArrayList<>();
        b.addListener(new DataSaverBackend.Listener() {
            public void onDataSaverChanged(boolean on) { seen.add(on); }
            public void onAllowlistStatusChanged(int uid, boolean a) {}
            public void onDenylistStatusChanged(int uid, boolean a) {}
        });
        b.setDataSaverEnabled(true);
        assertTrue(b.isDataSaverEnabled());
        b.setIsAllowlisted(10050, "a", true, false);
        b.setIsDenylisted(10051, "b", true);
        assertTrue(b.isAllowlisted(10050));
        assertTrue(b.isDenylisted(10051));
        assertEquals(2, b.getUidPolicies().size());
        System.out.println("SEEN " + seen);

        Bundle args = new Bundle();
        args.putInt("sub_id", 1);
        Intent i = new SubSettingLauncher(ctx).setDestination(F.class.getName()).setArguments(args).setTitleRes(android.R.string.ok).setSourceMetricsCategory(0).toIntent();
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class, i).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment fr = c.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(fr instanceof F);
        assertEquals(1, fr.getArguments().getInt("sub_id"));
        System.out.println("TITLE " + c.get().getTitle());

        assertEquals(7, FieldReader.read(new Sub(), "secret"));
        assertEquals(3, FieldReader.read(new Sub(), "S"));
        assertEquals(true, FieldReader.read(new Sub(), "getFlag"));
        assertNull(FieldReader.read(new Sub(), "nothing"));
        Sub s = new Sub();
        FieldReader.setField(s, "secret", 9);
        assertEquals(9, FieldReader.INSTANCE.read(s, "secret"));

        CustomTrafficSetting.setRestrictLevel(ctx, 10050, 2);
        assertEquals(2, CustomTrafficSetting.INSTANCE.getRestrictLevel(ctx, 10050));
        assertFalse(CustomTrafficSetting.isUssSupported());
    }
}
