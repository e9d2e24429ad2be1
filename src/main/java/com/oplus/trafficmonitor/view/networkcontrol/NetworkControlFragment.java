/*
 * Shows a list of per-app network entries from a DataViewModel, with a loading view, a fast
 * scroller and an activity-owned toolbar. onCreate builds the view model and starts its load,
 * onCreateView builds the views with the list hidden, and onViewCreated wires the toolbar and
 * three LiveData observers, so observers only start after the list view exists. Each network-data
 * emission replaces the adapter, keeps the scroll position and rebuilds the scroller sections,
 * while a status of 1 swaps the loading view for the list. The static split-screen flag handled by
 * Companion is shared by all instances and updated on list updates and multi-window changes.
 */
package com.oplus.trafficmonitor.view.networkcontrol;

import app.datausage.CommonUtils;
import util.DataStatus;
import app.datausage.LogUtils;
import app.datausage.PercentWidthHelper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUILinearLayoutManager;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.coui.appcompat.darkmode.COUIDarkModeUtil;
import com.coui.appcompat.preference.COUIPreferenceFragment;
import com.coui.appcompat.statusbar.COUIStatusBarResponseUtil;
import com.coui.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.oapm.perftest.PerfTest;
import com.oplus.splitscreen.OplusSplitScreenManager;
import com.oplus.trafficmonitor.R;

import stringres.Strings;

import app.widget.ListItemDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.scroll.AppListFastScroller;
import app.scroll.SectionList;

import viewmodel.DataViewModel;
import viewmodel.DataViewModelFactory;

import uires.Drawables;

import java.util.ArrayList;
import java.util.List;

public final class NetworkControlFragment extends COUIPreferenceFragment implements AdapterView.OnItemClickListener, COUIStatusBarResponseUtil.StatusBarClickListener {
    public static final Companion Companion = new Companion();

    private static List<?> networkList = new ArrayList<>();

    /**
     * Static, so shared by every instance; -1 until the first configuration change stores
     * smallestScreenWidthDp.
     */
    private static int screenWidthDp = -1;

    /**
     * Written only by Companion, from the split-screen manager on each list update or from the
     * multi-window callback.
     */
    private static boolean sIsScreenResize;

    private int clickedPosition;
    /**
     * Shown by showDialogTask only while the fragment is added; cleared in onDestroyView.
     */
    private AlertDialog networkControlDialog;
    private DataViewModel viewModel;
    private NetworkControlAdapter adapter;
    /**
     * Built in onCreateView; onDestroyView removes any pending post of it from loadingView so it
     * cannot run after the view is gone.
     */
    private Runnable showDialogTask;
    private COUIRecyclerView recycleView;
    private COUIStatusBarResponseUtil statusBarUtil;
    private Context mContext;
    private View loadingView;
    private AppListFastScroller fastScroller;
    private SectionList scrollerAdapter;

    /**
     * Static, so the task lambda passes the fragment in; the isAdded check keeps the dialog from
     * showing once the fragment has left its activity.
     */
    private static void showNetworkControlDialog(NetworkControlFragment fragment) {
        LogUtils.INSTANCE.debug("NetworkControlFragment", "mNetworkControlDialog?.show() ");
        if (fragment.isAdded()) {
            AlertDialog alertDialog = fragment.networkControlDialog;
            if (alertDialog != null) {
                alertDialog.show();
            }
        }
    }

    /**
     * Runs for each network-data emission: refreshes the split-screen flag, dismisses any open
     * menu of the old adapter before it is dropped, then wraps the new list in a fresh adapter and
     * rebinds the list view and the scroller sections. setupRecyclerView must install the new
     * adapter before updateAdapterData hands it the fast scroller.
     */
    private final void updateList(List list) {
        LogUtils.INSTANCE.debug("NetworkControlFragment", "update list");
        // false means the flag is read from the split-screen manager rather than from a
        // multi-window callback value.
        Companion.update(Companion, false, false);
        NetworkControlAdapter networkControlAdapter = this.adapter;
        if (networkControlAdapter != null) {
            networkControlAdapter.dismissActiveMenu();
        }

        NetworkControlAdapter newAdapter = new NetworkControlAdapter(getContext(), list, viewModel);
        this.adapter = newAdapter;
        setupRecyclerView();
        updateAdapterData(list);
    }

    private final void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Package-private so AppBarLayoutListener can set the list's top margin; null before
     * onCreateView.
     */
    COUIRecyclerView getRecycleView() {
        return recycleView;
    }

    /**
     * Feeds the list to the SectionList and builds its sections before the scroller receives them,
     * then links the current adapter to the scroller.
     */
    private final void updateAdapterData(List list) {
        SectionList sectionList = this.scrollerAdapter;
        if (sectionList != null) {
            sectionList.setItems(list);
        }
        sectionList = this.scrollerAdapter;
        if (sectionList != null) {
            sectionList.build();
        }
        fastScroller.setSectionList(this.scrollerAdapter);

        NetworkControlAdapter networkControlAdapter = this.adapter;
        if (networkControlAdapter != null) {
            networkControlAdapter.setFastScroller(fastScroller);
        }
        // The offset accounts for a header row: -1 when the adapter shows one, else 0. It reads
        // the adapter field at call time, so it follows later adapter swaps.
        fastScroller.setVisibleItemOffset(new AppListFastScroller.SectionOffsetProvider() {
            @Override
            public int getOffset() {
                NetworkControlAdapter adapter = NetworkControlFragment.this.adapter;
                return (adapter == null || !adapter.isHeaderShown()) ? 0 : -1;
            }
        });
    }

    /**
     * Saves the layout manager's state before swapping adapters and restores it afterwards, so a
     * data refresh keeps the scroll position instead of jumping to the top.
     */
    private final void setupRecyclerView() {
        COUIRecyclerView recyclerView = this.recycleView;
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                // Created only on the first call; 1 is RecyclerView's vertical orientation and
                // false means not reversed.
                layoutManager = new COUILinearLayoutManager(recyclerView.getContext(), 1, false);
                recyclerView.setLayoutManager(layoutManager);
            }
            Parcelable scrollState = layoutManager.onSaveInstanceState();
            recyclerView.setAdapter(this.adapter);
            if (scrollState != null) {
                layoutManager.onRestoreInstanceState(scrollState);
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
        }
        NetworkControlAdapter networkControlAdapter = this.adapter;
        if (networkControlAdapter != null) {
            // Each new adapter gets its own listener, which only records the clicked position.
            networkControlAdapter.setClickListener(new NetworkControlAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    LogUtils.INSTANCE.debug("NetworkControlFragment", "listener onItemClick:" + position);
                    clickedPosition = position;
                }
            });
        }
        // This later call leaves the list with nested scrolling enabled, overriding the disable
        // above.
        recyclerView = this.recycleView;
        if (recyclerView != null) {
            ViewCompat.setNestedScrollingEnabled(recyclerView, true);
        }
    }

    /**
     * Each observer is tied to the view lifecycle, so it stops when the view is destroyed and a
     * recreated view registers fresh ones without doubling.
     */
    private final void observeViewModel() {
        LiveData networkData;
        DataViewModel dataViewModel = this.viewModel;
        if (dataViewModel != null && (networkData = dataViewModel.getNetworkData()) != null) {
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            Function1<List, Unit> networkObserver = new Function1<List, Unit>() {
                @Override
                public Unit invoke(List networkData) {
                    updateList(networkData);
                    return Unit.INSTANCE;
                }
            };
            networkData.observe(viewLifecycleOwner, new FunctionObserver(networkObserver));
        }
        dataViewModel = this.viewModel;
        if (dataViewModel != null) {
            LiveData statusData = dataViewModel.getStatusData();
            if (statusData != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Function1<DataStatus, Unit> statusObserver = new Function1<DataStatus, Unit>() {
                    @Override
                    public Unit invoke(DataStatus dataStatus) {
                        // Status 1 ends loading: the list, hidden since onCreateView, becomes
                        // visible. Other statuses leave both views as they are.
                        if (dataStatus.getStatus() == 1) {
                            View loading = loadingView;
                            if (loading != null) {
                                loading.setVisibility(View.INVISIBLE);
                            }
                            View list = recycleView;
                            if (list != null) {
                                list.setVisibility(View.VISIBLE);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                };
                statusData.observe(viewLifecycleOwner, new FunctionObserver(statusObserver));
            }
        }
        dataViewModel = this.viewModel;
        if (dataViewModel != null) {
            LiveData bindList = dataViewModel.getBindList();
            if (bindList != null) {
                LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
                Function1<List, Unit> bindListObserver = new Function1<List, Unit>() {
                    @Override
                    public Unit invoke(List list) {
                        LogUtils.INSTANCE.debug("NetworkControlFragment", "MTTI bind list changed, " + list);
                        // Emissions that arrive before the first adapter exists are not forwarded.
                        NetworkControlAdapter adapter = NetworkControlFragment.this.adapter;
                        if (adapter != null) {
                            adapter.updateMiitList(list);
                        }
                        return Unit.INSTANCE;
                    }
                };
                bindList.observe(viewLifecycleOwner, new FunctionObserver(bindListObserver));
            }
        }
    }

    /**
     * The toolbar and app bar belong to the host activity, so they are looked up through
     * requireActivity; the early return keeps those calls from running without an activity.
     */
    private final void setupToolbar() {
        if (getActivity() == null) {
            return;
        }
        COUIToolbar toolbar = (COUIToolbar) requireActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.network_control_title);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(Drawables.navigation_back_icon);
        }
        if (toolbar != null) {
            toolbar.setNavigationContentDescription(Strings.navigate_up_description);
        }
        if (toolbar != null) {
            // Back navigation closes the whole host activity.
            toolbar.setNavigationOnClickListener(view -> {
                finish();
            });
        }
        View statusBarBackground = requireActivity().findViewById(R.id.status_bar_background);
        CommonUtils.applyWindowInsetsForActivity(statusBarBackground, requireActivity());
        Activity activity = requireActivity();
        AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            CommonUtils.addStatusBarInset(appBarLayout, activity);
            ViewTreeObserver viewTreeObserver = appBarLayout.getViewTreeObserver();
            // The listener reads the app bar height after the next layout pass, once it has been
            // measured, and applies it as the list's top margin.
            viewTreeObserver.addOnGlobalLayoutListener(new AppBarLayoutListener(appBarLayout, this));
        }
    }


    /**
     * Stores the new smallest width and reapplies the percent-width layout to the list for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newCfg) {
        super.onConfigurationChanged(newCfg);
        LogUtils.INSTANCE.debug("NetworkControlFragment", "onConfigurationChanged sIsScreenResize=" + sIsScreenResize);
        NetworkControlFragment.screenWidthDp = newCfg.smallestScreenWidthDp;
        PercentWidthHelper.setParentChildHierarchy((View) this.recycleView, getActivity());
    }

    /**
     * Creates the view model scoped to this fragment through the factory and starts loading before
     * any view exists; the observers registered in onViewCreated pick up the result.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Object context = getContext();
        if (context == null) {
            finish();
            // Without a context the cast below fails after the activity has been asked to finish.
            context = Unit.INSTANCE;
        }
        this.mContext = (Context) context;
        // Created once per fragment and reused for every adapter swap in updateAdapterData.
        this.scrollerAdapter = new SectionList(this.mContext);
        Activity activity = getActivity();
        if (activity == null) {
            finish();
            return;
        }
        DataViewModel dataViewModel = null;
        DataViewModelFactory factory = DataViewModelFactory.Companion.create(activity.getApplication());
        if (factory != null) {
            dataViewModel = new ViewModelProvider(this, factory).get(DataViewModel.class);
        }
        this.viewModel = dataViewModel;
        if (dataViewModel != null) {
            dataViewModel.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtils.INSTANCE.debug("NetworkControlFragment", "onCreateView");
        View insetsView = inflater.inflate(R.layout.fragment_network_control, viewGroup, false);
        recycleView = insetsView.findViewById(R.id.recycler_view);
        // Replaces the list's top padding with list_top_padding and sets horizontal padding to 0,
        // keeping only the existing bottom padding.
        int v = getResources().getDimensionPixelSize(R.dimen.list_top_padding);
        View view = recycleView;
        if (view != null) {
            int paddingBottom = view.getPaddingBottom();
            view = recycleView;
            if (view != null) {
                view.setPadding(0, v, 0, paddingBottom);
            }
        }

        loadingView = insetsView.findViewById(R.id.loading_view);
        view = loadingView;
        if (view != null) {
            // Loading view shown and list hidden until the status observer reports status 1.
            view.setVisibility(View.VISIBLE);
        }

        view = recycleView;
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }

        statusBarUtil = new COUIStatusBarResponseUtil(getActivity());
        // Status-bar taps are routed to onStatusBarClicked.
        statusBarUtil.setStatusBarClickListener((COUIStatusBarResponseUtil.StatusBarClickListener) this);
        PercentWidthHelper.setParentChildHierarchy((View) recycleView, getActivity());
        showDialogTask = () -> showNetworkControlDialog(this);
        COUIDarkModeUtil.setForceDarkAllow(this.recycleView, false);
        // The scroller is bound to this list once; updateAdapterData later gives it sections on
        // each data update.
        AppListFastScroller scroller = new AppListFastScroller(this.recycleView, this.getContext());
        scroller.setNeedShowMessage(true);
        scroller.setThumbTopMargin(getResources().getDimensionPixelSize(R.dimen.fast_scroller_thumb_top_margin));
        scroller.setThumbBottomMargin(getResources().getDimensionPixelSize(R.dimen.fast_scroller_thumb_bottom_margin));
        fastScroller = scroller;
        // Added once per view: each list update builds a new adapter but keeps this list, whose
        // row spacing would grow with every added decoration.
        this.recycleView.addItemDecoration(new ListItemDecoration(this.recycleView.getContext()));
        return insetsView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        View view = loadingView;
        if (view != null) {
            view.removeCallbacks(this.showDialogTask);
        }
        // Dropping the reference means showNetworkControlDialog finds null and shows nothing for a
        // destroyed view.
        this.networkControlDialog = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hands the detached fragment to PerfTest's leak watcher.
        PerfTest.leakWatch(this);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        LogUtils.INSTANCE.debug("NetworkControlFragment", "onItemClick:" + position);
        clickedPosition = position;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        LogUtils.INSTANCE.debug("NetworkControlFragment", "onMultiWindowModeChanged isInMultiWindowMode:" + isInMultiWindowMode);
        // true makes Companion store the callback's value directly instead of querying the
        // split-screen manager.
        NetworkControlFragment.Companion.update(NetworkControlFragment.Companion, true, isInMultiWindowMode);
    }

    @Override
    public void onPause() {
        // Paired with the onResume call so the status-bar helper is active only while the fragment
        // is resumed.
        super.onPause();
        COUIStatusBarResponseUtil responseUtil = this.statusBarUtil;
        if (responseUtil != null) {
            responseUtil.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        DataViewModel dataViewModel = this.viewModel;
        if (dataViewModel != null) {
            // Reloads data on each return to the foreground; the result reaches updateList through
            // the network-data observer.
            dataViewModel.refresh();
        }
        COUIStatusBarResponseUtil responseUtil = this.statusBarUtil;
        if (responseUtil != null) {
            responseUtil.onResume();
        }
    }

    @Override
    public void onStatusBarClicked() {
        COUIRecyclerView recyclerView = this.recycleView;
        // Scrolls to the top only when the list is visible to the user, so taps while the list is
        // still hidden during loading do nothing.
        if (recyclerView != null && recyclerView.isVisibleToUser()) {
            recyclerView = this.recycleView;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        LogUtils.INSTANCE.debug("NetworkControlFragment", "onViewCreated");
        super.onViewCreated(view, bundle);
        this.setupToolbar();
        observeViewModel();
    }

    /**
     * Holds the split-screen flag logic; its private constructor leaves
     * NetworkControlFragment.Companion as its only instance.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Takes the companion explicitly; fromMultiWindowMode chooses whether isInMultiWindowMode
         * is used.
         */
        static void update(NetworkControlFragment.Companion companion, boolean fromMultiWindowMode, boolean isInMultiWindowMode) {
            companion.applyScreenState(fromMultiWindowMode, isInMultiWindowMode);
        }

        /**
         * With fromMultiWindowMode true the given flag is stored and isInMultiWindowMode is
         * otherwise ignored. With false the split-screen manager is asked, and if it throws any
         * Exception or Error the previous flag stays and only a log line is written.
         */
        private void applyScreenState(boolean fromMultiWindowMode, boolean isInMultiWindowMode) {
            if (fromMultiWindowMode) {
                NetworkControlFragment.sIsScreenResize = isInMultiWindowMode;
            } else {
                try {
                    NetworkControlFragment.sIsScreenResize = OplusSplitScreenManager.getInstance().isInSplitScreenMode();
                    LogUtils.INSTANCE.debug("NetworkControlFragment", "isScreenResize: " + NetworkControlFragment.sIsScreenResize);
                } catch (java.lang.Exception exception) {
                    LogUtils.INSTANCE.debug("NetworkControlFragment", "isScreenResize failed to get dock side: " + exception.getMessage());
                } catch (java.lang.Error error) {
                    LogUtils.INSTANCE.debug("NetworkControlFragment", "isScreenResize failed to get dock side: " + error.getMessage());
                }
            }
        }
    }
}
