/*
 * Supplies the shared numbers for the data-usage charts: pixel sizes from dp, local-time
 * epoch-millisecond boundaries for today, yesterday, this month and last month, the largest total
 * in a list, and an axis ceiling with a matching unit label for a byte count. scaleValue turns
 * bytes into a ScaledSize, and formatUnit maps that size's unit to a label through DataUsageUnit.
 * The nested classes are mutable holders for time windows, the value-and-unit pair, and the views
 * and texts of one chart with its selection and SIM slot index. None of the methods keep state
 * between calls.
 */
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
    * The steps must stay in ascending order, since scaleValue takes the first step above the
    * value. The last step, 1024, is above every value left after the division loop, so a step is
    * always found.
    */
   private static final ArrayList unitSteps = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{2, 4, 10, 20, 50, 100, 200, 500, 1024});

   private ChartUtils() {
   }

   public static final int dpToPx(Context context, float dp) {
      // Returns -1 for a null context. Adding 0.5 before the cast rounds positive results to the
      // nearest pixel, so density 2.75 and 10 dp give 27.5 + 0.5 = 28.
      return context == null ? -1 : (int)(context.getResources().getDisplayMetrics().density * dp + 0.5F);
   }

   public static final long getLastMonthEnd() {
      Calendar calendar = Calendar.getInstance();
      // Calendar fields 5, 11, 12, 13 and 14 are DAY_OF_MONTH, HOUR_OF_DAY, MINUTE, SECOND and
      // MILLISECOND, so this moves to midnight on the first of the current month in the default
      // time zone.
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("lastMonthEnd:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      // Returns the same instant as getMonthStart, which is one millisecond past the last instant
      // of last month.
      return calendar.getTime().getTime();
   }

   public static final long getLastMonthStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // Field 2 is MONTH. The day is set to 1 before the month is subtracted, so no day clamping
      // can occur, and Calendar.add rolls the year, so in January the result is the first of
      // December of the year before.
      calendar.add(2, -1);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("lastMonthStart:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   /**
    * Each element must be a DataUsagHistogramView.UsageData, or the cast throws. The maximum
    * starts at 0, so an empty list or a list of only negative totals gives 0. The float is
    * truncated toward zero, so a top total of 1536.9 gives 1536.
    */
   public static final long getMaxValue(List list) {
      float max = 0.0F;

      for(Iterator iterator = list.iterator(); iterator.hasNext(); ) {
         max = Math.max(max, ((DataUsagHistogramView.UsageData)iterator.next()).getTotal());
      }

      return (long)max;
   }

   public static final long getMonthEnd() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(5, 1);
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // Adding one month gives midnight on the first of next month, an exclusive end, and in
      // December the year rolls over.
      calendar.add(2, 1);
      LogUtils log = LogUtils.INSTANCE;
      StringBuilder message = new StringBuilder("monthEnd:");
      message.append(calendar.getTime().getTime());
      log.debug("datausage_ChartUtils", message.toString());
      return calendar.getTime().getTime();
   }

   public static final long getMonthStart() {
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

   public static final long getTodayStart() {
      Calendar calendar = Calendar.getInstance();
      // Only the time of day is cleared and the date is kept, giving local midnight today.
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      return calendar.getTime().getTime();
   }

   public static final String formatUnit(long bytes) {
      // Only the four exact DataUsageUnit sizes map to a label, and any other value, such as 1 or
      // 2048, gives "B". A ScaledSize unit of 1024 therefore gives "KB".
      return bytes == ChartUtils.DataUsageUnit.DATA_USAGE_KB.getBytes() ? "KB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_MB.getBytes() ? "MB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_GB.getBytes() ? "GB"
            : bytes == ChartUtils.DataUsageUnit.DATA_USAGE_TB.getBytes() ? "TB" : "B";
   }

   // Reduces the value by whole units of 1024, then picks the next chart step above it
   public static final ScaledSize scaleValue(long bytes) {
      ScaledSize size = new ScaledSize();

      long value;
      // Each division by 1024 multiplies the unit by 1024, so value times unit never exceeds the
      // input. For example, 5,000,000 bytes becomes 4882 with unit 1024, then 4 with unit 1048576.
      // Integer division floors, so 1500 bytes become 1 KB. A long input allows at most six
      // divisions, so the unit stays within 1024 to the sixth power and does not overflow.
      for(value = bytes; value >= 1024L; size.setUnit(size.getUnit() * (long)1024)) {
         value /= 1024L;
      }

      // The inner loop breaks at the first step above the value, and the outer while(true) returns
      // right after it, so the outer loop runs only once.
      Iterator iterator = unitSteps.iterator();

      while(true) {
         while(iterator.hasNext()) {
            int step = (Integer)iterator.next();
            // Steps equal to the value are skipped, so the chosen ceiling is strictly greater. A
            // value of 0 or below gets 2 with unit 1. The loop above divides a value of exactly 1024
            // too (it compared with >, which left 1024 above every step and the chart range 0).
            if (value >= step) {
               continue;
            }

            // Continuing the 5,000,000-byte example, value 4 skips steps 2 and 4 and stops at 10,
            // so the ceiling is 10 with unit 1048576, which formatUnit labels "MB".
            size.setValue(step);
            break;
         }

         return size;
      }
   }

   public static final long getYesterdayStart() {
      Calendar calendar = Calendar.getInstance();
      calendar.set(11, 0);
      calendar.set(12, 0);
      calendar.set(13, 0);
      calendar.set(14, 0);
      // Field 5 is DAY_OF_MONTH, and add moves back one calendar day across month and year
      // boundaries, so on the first of March this gives midnight on the last day of February.
      calendar.add(5, -1);
      return calendar.getTime().getTime();
   }

   /**
    * A plain holder of start and end instants for the current, last, today and yesterday windows.
    * Every field is 0 until set, and no setter checks a start against its end.
    */
   public static final class ChartRangeBounds {
      private long start;
      private long end;
      private long lastStart;
      private long lastEnd;
      private long todayStart;
      private long todayEnd;
      private long yesterdayStart;
      private long yesterdayEnd;

      public final long getEnd() {
         return this.end;
      }

      public final long getLastEnd() {
         return this.lastEnd;
      }

      public final long getLastStart() {
         return this.lastStart;
      }

      public final long getStart() {
         return this.start;
      }

      public final long getTodayEnd() {
         return this.todayEnd;
      }

      public final long getTodayStart() {
         return this.todayStart;
      }

      public final long getYesterdayEnd() {
         return this.yesterdayEnd;
      }

      public final long getYesterdayStart() {
         return this.yesterdayStart;
      }

      public final void setEnd(long value) {
         this.end = value;
      }

      public final void setLastEnd(long value) {
         this.lastEnd = value;
      }

      public final void setLastStart(long value) {
         this.lastStart = value;
      }

      public final void setStart(long value) {
         this.start = value;
      }

      public final void setTodayEnd(long value) {
         this.todayEnd = value;
      }

      public final void setTodayStart(long value) {
         this.todayStart = value;
      }

      public final void setYesterdayEnd(long value) {
         this.yesterdayEnd = value;
      }

      public final void setYesterdayStart(long value) {
         this.yesterdayStart = value;
      }
   }

   /**
    * A mutable holder for one chart: the views it fills, the texts and values shown in them, and
    * lists of chart views, time windows and scaled sizes. The three lists start empty, and their
    * getters return the held list itself, so callers add to it in place.
    */
   public static final class DataUsageChartData {
      private NetworkTemplate networkTemplate;
      private TextView totalUsageView;
      private TextView limitView;
      private NearButton clickView;
      private TextView titleView;
      private TextView startDateView;
      private TextView middleDateView;
      private TextView endDateView;
      private TextView topYView;
      private TextView midYView;
      private TextView bottomYView;
      private ViewPager viewPager;
      private int mainContentWidth;
      private DataUsageDetailView detailView;
      private View guideView;
      private View anchorView;
      private LinearLayout ruleView;
      private ConstraintLayout mainContentView;
      private String titleText;
      private CharSequence totalUsage;
      private CharSequence limitText;
      private boolean limitVisible;
      private String bottomYText;
      private long startMillis;
      private String startDateText;
      private String middleDateText;
      private String endDateText;
      private String topYText;
      private String midYText;
      private List<View> chartViews = new ArrayList();
      private List<ChartValues> chartValues = new ArrayList();
      private List<ScaledSize> scaledSizes = new ArrayList();
      /**
       * Both indexes start at -1 instead of 0, which keeps an unset value apart from index 0.
       */
      private int selectedIndex = -1;
      private int simSlotIndex = -1;

      public final List<View> getChartViews() {
         return this.chartViews;
      }

      public final List<ChartValues> getChartValues() {
         return this.chartValues;
      }

      public final List<ScaledSize> getScaledSizes() {
         return this.scaledSizes;
      }

      public final ViewPager getViewPager() {
         return this.viewPager;
      }

      public final ConstraintLayout getMainContentView() {
         return this.mainContentView;
      }

      public final int getSelectedIndex() {
         return this.selectedIndex;
      }

      public final int getSimSlotIndex() {
         return this.simSlotIndex;
      }

      public final NetworkTemplate getNetworkTemplate() {
         return this.networkTemplate;
      }

      public final void setGuideView(View view) {
         this.guideView = view;
      }

      public final void setRuleView(LinearLayout layout) {
         this.ruleView = layout;
      }

      public final void setDetailView(DataUsageDetailView view) {
         this.detailView = view;
      }

      public final void setLimitText(CharSequence text) {
         this.limitText = text;
      }

      public final void setTitleView(TextView view) {
         this.titleView = view;
      }

      public final void setTotalUsage(CharSequence text) {
         this.totalUsage = text;
      }

      public final void setLimitView(TextView view) {
         this.limitView = view;
      }

      public final void setTitleText(String text) {
         this.titleText = text;
      }

      public final void setTotalUsageView(TextView view) {
         this.totalUsageView = view;
      }

      public final void setAnchorView(View view) {
         this.anchorView = view;
      }

      public final void setMiddleDateText(String text) {
         this.middleDateText = text;
      }

      public final void setEndDateView(TextView view) {
         this.endDateView = view;
      }

      public final void setStartDateText(String text) {
         this.startDateText = text;
      }

      public final void setMiddleDateView(TextView view) {
         this.middleDateView = view;
      }

      public final void setBottomYText(String text) {
         this.bottomYText = text;
      }

      public final void setStartMillis(long value) {
         this.startMillis = value;
      }

      public final void setStartDateView(TextView view) {
         this.startDateView = view;
      }

      public final void setEndDateText(String text) {
         this.endDateText = text;
      }

      public final View getGuideView() {
         return this.guideView;
      }

      public final void setTopYView(TextView view) {
         this.topYView = view;
      }

      public final void setTopYText(String text) {
         this.topYText = text;
      }

      public final LinearLayout getRuleView() {
         return this.ruleView;
      }

      public final void setMidYView(TextView view) {
         this.midYView = view;
      }

      public final DataUsageDetailView getDetailView() {
         return this.detailView;
      }

      public final void setMidYText(String text) {
         this.midYText = text;
      }

      public final CharSequence getLimitText() {
         return this.limitText;
      }

      public final void setBottomYView(TextView view) {
         this.bottomYView = view;
      }

      public final TextView getTitleView() {
         return this.titleView;
      }

      public final void setLimitVisible(boolean value) {
         this.limitVisible = value;
      }

      public final CharSequence getTotalUsage() {
         return this.totalUsage;
      }

      public final void setMainContentWidth(int position) {
         this.mainContentWidth = position;
      }

      public final TextView getLimitView() {
         return this.limitView;
      }

      public final void setClickView(NearButton button) {
         this.clickView = button;
      }

      public final String getTitleText() {
         return this.titleText;
      }

      public final void setViewPager(ViewPager viewPager) {
         this.viewPager = viewPager;
      }

      public final TextView getTotalUsageView() {
         return this.totalUsageView;
      }

      public final void setMainContentView(ConstraintLayout layout) {
         this.mainContentView = layout;
      }

      public final View getAnchorView() {
         return this.anchorView;
      }

      public final void setSelectedIndex(int index) {
         this.selectedIndex = index;
      }

      public final void setSimSlotIndex(int index) {
         this.simSlotIndex = index;
      }

      public final void setNetworkTemplate(NetworkTemplate networkTemplate) {
         this.networkTemplate = networkTemplate;
      }

      public final String getMiddleDateText() {
         return this.middleDateText;
      }

      public final TextView getEndDateView() {
         return this.endDateView;
      }

      public final String getStartDateText() {
         return this.startDateText;
      }

      public final TextView getMiddleDateView() {
         return this.middleDateView;
      }

      public final String getBottomYText() {
         return this.bottomYText;
      }

      public final long getStartMillis() {
         return this.startMillis;
      }

      public final TextView getStartDateView() {
         return this.startDateView;
      }

      public final String getEndDateText() {
         return this.endDateText;
      }

      public final TextView getTopYView() {
         return this.topYView;
      }

      public final String getTopYText() {
         return this.topYText;
      }

      public final TextView getMidYView() {
         return this.midYView;
      }

      public final String getMidYText() {
         return this.midYText;
      }

      public final TextView getBottomYView() {
         return this.bottomYView;
      }

      public final boolean getLimitVisible() {
         return this.limitVisible;
      }

      public final int getMainContentWidth() {
         return this.mainContentWidth;
      }

      public final NearButton getClickView() {
         return this.clickView;
      }
   }

   /**
    * Binary multiples, each 1024 times the one before, from 2^10 to 2^40 bytes. formatUnit
    * compares exactly against these values.
    */
   public static enum DataUsageUnit {
      DATA_USAGE_KB(1024L),
      DATA_USAGE_MB(1048576L),
      DATA_USAGE_GB(1073741824L),
      DATA_USAGE_TB(1099511627776L);

      private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
      private final long bytes;

      private DataUsageUnit(long bytes) {
         this.bytes = bytes;
      }

      public final long getBytes() {
         return this.bytes;
      }
   }

   /**
    * Start and end instants of one chart window, both 0 until set.
    */
   public static final class ChartValues {
      private long startTime;
      private long endTime;

      public final long getEndTime() {
         return this.endTime;
      }

      public final long getStartTime() {
         return this.startTime;
      }

      public final void setEndTime(long value) {
         this.endTime = value;
      }

      public final void setStartTime(long value) {
         this.startTime = value;
      }
   }

   public static final class ScaledSize {
      private int value;
      /**
       * Starts at 1 so that scaleValue's repeated multiplication yields 1024 raised to the number
       * of divisions. Value stays 0 until scaleValue picks a step.
       */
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
