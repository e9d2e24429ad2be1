/*
 * Shows WLAN data usage: a header control draws the summary and a recycler view lists network
 * items, both driven by a WlanDataUsagePresenter built with a Wi-Fi wildcard NetworkTemplate.
 * onCreate must run before onActivityCreated, because it sets the template that the presenter
 * receives there. onActivityCreated then builds the header, the presenter and the loading helper
 * and requests head data. On resume the fragment reloads the header only when the day of month has
 * changed, then refreshes the list. The header position survives recreation through the saved
 * state, and a touch listener on the host activity refreshes the header whenever a touch ends.
 */
package com.oplus.trafficmonitor.view.datausagelist;

import app.datausage.CommonUtils;
import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;
import app.datausage.PercentWidthHelper;
import app.datausage3.BaseHeaderControl;
import app.datausage3.ListItemsControl;
import app.datausage3.WifiHeaderControl;
import app.datausage3.WlanDataUsagePresenter;
import datausage.ui.DataUsageListAdapter;
import stringres.Strings;
import uires.Drawables;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.NetworkTemplate;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.settings.widget.UsageChangeListener;
import com.coui.appcompat.preference.COUIPreferenceFragment;
import com.coui.appcompat.scrollview.COUIScrollView;
import com.coui.appcompat.statusbar.COUIStatusBarResponseUtil;
import com.coui.appcompat.toolbar.COUIToolbar;
import com.oplus.trafficmonitor.R;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WlanDataUsageFragment extends COUIPreferenceFragment
        implements COUIStatusBarResponseUtil.StatusBarClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Built in onActivityCreated only when a context exists. Every use is null-checked, so calls
     * before that do nothing.
     */
    private WlanDataUsagePresenter dataController;
    /**
     * Summary header, created only when an activity is attached. It may reach the presenter as
     * null.
     */
    private BaseHeaderControl presenter;
    private View contentView;
    private int mode;
    /**
     * Read from the launching intent's extras under :settings:fragment_args_key, and looked up
     * only while still empty.
     */
    private String entryKey;
    private COUIRecyclerView recyclerView;
    private COUIStatusBarResponseUtil statusBarUtil;
    private COUIScrollView scrollView;
    private UsageChangeListener loadingHelper;
    /**
     * Day of month (1 to 31) seen at the last checkDateChange, or 0 before the first one.
     */
    private int lastDate;
    /**
     * While false, the next checkDateChange only records the day and loads nothing.
     */
    private boolean dateInitialized;
    /**
     * Header position: 1 unless restored from the saved state key position.
     */
    private int position = 1;
    /**
     * Set in onCreate and handed to the presenter in onActivityCreated.
     */
    private NetworkTemplate template;
    /**
     * Returns true, but the activity ignores the result, so the event still reaches the views.
     */
    private final WlanDataUsageActivity.TouchListener touchListener = (WlanDataUsageActivity.TouchListener)(new WlanDataUsageActivity.TouchListener() {
        @Override
        public boolean onTouch(MotionEvent event) {
            // 抬起或取消触摸时刷新头部
            if (event != null && event.getAction() == 1 || event != null && event.getAction() == 3) {
                BaseHeaderControl headerControl = WlanDataUsageFragment.this.presenter;
                if (headerControl != null) {
                    headerControl.onRefresh();

                }
            }
            return true;
        }
    });

    private final void finishFragment() {
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Needs an attached activity. The toolbar, app bar and container are looked up in the activity
     * layout rather than the fragment view. The status bar inset goes to the app bar and the
     * window insets to the fragment container.
     */
    private final void setupToolbar() {
        if (this.getActivity() == null) {
            return;
        }

        Activity fragmentActivity = (Activity)this.requireActivity();
        COUIToolbar toolbarx = (COUIToolbar)fragmentActivity.findViewById(R.id.toolbar);
        if (toolbarx != null) {
            toolbarx.setTitle(R.string.wlan_data_usage);
        }

        if (toolbarx != null) {
            toolbarx.setNavigationIcon(Drawables.navigation_back_icon);
        }

        if (toolbarx != null) {
            toolbarx.setNavigationContentDescription(Strings.navigate_up_description);
        }

        if (toolbarx != null) {
            // Back navigation finishes the whole host activity, not only this fragment.
            toolbarx.setNavigationOnClickListener(view -> onNavigationClick(this, view));
        }

        ViewGroup appBarLayout = (ViewGroup)this.requireActivity().findViewById(R.id.appbar_layout);
        View rootView = this.requireActivity().findViewById(R.id.fragment_container);
        FragmentActivity hostActivity = this.requireActivity();
        Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity(...)");
        CommonUtils.addStatusBarInset(appBarLayout, hostActivity);
        CommonUtils.applyWindowInsetsForActivity(rootView, this.requireActivity());
    }

    private static final void onNavigationClick(WlanDataUsageFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.finishFragment();
    }

    // 日期变化时重新加载头部数据，否则只刷新今日数据
    private final void checkDateChange() {
        Date date = new Date(System.currentTimeMillis());
        if (this.dateInitialized) {
            // Example: the last check was on the 14th and it is now the 15th, so 14 differs and
            // the full head data reloads; a further resume on the 15th only refreshes today's
            // figures. The 0 check keeps an unset day from counting as a change.
            if (this.lastDate != date.getDate() && this.lastDate != 0) {
                LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "mLastDate:" +
                        this.lastDate + " date.date:" + date.getDate());
                WlanDataUsagePresenter dataController = this.dataController;
                if (dataController != null) {
                    dataController.updateHeadData();
                }
            } else {
                WlanDataUsagePresenter dataController = this.dataController;
                if (dataController != null) {
                    dataController.updateTodayHeadData();
                }
            }
        }

        // Recorded on every call, including the first, so the next resume compares against today.
        this.lastDate = date.getDate();
        this.dateInitialized = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        this.setupToolbar();
        // Restores the position written by onSaveInstanceState, or 1 when the key is absent.
        if (savedInstanceState != null) {
            this.position = savedInstanceState.getInt("position", 1);
        }
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onActivityCreated mPosition: " + this.position);
        FragmentActivity activity = this.getActivity();

        if (activity != null) {
            this.presenter = (BaseHeaderControl)(new WifiHeaderControl(activity));
        }

        if (this.getContext() != null) {
            BaseHeaderControl headerControl = this.presenter;
            if (headerControl != null) {
                headerControl.setPosition(position);
            }
            // Relies on the template set in onCreate. The header passed here is still null if no
            // activity was attached.
            this.dataController = new WlanDataUsagePresenter(this, this.presenter, this.template);
        }
        // Both views come from the activity layout. The loading helper wraps the loading view and
        // the data container.
        LinearLayout container = (LinearLayout)this.requireActivity().findViewById(R.id.data_container);
        View view =requireActivity().findViewById(R.id.loading_view);
        this.loadingHelper = new UsageChangeListener(view,container);
        WlanDataUsagePresenter dataController = this.dataController;
        if (dataController != null) {
            dataController.updateHeadData();
        }
        // Cleared after the head data request, so the first onResume only records the day instead
        // of loading head data a second time.
        dateInitialized = false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onConfigurationChanged");
        BaseHeaderControl presenter = this.presenter;
        if (presenter != null) {
            presenter.onRefresh();
        }

        super.onConfigurationChanged(newConfig);
        PercentWidthHelper.setParentChildHierarchy(contentView, this.getActivity());
        if (dataController != null) { dataController.clearCallback(); }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkTemplate template = NetworkTemplate.buildTemplateWifiWildcard();
        Intrinsics.checkNotNullExpressionValue(template, "buildTemplateWifiWildcard(...)");
        this.template = template;
        mode = 1;
        Activity activity = this.getActivity();
        Intent intent = activity != null ? activity.getIntent() : null;
        // Runs only while no entry key is known. The intent extras then replace the fragment's
        // arguments wholesale.
        if (TextUtils.isEmpty(this.entryKey) && intent != null) {
            this.setArguments(intent.getExtras());
            Bundle arguments = this.getArguments();
            this.entryKey = arguments != null ? arguments.getString(":settings:fragment_args_key") : null;
        }

        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onCreate mEntryKey:" + this.entryKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_wlan_data_usage, container, false);
        this.recyclerView = (COUIRecyclerView)view.findViewById(R.id.recycler_view);
        this.scrollView = (COUIScrollView)view.findViewById(R.id.scroll_view);
        // Scroll bars of the outer scroll view are hidden. The recycler view sits inside it, and
        // submitData turns the recycler view's own nested scrolling off.
        if (this.scrollView != null) {
            scrollView.setVerticalScrollBarEnabled(false);
        }

        COUIScrollView scroll = this.scrollView;
        if (scroll != null) {
            scrollView.setHorizontalScrollBarEnabled(false);
        }

        this.contentView = view.findViewById(R.id.content_layout);
        // This fragment is the click listener, and onResume and onPause forward the lifecycle to
        // the helper.
        this.statusBarUtil = new COUIStatusBarResponseUtil(this.getActivity());
        if (statusBarUtil != null) { statusBarUtil.setStatusBarClickListener((COUIStatusBarResponseUtil.StatusBarClickListener)this); }

        PercentWidthHelper.setParentChildHierarchy(this.contentView, this.getActivity());
        Activity activity = this.getActivity();
        WlanDataUsageActivity wlanDataUsageActivity =
                (WlanDataUsageActivity) ((activity instanceof WlanDataUsageActivity) ? activity : null);
        // Registration happens only under a WlanDataUsageActivity host. Under any other host, a
        // finished touch never refreshes the header.
        if (wlanDataUsageActivity != null) {
            wlanDataUsageActivity.addListener(this.touchListener);
        }

        Intrinsics.checkNotNull(view);
        return view;
    }

    @Override
    public void onDestroy() {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onDestroy ");
        Activity activity = this.getActivity();
        WlanDataUsageActivity wlanDataUsageActivity =
                (WlanDataUsageActivity) ((activity instanceof WlanDataUsageActivity) ? activity : null);
        if (wlanDataUsageActivity != null) {
            // Pairs with the registration in onCreateView. Without removal, the activity would
            // keep calling this fragment's header after destroy.
            wlanDataUsageActivity.removeListener(this.touchListener);
        }
        if (dataController != null) { dataController.release(); }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        COUIStatusBarResponseUtil statusBarUtil = this.statusBarUtil;
        if (statusBarUtil != null) { statusBarUtil.onPause(); }
    }

    @Override
    public void onResume() {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onResume");
        super.onResume();
        // The day is checked before the list refresh, so a day change reloads head data on the
        // same resume.
        this.checkDateChange();
        BaseHeaderControl presenter = this.presenter;
        // With no header, String.valueOf receives null and logs the text null.
        String currentPosition = String.valueOf(presenter != null ? Integer.valueOf(presenter.getCurrentPosition(2)) : null);
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onResume " + currentPosition);
        WlanDataUsagePresenter dataController = this.dataController;
        if (dataController != null) { dataController.refreshList();  }
        COUIStatusBarResponseUtil statusBarUtil = this.statusBarUtil;
        if (statusBarUtil != null) { statusBarUtil.onResume();  }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        BaseHeaderControl headerControl = this.presenter;
        // Saves the header's current position, or the field when there is no header. For example,
        // a header at position 3 is restored as 3 and passed to setPosition in onActivityCreated.
        outState.putInt("position", headerControl != null ? headerControl.getCurrentPosition(2) : this.position);
    }

    @Override
    public void onStart() {
        super.onStart();
        UsageChangeListener loadingHelper = this.loadingHelper;
        // The helper is built in onActivityCreated, which the fragment lifecycle runs before
        // onStart.
        if (loadingHelper != null) {
            loadingHelper.notifyChanged(false, false);
        }

    }

    @Override
    public void onStatusBarClicked() {
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "onStatusBarClicked ");
        COUIScrollView scrollView = this.scrollView;
        if (scrollView != null) {
            // A status bar tap scrolls the outer scroll view back to the top.
            scrollView.smoothScrollTo(0, 0);
        }

    }

    /**
     * Turns the loading state off. Does nothing before onActivityCreated builds the helper.
     */
    public final void hideLoading() {
        UsageChangeListener loadingHelper = this.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.setLoading(false);
        }
    }

    /**
     * The header summary comes from data, while the list rows come from ListItemsControl, not from
     * data.
     */
    public final void submitData(List data) {
        Intrinsics.checkNotNullParameter(data, "data");
        LogUtils.INSTANCE.debug("datausage_WlanDataUsageFragment", "submitData data:" + data);
        BaseHeaderControl headerControl = this.presenter;

        if (headerControl != null) {
            headerControl.updateSummary(data);
        }
        Context context = DataUsageSettings.INSTANCE.getAppContext();
        // The shared control is obtained with the application context, but rows are built with the
        // fragment's context, which is null once the fragment is detached.
        ListItemsControl listItemsControl = ListItemsControl.companion.getOrCreate(context);
        List itemList = null;
        if (listItemsControl != null) {
            itemList = listItemsControl.getNetworkControlItems(getContext());
        }

        COUIRecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            Context layoutContext = recyclerView.getContext();
            // A new layout manager and a new adapter are installed on every call. When no rows are
            // available, the adapter becomes null and the list empties.
            recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext));

            RecyclerView.Adapter adapter = null;
            if (itemList != null) {
                Context adapterContext = recyclerView.getContext();
                Intrinsics.checkNotNullExpressionValue(adapterContext, "getContext(...)");
                adapter = (RecyclerView.Adapter) new DataUsageListAdapter(adapterContext, itemList);
            }
            recyclerView.setAdapter(adapter);
            adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Nested scrolling is off so the outer scroll view handles the scrolling. That is the
            // view the status bar tap scrolls.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
        }
    }

    /**
     * Has no members. The marker constructor only delegates to the private one, which builds the
     * static Companion field.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
