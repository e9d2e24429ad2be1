package app.datausage;

import android.content.Context;
import android.net.NetworkTemplate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.oplus.trafficmonitor.view.common.chart.DataUsagHistogramView;
import com.oplus.trafficmonitor.view.common.chart.DataUsageDetailView;
import com.oplus.trafficmonitor.view.summary.preference.NearButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class ChartUtils {
   public static final ChartUtils INSTANCE = new ChartUtils();
   /**
    * Ascending axis ceilings. scaleValue picks the first one greater than the reduced value.
    */
   private static final ArrayList unitSteps = c4.l_2.f(new Integer[]{2, 4, 10, 20, 50, 100, 200, 500, 1024});

   private ChartUtils() {
   }

   /**
    * Rounds to the nearest pixel. Example: density 2.75 at 10 dp gives 27.5 + 0.5, which is 28. A
    * null context returns -1, not 0.
    */
   public final int dpToPx(Context context, float dp) {
      return context == null ? -1 : (int)(context.getResources().getDisplayMetrics().density * dp + 0.5F);
   }

   /**
    * Calendar fields 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
    * MILLISECOND. The result is local midnight on the 1st of the current month, the same instant
    * getMonthStart returns.
    */
   public final long getLastMonthEnd() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("lastMonthEnd:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   public final long getLastMonthStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // 2 is Calendar.MONTH. Subtracting after zeroing rolls a January date back to the 1st of
      // December of the previous year.
      calendar.add(2, -1);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("lastMonthStart:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   /**
    * An empty list, or only negative totals, returns 0. Totals are compared as float, so large
    * values keep only float precision, and the fraction is dropped by the cast.
    */
   public final long getMaxValue(List list) {
      float max = 0.0F;

      for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
         max = Math.max(max, ((DataUsagHistogramView.UsageData)iterator.next()).getTotal());
      }

      return (long)max;
   }

   public final long getMonthEnd() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // The 1st of next month serves as the exclusive end of this month. December rolls into
      // January of the next year.
      calendar.add(2, 1);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("monthEnd:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   public final long getMonthStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("monthStart:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   /**
    * Local midnight today, using the default time zone.
    */
   public final long getTodayStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTime().getTime();
   }

   /**
    * Matches only exact unit sizes, so it is meant for ScaledSize.getUnit. Example: 1048576 gives
    * "MB". Any other value, including 1, gives "B".
    */
   public final String formatUnit(long bytes) {
      return bytes == ChartUtils.DataUsageUnit.DATA_USAGE_KB.getBytes() ? "KB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_MB.getBytes() ? "MB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_GB.getBytes() ? "GB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_TB.getBytes() ? "TB" : "B";
   }

   // Reduces the value by whole units of 1024, then picks the next chart step above it
   public final ScaledSize scaleValue(long bytes) {
      // Example: 3,000,000 becomes 2929 with unit 1024, then 2 with unit 1048576. Step 2 is not
      // above 2, so the result is value 4 and unit MB.
      ScaledSize size = new ScaledSize();

      long value;
      // After n divisions the unit is 1024^n. Even Long.MAX_VALUE needs only six divisions, so
      // 1024^6 (2^60) does not overflow.
      for(value = bytes; value > 1024L; size.setUnit(size.getUnit() * (long)1024)) {
         value /= 1024L;
      }

      Iterator iterator = unitSteps.iterator();

      while(true) {
         while(iterator.hasNext()) {
            int step = (Integer)iterator.next();
            // Steps equal to the value are skipped, so the chosen ceiling is strictly greater. A
            // value of 0 or below gets 2 with unit 1. A reduced value of exactly 1024 passes every
            // step and keeps value 0.
            if (value >= step) {
               continue;
            }

            size.setValue(step);
            break;
         }

         return size;
      }
   }

   public final long getYesterdayStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // 5 is DAY_OF_MONTH. Adding after zeroing carries into the previous month or year on the
      // 1st.
      calendar.add(5, -1);
      return calendar.getTime().getTime();
   }

   /**
    * Four start/end pairs. A field that was never set reads 0.
    */
   public static final class ChartRangeBounds {
      private long firstStart;
      private long firstEnd;
      private long secondStart;
      private long secondEnd;
      private long thirdStart;
      private long thirdEnd;
      private long fourthStart;
      private long fourthEnd;

      public final long getFirstEnd() {
         return this.firstEnd;
      }

      public final long getSecondEnd() {
         return this.secondEnd;
      }

      public final long getSecondStart() {
         return this.secondStart;
      }

      public final long getFirstStart() {
         return this.firstStart;
      }

      public final long getThirdEnd() {
         return this.thirdEnd;
      }

      public final long getThirdStart() {
         return this.thirdStart;
      }

      public final long getFourthEnd() {
         return this.fourthEnd;
      }

      public final long getFourthStart() {
         return this.fourthStart;
      }

      public final void setFirstEnd(long value) {
         this.firstEnd = value;
      }

      public final void setSecondEnd(long value) {
         this.secondEnd = value;
      }

      public final void setSecondStart(long value) {
         this.secondStart = value;
      }

      public final void setFirstStart(long value) {
         this.firstStart = value;
      }

      public final void setThirdEnd(long value) {
         this.thirdEnd = value;
      }

      public final void setThirdStart(long value) {
         this.thirdStart = value;
      }

      public final void setFourthEnd(long value) {
         this.fourthEnd = value;
      }

      public final void setFourthStart(long value) {
         this.fourthStart = value;
      }
   }

   /**
    * Mutable holder for one data usage page. The three lists have no setters, so callers fill the
    * instances returned by the getters.
    */
   public static final class DataUsageViewHolder {
      private NetworkTemplate template;
      private TextView firstValueView;
      private TextView secondValueView;
      private NearButton actionButton;
      private TextView titleView;
      private TextView subtitleView;
      private TextView summaryView;
      private TextView extraView;
      private TextView footerView;
      private TextView footerSecondView;
      private TextView footerThirdView;
      private ViewPager pager;
      private int selectedPosition;
      private DataUsageDetailView detailView;
      private View topView;
      private View bottomView;
      private LinearLayout container;
      private ConstraintLayout rootLayout;
      private String titleText;
      private CharSequence summaryText;
      private CharSequence extraText;
      private boolean visible;
      private String label;
      private long timestamp;
      private String firstText;
      private String secondText;
      private String thirdText;
      private String firstDesc;
      private String secondDesc;
      private List firstList = new ArrayList();
      private List secondList = new ArrayList();
      private List thirdList = new ArrayList();
      /**
       * -1 until a caller sets an index.
       */
      private int startIndex = -1;
      private int endIndex = -1;

      public final List getFirstList() {
         return this.firstList;
      }

      public final List getSecondList() {
         return this.secondList;
      }

      public final List getThirdList() {
         return this.thirdList;
      }

      public final ViewPager getPager() {
         return this.pager;
      }

      public final ConstraintLayout getRootLayout() {
         return this.rootLayout;
      }

      public final int getStartIndex() {
         return this.startIndex;
      }

      public final int getEndIndex() {
         return this.endIndex;
      }

      public final NetworkTemplate getTemplate() {
         return this.template;
      }

      public final void setTopView(View view) {
         this.topView = view;
      }

      public final void setContainer(LinearLayout layout) {
         this.container = layout;
      }

      public final void setDetailView(DataUsageDetailView view) {
         this.detailView = view;
      }

      public final void setExtraText(CharSequence text) {
         this.extraText = text;
      }

      public final void setTitleView(TextView view) {
         this.titleView = view;
      }

      public final void setSummaryText(CharSequence text) {
         this.summaryText = text;
      }

      public final void setSecondValueView(TextView view) {
         this.secondValueView = view;
      }

      public final void setTitleText(String text) {
         this.titleText = text;
      }

      public final void setFirstValueView(TextView view) {
         this.firstValueView = view;
      }

      public final void setBottomView(View view) {
         this.bottomView = view;
      }

      public final void setSecondText(String text) {
         this.secondText = text;
      }

      public final void setExtraView(TextView view) {
         this.extraView = view;
      }

      public final void setFirstText(String text) {
         this.firstText = text;
      }

      public final void setSummaryView(TextView view) {
         this.summaryView = view;
      }

      public final void setLabel(String text) {
         this.label = text;
      }

      public final void setTimestamp(long value) {
         this.timestamp = value;
      }

      public final void setSubtitleView(TextView view) {
         this.subtitleView = view;
      }

      public final void setThirdText(String text) {
         this.thirdText = text;
      }

      public final View getTopView() {
         return this.topView;
      }

      public final void setFooterView(TextView view) {
         this.footerView = view;
      }

      public final void setFirstDesc(String text) {
         this.firstDesc = text;
      }

      public final LinearLayout getContainer() {
         return this.container;
      }

      public final void setFooterSecondView(TextView view) {
         this.footerSecondView = view;
      }

      public final DataUsageDetailView getDetailView() {
         return this.detailView;
      }

      public final void setSecondDesc(String text) {
         this.secondDesc = text;
      }

      public final CharSequence getExtraText() {
         return this.extraText;
      }

      public final void setFooterThirdView(TextView view) {
         this.footerThirdView = view;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      public final void setVisible(boolean value) {
         this.visible = value;
      }

      public final CharSequence getSummaryText() {
         return this.summaryText;
      }

      public final void setSelectedPosition(int position) {
         this.selectedPosition = position;
      }

      public final TextView getSecondValueView() {
         return this.secondValueView;
      }

      public final void setActionButton(NearButton button) {
         this.actionButton = button;
      }

      public final String getTitleText() {
         return this.titleText;
      }

      public final void setPager(ViewPager viewPager) {
         this.pager = viewPager;
      }

      public final TextView getFirstValueView() {
         return this.firstValueView;
      }

      public final void setRootLayout(ConstraintLayout layout) {
         this.rootLayout = layout;
      }

      public final View getBottomView() {
         return this.bottomView;
      }

      public final void setStartIndex(int index) {
         this.startIndex = index;
      }

      public final void setEndIndex(int index) {
         this.endIndex = index;
      }

      public final void setTemplate(NetworkTemplate networkTemplate) {
         this.template = networkTemplate;
      }

      public final String getSecondText() {
         return this.secondText;
      }

      public final TextView getExtraView() {
         return this.extraView;
      }

      public final String getFirstText() {
         return this.firstText;
      }

      public final TextView getSummaryView() {
         return this.summaryView;
      }

      public final String getLabel() {
         return this.label;
      }

      public final long getTimestamp() {
         return this.timestamp;
      }

      public final TextView getSubtitleView() {
         return this.subtitleView;
      }

      public final String getThirdText() {
         return this.thirdText;
      }

      public final TextView getFooterView() {
         return this.footerView;
      }

      public final String getFirstDesc() {
         return this.firstDesc;
      }

      public final TextView getFooterSecondView() {
         return this.footerSecondView;
      }

      public final String getSecondDesc() {
         return this.secondDesc;
      }

      public final TextView getFooterThirdView() {
         return this.footerThirdView;
      }

      public final boolean isVisible() {
         return this.visible;
      }

      public final int getSelectedPosition() {
         return this.selectedPosition;
      }

      public final NearButton getActionButton() {
         return this.actionButton;
      }
   }

   /**
    * Powers of 1024, from 2^10 for KB up to 2^40 for TB. formatUnit compares against these exact
    * values.
    */
   public static enum DataUsageUnit {
      DATA_USAGE_KB(1024L),
      DATA_USAGE_MB(1048576L),
      DATA_USAGE_GB(1073741824L),
      DATA_USAGE_TB(1099511627776L);

      private static final i4.a_2 entries = i4.b_2.a(values());
      private final long bytes;

      private DataUsageUnit(long bytes) {
         this.bytes = bytes;
      }

      public final long getBytes() {
         return this.bytes;
      }
   }

   public static final class ChartValues {
      private long rangeStart;
      private long rangeEnd;

      public final long getRangeEnd() {
         return this.rangeEnd;
      }

      public final long getRangeStart() {
         return this.rangeStart;
      }

      public final void setRangeEnd(long value) {
         this.rangeEnd = value;
      }

      public final void setRangeStart(long value) {
         this.rangeStart = value;
      }
   }

   /**
    * unit starts at 1, so an unscaled size formats as "B". value stays 0 until scaleValue finds a
    * step.
    */
   public static final class ScaledSize {
      private int value;
      private long unit = 1L;

      public final int getValue() {
         return this.value;
      }

      public final long getUnit() {
         return this.unit;
      }

      public final void setValue(int value) {
         this.value = value;
      }

      public final void setUnit(long unit) {
         this.unit = unit;
      }
   }
}
