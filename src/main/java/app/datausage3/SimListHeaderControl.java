/*
 * Runs the period picker in the data usage header: a date label, a rotating arrow, a popup with
 * four periods (current cycle, previous cycle, today, yesterday), a total-usage label and an
 * empty-state view. onUsageUpdated stores the cycle bounds, rebuilds the four popup items and
 * calls bindViews, which looks up the views, builds a new popup window and fills both labels.
 * Picking an item moves the selection, hands the matching time range to the inherited
 * DataUsageListControl and notifies the listener. The selected slot lives in the inherited
 * position and index values, read through getSimHeaderIndex2, which swaps positions 0 and 1.
 * onResume and onDetach hide or show the empty view and record that choice in emptyVisible.
 */
package app.datausage3;

import app.datausage.ChartUtils;
import app.datausage.LayoutAdjuster;
import app.datausage.LogUtils;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.settings.Utils;
import com.android.settings.datausage.DataUsageUtils;
import com.android.settings.widget.UsageChangeListener;
import com.coui.appcompat.poplist.COUIPopupListWindow;
import com.coui.appcompat.poplist.PopupListItem;
import com.coui.appcompat.rotateview.COUIRotateView;
import com.oplus.trafficmonitor.R;

import cycle.CycleHelper;
import cycle.CycleHelper.CycleTemplateData;

import res.ResDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 月份列表头控制
 */
public final class SimListHeaderControl extends BaseHeaderControl {

    /**
     * Looked up in initViews and handed to the LayoutAdjuster; each stays null if its view is
     * missing or has another type.
     */
    private RelativeLayout container;
    private ImageView arrowImage;
    private TextView emptyText;

    private COUIPopupListWindow popupWindow;

    /**
     * Popup entries in fixed slot order: 0 current cycle, 1 previous cycle, 2 today, 3 yesterday;
     * cleared and refilled on every onUsageUpdated.
     */
    private List itemList;

    private TextView dateText;

    private COUIRotateView arrowView;

    /**
     * Records whether the empty state should show, so that bindViews can apply it again to a
     * freshly looked-up emptyView; onDetach sets it and onResume clears it.
     */
    private boolean emptyVisible;

    private View divider;

    private View emptyView;

    private LayoutAdjuster imageHelper;

    /**
     * Null until the first onUsageUpdated; readers then fall back to null start and end values.
     */
    private CycleHelper.CycleTemplateData usage;

    private TextView usageText;

    private final UsageChangeListener listener;

    private final FragmentActivity activity;

    public static final Companion companion3 = new Companion();

    private static final String TAG = "datausage_SimListHeaderControl";

    /**
     * No views are bound here; nothing is shown until onUsageUpdated has built itemList and called
     * bindViews.
     */
    public SimListHeaderControl(FragmentActivity activity, UsageChangeListener listener) {
        this.activity = activity;
        this.listener = listener;
        itemList = new ArrayList();
    }

    /**
     * Called after itemList has been filled, because the popup takes that list and the date label
     * reads the entry at the current header index.
     */
    private void bindViews() {
        LinearLayout dateLayout = activity.findViewById(R.id.date_layout);
        if (dateLayout != null) {
            dateLayout.setVisibility(View.VISIBLE);
        }

        View arrowViewRef = activity.findViewById(R.id.list_more);
        arrowView = arrowViewRef instanceof COUIRotateView ? (COUIRotateView) arrowViewRef : null;

        View dateTextRef = activity.findViewById(R.id.data_usage_date);
        dateText = dateTextRef instanceof TextView ? (TextView) dateTextRef : null;

        View usageViewRef = activity.findViewById(R.id.data_usage_total);
        usageText = usageViewRef instanceof TextView ? (TextView) usageViewRef : null;

        // initViews must run before the visibility check below, since it sets the emptyView that
        // the check uses.
        initViews();
        if (emptyVisible) {
            View emptyW = emptyView;
            if (emptyW != null) {
                emptyW.setVisibility(View.VISIBLE);
            }
        } else{
            View emptyW = emptyView;
            if (emptyW != null) {
                emptyW.setVisibility(View.GONE);
            }
        }

        // Each call builds a new popup window and its item and dismiss listeners; the click
        // listener keeps this window and its item list.
        COUIPopupListWindow dateListWindow = new COUIPopupListWindow(activity);
        dateListWindow.setItemList(itemList);
        dateListWindow.setDismissTouchOutside(true);

        LogUtils.INSTANCE.debug("datausage_SimListHeaderControl", "updateCheckableItem itemList=" + dateListWindow.getItemList());
        dateListWindow.setUseBackgroundBlur(true);

        dateListWindow.setOnItemClickListener(new ItemClickListener(dateListWindow.getItemList(), dateListWindow));

        this.popupWindow = dateListWindow;

        TextView dateTextViewW = dateText;
        if (dateTextViewW != null) {
            // The header index must lie in 0..3 here, because onUsageUpdated has just added
            // exactly four items.
            PopupListItem currentIndexItem = (PopupListItem) itemList.get(getSimHeaderIndex2());
            dateTextViewW.setText(currentIndexItem.getTitle());
        }

        // Runs after usage has been stored, so the total is computed for the period that is now
        // selected.
        updateUsageText();

        View dateViewW = dateText;
        if (dateViewW != null) {
            // Tapping the date label and tapping the arrow do the same thing.
            dateViewW.setOnClickListener(view -> onDateClick(this, view));
        }

        View arrowViewW = arrowView;
        if (arrowViewW != null) {
            arrowViewW.setOnClickListener(view -> onMoreClick(this, view));
        }

        COUIPopupListWindow currentPopupWindow = this.popupWindow;
        if (currentPopupWindow != null) {
            currentPopupWindow.setOnDismissListener(() -> onPopupDismiss(this));
        }
    }

    /**
     * Does nothing if the popup is missing or already open; otherwise it swaps the arrow to the
     * expanded drawable, rotates it and anchors the popup to the tapped view.
     */
    private static void onDateClick(SimListHeaderControl control, View view) {
        LogUtils.INSTANCE.debug(TAG, "mDataUsageDate onClick");
        COUIPopupListWindow currentPopupWindow = control.popupWindow;
        if (currentPopupWindow == null || currentPopupWindow.isShowing()) {
            return;
        }
        AppCompatImageView arrowV = control.arrowView;
        if (arrowV != null) {
            arrowV.setImageDrawable(control.activity.getDrawable(ResDrawable.arrow_expanded));
        }
        COUIRotateView arrowViewLocal = control.arrowView;
        if (arrowViewLocal != null) {
            arrowViewLocal.startRotateAnimation();
        }
        COUIPopupListWindow currentPopupWindowLocal = control.popupWindow;
        if (currentPopupWindowLocal != null) {
            currentPopupWindowLocal.show(view);
        }
    }

    /**
     * Same steps as onDateClick, run from the arrow view.
     */
    private static void onMoreClick(SimListHeaderControl control, View view) {
        LogUtils.INSTANCE.debug(TAG, "mListMore oOnClick");
        COUIPopupListWindow currentPopupWindow = control.popupWindow;
        if (currentPopupWindow == null || currentPopupWindow.isShowing()) {
            return;
        }
        AppCompatImageView arrowV = control.arrowView;
        if (arrowV != null) {
            arrowV.setImageDrawable(control.activity.getDrawable(ResDrawable.arrow_expanded));
        }
        COUIRotateView arrowViewLocal = control.arrowView;
        if (arrowViewLocal != null) {
            arrowViewLocal.startRotateAnimation();
        }
        COUIPopupListWindow currentPopupWindowLocal = control.popupWindow;
        if (currentPopupWindowLocal != null) {
            currentPopupWindowLocal.show(view);
        }
    }

    /**
     * Runs on every dismiss, whether by an item click or a touch outside, and turns the arrow back
     * to the collapsed drawable with a rotation.
     */
    private static void onPopupDismiss(SimListHeaderControl control) {
        LogUtils.INSTANCE.debug(TAG, "mCheckablePopupWindow onDismiss");
        AppCompatImageView arrowV = control.arrowView;
        if (arrowV != null) {
            arrowV.setImageDrawable(control.activity.getDrawable(ResDrawable.arrow_collapsed));
        }
        COUIRotateView arrowViewLocal = control.arrowView;
        if (arrowViewLocal != null) {
            arrowViewLocal.startRotateAnimation();
        }
    }

    public static final TextView getDateText(SimListHeaderControl self) {
        return self.dateText;
    }

    public static final UsageChangeListener getListener(SimListHeaderControl self) {
        return self.listener;
    }

    /**
     * Used by ItemClickListener to read the cycle bounds, which may still be null.
     */
    public static final CycleTemplateData getUsage(SimListHeaderControl self) {
        return self.usage;
    }

    /**
     * Picks start and end for the selected slot, asks the list control for the total in that range
     * and writes it into the usage label. For slot 2 the range runs from today's start to now; for
     * slot 3 it runs from yesterday's start to today's start. Any other index uses the current
     * cycle, as slot 0 does.
     */
    public final void updateUsageText() {
        Long start = null;
        switch (getSimHeaderIndex2()) {
            case 0:
                CycleTemplateData currentUsage = this.usage;
                if (currentUsage != null) {
                    start = currentUsage.firstStart;
                }
                break;
            case 1:
                CycleTemplateData currentUsage1 = this.usage;
                if (currentUsage1 != null) {
                    start = currentUsage1.secondStart;
                }
                break;
            case 2:
                start = ChartUtils.INSTANCE.getTodayStart();
                break;
            case 3:
                start = ChartUtils.INSTANCE.getYesterdayStart();
                break;
            default:
                CycleTemplateData currentUsage2 = this.usage;
                if (currentUsage2 != null) {
                    start = currentUsage2.firstStart;
                }
                break;
        }

        Long end = null;
        switch (getSimHeaderIndex2()) {
            case 0:
                CycleTemplateData usage1 = this.usage;
                if (usage1 != null) {
                    end = usage1.firstEnd;
                }
                break;
            case 1:
                CycleTemplateData usage2 = this.usage;
                if (usage2 != null) {
                    end = usage2.secondEnd;
                }
                break;
            case 2:
                end = System.currentTimeMillis();
                break;
            case 3:
                end = ChartUtils.INSTANCE.getTodayStart();
                break;
            default:
                CycleTemplateData usage3 = this.usage;
                if (usage3 != null) {
                    end = usage3.firstEnd;
                }
                break;
        }

        DataUsageListControl listControl = getDataUsageList();
        // With no list control, or when the query gives null, the total shown is 0 bytes.
        Long totalBytes = listControl != null ? listControl.queryTodayTotal(start, end) : null;

        TextView usageW = this.usageText;
        if (usageW != null) {
            String usageFormat = this.activity.getApplicationContext().getString(R.string.data_usage_total_format);
            // The single formatted amount fills the placeholder in the data_usage_total_format
            // string; Arrays.copyOf only copies the argument array for the varargs call.
            Object[] usageArgs = new Object[]{DataUsageUtils.formatDataUsage(this.activity.getApplicationContext(), totalBytes != null ? totalBytes : 0L)};
            usageW.setText(String.format(usageFormat, Arrays.copyOf(usageArgs, usageArgs.length)));
        }
    }

    @Override
    public void onResume() {
        // Clearing the flag keeps a later bindViews from showing the empty view again.
        emptyVisible = false;
        LogUtils.INSTANCE.debug(TAG, "disappearEmptyViewAndText");
        View emptyW = emptyView;
        if (emptyW != null) {
            emptyW.setVisibility(View.GONE);
        }
    }

    @Override
    public void attachChart() {
        // Does nothing unless initViews has created the helper and found all three views.
        LayoutAdjuster helper = imageHelper;
        if (helper != null) {
            View emptyW = emptyView;
            if (emptyW != null) {
                RelativeLayout containerW = container;
                if (containerW != null) {
                    ImageView arrowW = arrowImage;
                    if (arrowW != null) {
                        helper.observeRootLayout(emptyW, containerW, arrowW, null);
                    }
                }
            }
        }
    }

    @Override
    public void onUsageUpdated(CycleHelper.CycleTemplateData usage) {
        // Must be called with a non-null usage, since its start and end fields are read straight
        // away.
        this.usage = usage;
        itemList.clear();
        LogUtils.INSTANCE.debug(TAG, "setSimDateList getSimHeaderIndex():" + getSimHeaderIndex2());

        String firstItemTitle;
        Date firstDate = new Date(usage.firstStart);
        // A cycle that starts on day 1 of the month gets the plain "this month" label; a cycle
        // starting on the 15th shows a formatted date range from firstStart to firstEnd instead.
        // getDate uses the default time zone.
        if (firstDate.getDate() == 1) {
            firstItemTitle = activity.getApplicationContext().getString(R.string.cycle_this_month);
        } else{
            firstItemTitle = Utils.formatDateRange(activity.getApplicationContext(), usage.firstStart, usage.firstEnd);
        }
        // Each item is flagged by comparing the current header index with its slot, so the item
        // matching the selection is marked.
        itemList.add(new PopupListItem(null, firstItemTitle, true, getSimHeaderIndex2() == 0, true));

        String secondItemTitle;
        Date secondDate = new Date(usage.secondStart);
        if (secondDate.getDate() == 1) {
            secondItemTitle = activity.getApplicationContext().getString(R.string.cycle_last_month);
        } else{
            secondItemTitle = Utils.formatDateRange(activity.getApplicationContext(), usage.secondStart, usage.secondEnd);
        }
        itemList.add(new PopupListItem(null, secondItemTitle, true, getSimHeaderIndex2() == 1, true));

        // Today and yesterday always have fixed labels, whatever the cycle bounds are.
        String todayLabel = activity.getApplicationContext().getString(R.string.today);
        itemList.add(new PopupListItem(null, todayLabel, true, getSimHeaderIndex2() == 2, true));

        String yesterdayLabel = activity.getApplicationContext().getString(R.string.yesterday);
        itemList.add(new PopupListItem(null, yesterdayLabel, true, getSimHeaderIndex2() == 3, true));

        bindViews();
    }

    @Override
    public void onDetach() {
        // The flag is set so that a later bindViews shows the empty view again after it looks the
        // view up anew.
        LogUtils.INSTANCE.debug(TAG, "showEmptyViewAndText");
        emptyVisible = true;
        TextView emptyTextW = emptyText;
        if (emptyTextW != null) {
            emptyTextW.setText(R.string.empty_usage_text);
        }
        View emptyW = emptyView;
        if (emptyW != null) {
            emptyW.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the inherited position into a slot in itemList. Position 0 gives slot 1, position 1
     * gives slot 0, and any other position returns the stored index. For example, after a click on
     * slot 0, position is 1 and this returns 0.
     */
    public final int getSimHeaderIndex2() {
        if (getPosition() == 0) {
            return 1;
        }
        if (getPosition() == 1) {
            return 0;
        }
        return getIndex();
    }

    /**
     * A new LayoutAdjuster is created on every call and replaces the previous one.
     */
    public final void initViews() {
        emptyView = activity.findViewById(R.id.empty_view);

        container = activity.findViewById(R.id.empty_layout);

        View arrowImageRef = activity.findViewById(R.id.empty_image);
        arrowImage = arrowImageRef instanceof ImageView ? (ImageView) arrowImageRef : null;

        View emptyTextRef = activity.findViewById(R.id.empty_text);
        emptyText = emptyTextRef instanceof TextView ? (TextView) emptyTextRef : null;

        divider = activity.findViewById(R.id.divider);

        Resources r1 = activity.getResources();
        // Each size falls back to 0 if the activity returns no Resources.
        int maxHeight = r1 != null ? r1.getDimensionPixelOffset(R.dimen.image_max_height) : 0;
        Resources r2 = activity.getResources();
        int minHeight = r2 != null ? r2.getDimensionPixelOffset(R.dimen.image_min_height) : 0;
        Resources r3 = activity.getResources();
        int initialHeight = r3 != null ? r3.getDimensionPixelOffset(R.dimen.image_initial_height) : 0;
        imageHelper = new LayoutAdjuster(maxHeight, minHeight, initialHeight, activity);

        // The layout observer is registered only when all three views were found.
        if (emptyView != null && container != null && arrowImage != null) {
            LogUtils.INSTANCE.debug(TAG, "mImageHelper init");
            LayoutAdjuster imageHelperW = imageHelper;
            if (imageHelperW != null) {
                imageHelperW.observeLayout(emptyView, container, arrowImage, null);
            }
        }
    }

    /**
     * Handles a tap on a popup entry; position is the slot in itemList, as listed on that field.
     */
    public final class ItemClickListener implements AdapterView.OnItemClickListener {

        private final List items;
        private final COUIPopupListWindow popupWindow;

        public ItemClickListener(List itemList, COUIPopupListWindow popupWindow) {
            items = itemList;
            this.popupWindow = popupWindow;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            PopupListItem clickedItem = (PopupListItem) items.get(position);
            LogUtils.INSTANCE.debug(TAG, "onItemClick position=" + position + " getSimHeaderIndex()=" + getSimHeaderIndex2());

            // Tapping the slot that is already selected changes nothing and only closes the popup.
            if (getSimHeaderIndex2() != position) {
                clickedItem.setChecked(true);

                TextView dateW = dateText;
                if (dateW != null) {
                    dateW.setText(clickedItem.getTitle());
                }

                int totalItems = items.size();
                int previousIndex = getSimHeaderIndex2();
                if (previousIndex >= 0 && previousIndex <= totalItems) {
                    PopupListItem previousItem = (PopupListItem) items.get(getSimHeaderIndex2());
                    previousItem.setChecked(false);
                    // Stores the position in swapped form so that getSimHeaderIndex2 gives the
                    // tapped slot back. Tapping 0 stores position 1 and index 0; tapping 2 stores
                    // position 2 and index 2.
                    int newPosition = position != 0 ? position != 1 ? position : 0 : 1;
                    setPosition(newPosition);
                    setIndex(position);
                }

                switch (position) {
                    case 0:
                        DataUsageListControl listControl0 = getDataUsageList();
                        if (listControl0 != null) {
                            CycleTemplateData usage1 = getUsage(SimListHeaderControl.this);
                            Long firstStart = usage1 != null ? usage1.firstStart : null;
                            CycleTemplateData usage2 = getUsage(SimListHeaderControl.this);
                            Long firstEnd = usage2 != null ? usage2.firstEnd : null;
                            // For the two cycle slots the bounds come from usage and are null if
                            // onUsageUpdated has not yet run.
                            listControl0.onUsageChanged(firstStart, firstEnd);
                        }
                        break;
                    case 1:
                        DataUsageListControl listControl1 = getDataUsageList();
                        if (listControl1 != null) {
                            CycleTemplateData usage3 = getUsage(SimListHeaderControl.this);
                            Long secondStart = usage3 != null ? usage3.secondStart : null;
                            CycleTemplateData usage4 = getUsage(SimListHeaderControl.this);
                            Long secondEnd = usage4 != null ? usage4.secondEnd : null;
                            listControl1.onUsageChanged(secondStart, secondEnd);
                        }
                        break;
                    case 2:
                        DataUsageListControl listControl2 = getDataUsageList();
                        if (listControl2 != null) {
                            ChartUtils chartUtils = ChartUtils.INSTANCE;
                            // For today the end is today's start plus 86400000 ms (24 hours),
                            // while updateUsageText ends the range at the current time.
                            listControl2.onUsageChanged(chartUtils.getTodayStart(), chartUtils.getTodayStart() + 86400000L);
                        }
                        break;
                    case 3:
                        DataUsageListControl listControl3 = getDataUsageList();
                        if (listControl3 != null) {
                            ChartUtils chartUtils = ChartUtils.INSTANCE;
                            listControl3.onUsageChanged(chartUtils.getYesterdayStart(), chartUtils.getTodayStart());
                        }
                        break;
                }

                // Both flags are passed as false; the listener is told about every real change of
                // selection.
                UsageChangeListener listenerLocal = listener;
                if (listenerLocal != null) {
                    listenerLocal.notifyChanged(false, false);
                }
            }

            // The popup closes after every tap, whether or not the selection changed, and its
            // dismiss listener turns the arrow back.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Holds no state; its one instance, companion3, is created when the class loads.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
