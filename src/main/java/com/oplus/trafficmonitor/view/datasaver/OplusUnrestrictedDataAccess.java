/*
 * Hosts the unrestricted-data app list as a preference fragment and adds a two-button segment
 * control, a hint view, a fast scroller and scroll-to-top on status bar taps. The preference
 * controller is created in onAttach, bound to the screen in onCreate, and given the fast scroller
 * and SectionList in onCreateRecyclerView, so these steps depend on the fragment lifecycle order.
 * Segment taps pass through a click throttle to the controller's onButtonClick. App counts
 * reported through setAppCount are posted to a weakly held handler, which shows the hint view only
 * when the count is zero.
 */
package com.oplus.trafficmonitor.view.datasaver;

import app.datausage.ClickThrottle;
import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;
import app.datausage.LayoutAdjuster;
import app.scroll.AppListFastScroller;
import app.scroll.SectionList;
import scroll.SmoothScrollToTopTask;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.android.settings.datausage.UnrestrictedDataAccess;
import com.android.settings.datausage.UnrestrictedDataAccessPreferenceController;
import com.coui.appcompat.darkmode.COUIDarkModeUtil;
import com.coui.appcompat.segmentbutton.COUISegmentButtonLayout;
import com.coui.appcompat.statusbar.COUIStatusBarResponseUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.trafficmonitor.R;

import java.lang.ref.WeakReference;

public final class OplusUnrestrictedDataAccess extends UnrestrictedDataAccess implements COUIStatusBarResponseUtil.StatusBarClickListener {
    public static final Companion Companion = new Companion();
    /**
     * SCROLL_THRESHOLD and SCROLL_DELAY are passed unchanged to SmoothScrollToTopTask in
     * onStatusBarClicked.
     */
    private static final int SCROLL_DELAY = 600;
    private static final int SCROLL_THRESHOLD = 10;
    private static final String TAG = "datausage_OplusUnrestrictedDataAccess";
    /**
     * Message code posted by setAppCount. WeakHandler tests for the literal 1, so the two must
     * change together.
     */
    private static final int UPDATE_TABS = 1;
    private AppBarLayout appBarLayout;
    private PreferenceCategory appCategory;
    private RelativeLayout container;
    private AppListFastScroller fastScroller;
    private View hintView;
    private ImageView imageView;
    private LayoutAdjuster imageHelper;
    /**
     * Created lazily on the first status bar tap that passes the focus check, then reused for
     * later taps.
     */
    private SmoothScrollToTopTask listScrollHelper;
    private UnrestrictedDataAccessPreferenceController preferenceController;
    private COUISegmentButtonLayout segmentButtonLayout;
    private COUIStatusBarResponseUtil statusBarResponseUtil;
    /**
     * Set in onCreate. Before that, setAppCount sends nothing because the handler is still null.
     */
    private WeakHandler uiHandler;
    /**
     * Holds the last value passed to updateHintVisibility, which is the app count from
     * setAppCount. It is -1 until the first message is handled.
     */
    private int selectedTab = -1;
    /**
     * Built in onCreate only when a context exists, so it may reach the controller as null.
     */
    private SectionList scrollerHelper;

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * These static accessors let the anonymous layout listener and WeakHandler reach private state
     * through an explicit instance.
     */
    public static final AppBarLayout getAppBarLayout(OplusUnrestrictedDataAccess access) {
        return access.appBarLayout;
    }

    /**
     * WeakHandler calls this with the app count from the message, and the call only updates the
     * hint visibility.
     */
    public static final void updateSelectedTab(OplusUnrestrictedDataAccess access, int count) {
        access.updateHintVisibility(count);
    }

    /**
     * Position 0 calls onButtonClick(true), and any other position, for example 1, calls
     * onButtonClick(false). When ClickThrottle reports the position as throttled, the tap is
     * dropped before the controller is reached, and nothing happens if the controller is null.
     * lastPosition and offset come from the listener signature and are not read.
     */
    private static final void onTabSelected(OplusUnrestrictedDataAccess fragment, int lastPosition, int position, float offset) {
        LogUtils.INSTANCE.debug(TAG, "onTabSelected tab.position" + position);
        if (position == 0) {
            if (ClickThrottle.isThrottledFor(position)) {
                return;
            }
            UnrestrictedDataAccessPreferenceController controller = fragment.preferenceController;
            if (controller != null) {
                controller.onButtonClick(true);
            }
        } else {
            if (ClickThrottle.isThrottledFor(position)) {
                return;
            }
            UnrestrictedDataAccessPreferenceController controller = fragment.preferenceController;
            if (controller != null) {
                controller.onButtonClick(false);
            }
        }
    }

    /**
     * A value of 0 makes the hint VISIBLE and any other value makes it INVISIBLE, so the hint
     * keeps its layout space. For example, a count of 3 hides it and a count of 0 shows it. A hint
     * that initView did not find is skipped.
     */
    private final void updateHintVisibility(int tabPosition) {
        this.selectedTab = tabPosition;
        if (tabPosition == 0) {
            View view = this.hintView;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            View view2 = this.hintView;
            if (view2 != null) {
                view2.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs from onViewCreated after the layout is looked up, and the whole setup is skipped if
     * R.id.t0 is absent. The listener is attached before onPageSelected(1) selects the second
     * button.
     */
    private final void initSegmentButtons() {
        COUISegmentButtonLayout segmentButtons = this.segmentButtonLayout;
        if (segmentButtons != null) {
            segmentButtons.setVisibility(View.VISIBLE);
            segmentButtons.setSegmentButtons(new String[]{getString(R.string.i), getString(R.string.j)});
            segmentButtons.setOnSelectedSegmentChangeListener((lastPosition, position, offset) -> onTabSelected(this, lastPosition, position, offset));
            segmentButtons.onPageSelected(1);
        }
    }

    /**
     * Hides the hint until a zero count arrives. It then reads three dimension offsets, each 0
     * when there is no context or resources, and builds the LayoutAdjuster from them and the
     * activity. Layout observation starts only when the hint, container and image views were all
     * found, and appBarLayout must already be set, which onViewCreated does first.
     */
    private final void initView(View view) {
        this.hintView = view.findViewById(R.id.A);
        View view2 = this.hintView;
        if (view2 != null) {
            view2.setVisibility(View.INVISIBLE);
        }
        this.container = (RelativeLayout) view.findViewById(R.id.j0);
        this.imageView = (ImageView) view.findViewById(R.id.O);
        Context context = getContext();
        int dimensionPixelOffset3 = 0;
        Resources resources;
        int dimensionPixelOffset = (context == null || (resources = context.getResources()) == null) ? 0 : resources.getDimensionPixelOffset(R.dimen.y);
        Context context2 = getContext();
        Resources resources2;
        int dimensionPixelOffset2 = (context2 == null || (resources2 = context2.getResources()) == null) ? 0 : resources2.getDimensionPixelOffset(R.dimen.r);
        Context context3 = getContext();
        Resources resources3;
        if (context3 != null && (resources3 = context3.getResources()) != null) {
            dimensionPixelOffset3 = resources3.getDimensionPixelOffset(R.dimen.q);
        }
        // requireActivity throws if the fragment is not attached, which does not happen during
        // onViewCreated.
        FragmentActivity activity = requireActivity();
        this.imageHelper = new LayoutAdjuster(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, activity);
        if (this.hintView == null || this.container == null || this.imageView == null) {
            return;
        }
        LogUtils.INSTANCE.debug(TAG, "mImageHelper init");
        LayoutAdjuster layoutAdjuster = this.imageHelper;
        if (layoutAdjuster != null) {
            View view3 = this.hintView;
            RelativeLayout relativeLayout = this.container;
            ImageView imageView = this.imageView;
            layoutAdjuster.observeLayout(view3, relativeLayout, imageView, this.appBarLayout);
        }
    }

    // The message carries the app count; a zero count shows the hint view.
    public final void setAppCount(int count) {
        LogUtils.INSTANCE.debug(TAG, "setAppCount  count:" + count);
        WeakHandler handler = this.uiHandler;
        // Drops any pending update, so only the newest count is delivered.
        if (handler != null && handler.hasMessages(UPDATE_TABS)) {
            WeakHandler handler2 = this.uiHandler;
            if (handler2 != null) {
                handler2.removeMessages(UPDATE_TABS);
            }
        }
        Message message = Message.obtain();
        message.what = UPDATE_TABS;
        message.arg1 = count;
        // A positive count is sent at once, while zero waits 150 ms. A nonzero count that arrives
        // inside that window removes the pending zero, so the hint never flashes on.
        if (count > 0) {
            WeakHandler handler3 = this.uiHandler;
            if (handler3 != null) {
                handler3.sendMessageDelayed(message, 0L);
            }
        } else {
            WeakHandler handler4 = this.uiHandler;
            if (handler4 != null) {
                handler4.sendMessageDelayed(message, 150L);
            }
        }
    }

    /**
     * Removes the list's item animator, so later item changes are applied without animation.
     */
    public final void disableItemAnimator() {
        new DefaultItemAnimator().setChangeDuration(250L);
        getListView().setItemAnimator(null);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Removes the inherited head preference when the screen defines it.
        Preference headPreference = findPreference("head_preference");
        if (headPreference != null) {
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            if (preferenceScreen != null) {
                preferenceScreen.removePreference(headPreference);
            }
        }
        final RecyclerView listView = getListView();
        if (listView != null) {
            // One-shot listener that runs after the first layout pass and sets the list's top
            // margin to the app bar's measured height minus R.dimen.d. For example, 300 px minus
            // 48 px gives 252 px. It removes itself even when the app bar is missing or the params
            // are not FrameLayout params, so it never retries.
            ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Resources resources = OplusUnrestrictedDataAccess.this.getResources();
                    AppBarLayout appBarLayout = OplusUnrestrictedDataAccess.getAppBarLayout(OplusUnrestrictedDataAccess.this);
                    if (appBarLayout != null) {
                        RecyclerView recyclerView = listView;
                        int measuredHeight = appBarLayout.getMeasuredHeight() - resources.getDimensionPixelSize(R.dimen.d);
                        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                        FrameLayout.LayoutParams layoutParams2 = layoutParams instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) layoutParams : null;
                        if (layoutParams2 != null) {
                            LogUtils.INSTANCE.debug(OplusUnrestrictedDataAccess.TAG, "onGlobalLayout, set listView topMargin=" + measuredHeight);
                            layoutParams2.topMargin = measuredHeight;
                            recyclerView.setLayoutParams(layoutParams2);
                        }
                    }
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };
            listView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onAttach(Context context) {
        LogUtils.INSTANCE.debug(TAG, "onAttach");
        super.onAttach(context);
        // The controller is made here, before onCreate, so that onCreate and onCreateRecyclerView
        // find it. It is registered as a lifecycle observer and given the session lifecycle and
        // the inherited mFilter.
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController = new UnrestrictedDataAccessPreferenceController(getContext(), "unrestricted_data_screen");
        this.preferenceController = unrestrictedDataAccessPreferenceController;
        getSettingsLifecycle().addObserver(unrestrictedDataAccessPreferenceController);
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController2 = this.preferenceController;
        if (unrestrictedDataAccessPreferenceController2 != null) {
            unrestrictedDataAccessPreferenceController2.setSession(getSettingsLifecycle());
        }
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController3 = this.preferenceController;
        if (unrestrictedDataAccessPreferenceController3 != null) {
            unrestrictedDataAccessPreferenceController3.setFilter(mFilter);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LayoutAdjuster layoutAdjuster = this.imageHelper;
        // After a configuration change the same three views go to observeRootLayout, but only when
        // initView found all of them and the adjuster exists.
        if (layoutAdjuster != null && this.hintView != null && this.container != null && this.imageView != null) {
            View view = this.hintView;
            RelativeLayout relativeLayout = this.container;
            ImageView imageView = this.imageView;
            layoutAdjuster.observeRootLayout(view, relativeLayout, imageView, this.appBarLayout);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onCreate");
        super.onCreate(bundle);
        DataUsageSettings.setTransparentStatusBar(getActivity());
        // Status bar taps reach onStatusBarClicked through this listener. The util is paused and
        // resumed along with the fragment.
        this.statusBarResponseUtil = new COUIStatusBarResponseUtil(getActivity());
        COUIStatusBarResponseUtil statusBarUtil = this.statusBarResponseUtil;
        if (statusBarUtil != null) {
            statusBarUtil.setStatusBarClickListener(this);
        }
        // displayPreference uses the controller made in onAttach, and the screen is not bound if
        // that controller is null.
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController = this.preferenceController;
        if (unrestrictedDataAccessPreferenceController != null) {
            unrestrictedDataAccessPreferenceController.displayPreference(getPreferenceScreen());
        }
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController2 = this.preferenceController;
        if (unrestrictedDataAccessPreferenceController2 != null) {
            unrestrictedDataAccessPreferenceController2.setParentFragment(this);
        }
        // The handler is built without a looper argument, so it binds to the looper of the thread
        // running onCreate, and setAppCount messages are handled there.
        this.uiHandler = new WeakHandler(this);
        // appCategory is read only for logging in onPreferenceTreeClick.
        this.appCategory = (PreferenceCategory) findPreference("apps_group");
        Context context = getContext();
        if (context != null) {
            this.scrollerHelper = new SectionList(context);
        }
    }

    @Override
    public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onCreateRecyclerView");
        RecyclerView recyclerView = super.onCreateRecyclerView(layoutInflater, viewGroup, bundle);
        // A change duration of 0 applies item updates without a cross-fade, and force dark is
        // switched off for the list.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setChangeDuration(0L);
        recyclerView.setItemAnimator(itemAnimator);
        COUIDarkModeUtil.setForceDarkAllow(recyclerView, false);
        // The fast scroller shows a message and takes its thumb margins from R.dimen.o (top) and
        // R.dimen.m (bottom). It is then handed to the controller together with the SectionList
        // built in onCreate.
        this.fastScroller = new AppListFastScroller(recyclerView, getContext());
        AppListFastScroller appListFastScroller = this.fastScroller;
        appListFastScroller.setNeedShowMessage(true);
        AppListFastScroller appListFastScroller2 = this.fastScroller;
        appListFastScroller2.setThumbTopMargin(getResources().getDimensionPixelSize(R.dimen.o));
        AppListFastScroller appListFastScroller3 = this.fastScroller;
        appListFastScroller3.setThumbBottomMargin(getResources().getDimensionPixelSize(R.dimen.m));
        UnrestrictedDataAccessPreferenceController unrestrictedDataAccessPreferenceController = this.preferenceController;
        if (unrestrictedDataAccessPreferenceController != null) {
            AppListFastScroller appListFastScroller4 = this.fastScroller;
            unrestrictedDataAccessPreferenceController.setScroller(appListFastScroller4, this.scrollerHelper);
        }
        return recyclerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        COUIStatusBarResponseUtil statusBarUtil = this.statusBarResponseUtil;
        if (statusBarUtil != null) {
            statusBarUtil.onPause();
        }
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        LogUtils dataUsageLogger = LogUtils.INSTANCE;
        StringBuilder sb = new StringBuilder();
        String prefix = "onPreferenceTreeClick mAppCategory.preferenceCount:";
        PreferenceCategory preferenceCategory = this.appCategory;
        // Logs how many preferences the app category holds, or null when the category was not
        // found, and then defers to the superclass.
        sb.append(prefix + (preferenceCategory != null ? Integer.valueOf(preferenceCategory.getPreferenceCount()) : null));
        dataUsageLogger.debug(TAG, sb.toString());
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onResume() {
        LogUtils.INSTANCE.debug(TAG, "onResume");
        super.onResume();
        // Nested scrolling is turned back on at every resume, so the list's scrolling reaches its
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(getListView(), true);
        COUIStatusBarResponseUtil statusBarUtil = this.statusBarResponseUtil;
        if (statusBarUtil != null) {
            statusBarUtil.onResume();
        }
    }

    @Override
    public void onStatusBarClicked() {
        Activity activity = getActivity();
        LogUtils.INSTANCE.debug(TAG, "onStatusBarClicked ");
        // Taps are ignored unless the activity has window focus.
        if (activity == null || !activity.hasWindowFocus()) {
            return;
        }
        // The scroll task is built on first use with SCROLL_THRESHOLD and SCROLL_DELAY.
        if (this.listScrollHelper == null) {
            RecyclerView listView = getListView();
            this.listScrollHelper = new SmoothScrollToTopTask(listView, SCROLL_THRESHOLD, SCROLL_DELAY);
        }
        SmoothScrollToTopTask smoothScrollToTopTask = this.listScrollHelper;
        // A tap while a scroll is already running is dropped instead of restarting that scroll.
        if (smoothScrollToTopTask == null || smoothScrollToTopTask.isScrolling()) {
            return;
        }
        SmoothScrollToTopTask smoothScrollToTopTask2 = this.listScrollHelper;
        if (smoothScrollToTopTask2 != null) {
            smoothScrollToTopTask2.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // These lookups come before initSegmentButtons and initView because both read these
        // fields. super.onViewCreated runs last.
        this.appBarLayout = (AppBarLayout) view.findViewById(R.id.a);
        this.segmentButtonLayout = (COUISegmentButtonLayout) view.findViewById(R.id.t0);
        initSegmentButtons();
        initView(view);
        View listView = getListView();
        if (listView != null) {
            // The list's own vertical scrollbar is disabled, leaving the fast scroller from
            // onCreateRecyclerView as the scroll indicator.
            listView.setVerticalScrollBarEnabled(false);
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public void setPreferenceScreen(PreferenceScreen preferenceScreen) {
        // Animations are allowed before the superclass installs the new screen.
        setAnimationAllowed(true);
        super.setPreferenceScreen(preferenceScreen);
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
     * fragment reachable. Once the fragment is collected, each message is only logged. Only what
     * == 1, the UPDATE_TABS code, is acted on.
     */
    private static final class WeakHandler extends Handler {
        private final WeakReference fragmentRef;

        public WeakHandler(OplusUnrestrictedDataAccess oplusUnrestrictedDataAccess) {
            this.fragmentRef = new WeakReference<>(oplusUnrestrictedDataAccess);
        }

        @Override
        public void handleMessage(Message message) {
            OplusUnrestrictedDataAccess oplusUnrestrictedDataAccess = (OplusUnrestrictedDataAccess) this.fragmentRef.get();
            LogUtils.INSTANCE.debug(OplusUnrestrictedDataAccess.TAG, "UnrestrictedDataHandlerHandler msg:" + message.what + " arg1:" + message.arg1);
            if (oplusUnrestrictedDataAccess != null && message.what == 1) {
                OplusUnrestrictedDataAccess.updateSelectedTab(oplusUnrestrictedDataAccess, message.arg1);
            }
        }
    }

    @Override
    protected View getContainer() {
        // Looks up R.id.e0 in the hosting activity rather than in the fragment's own view.
        // requireActivity throws when the fragment is detached.
        View containerView = requireActivity().findViewById(R.id.e0);
        return containerView;
    }

    @Override
    protected boolean isNeedSetRecyclerPadding() {
        return false;
    }
}
