/*
 * Bottom-sheet panel for editing a data limit: it hosts a DataLimitPreferenceFragment as its
 * content, shows cancel and save toolbar items whose listeners come from setMenuClickListeners,
 * and closes itself through the parent COUIBottomSheetDialogFragment. initView wires the toolbar,
 * touch, key and drag listeners and attaches the child; onActivityCreated then binds the view
 * model's enabled, title and snooze LiveData to the save item, the title and the divider. While
 * the child reports non-empty input, back presses and outside taps share one 2000 ms window in
 * lastBackPressTime: the first attempt only shakes the sheet, and a repeat inside the window is
 * allowed through.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.coui.appcompat.contextutil.COUIContextUtil;
import com.coui.appcompat.panel.COUIBottomSheetDialog;
import com.coui.appcompat.panel.COUIBottomSheetDialogFragment;
import com.coui.appcompat.panel.COUIPanelFragment;
import com.coui.appcompat.toolbar.COUIToolbar;
import com.oplus.trafficmonitor.R;

import alleno.AlleNoViewModel;
import alleno.ScrollableListUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import theme.ColorAttrs;

public final class DataLimitPanelFragment extends COUIPanelFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Save listener; like leftClickListener it stays null until setMenuClickListeners, and
     * setupToolbar attaches whatever these fields hold at that moment, so later assignments never
     * reach the menu.
     */
    private MenuItem.OnMenuItemClickListener centerClickListener;
    /**
     * Time of the last warning from the back key or an outside tap, shared by both handlers;
     * starting at 0 means the first attempt with input always warns.
     */
    private long lastBackPressTime;
    /**
     * Separate timestamp for the drag listener installed in initView, so drags and back presses do
     * not reset each other's window.
     */
    private long lastDragTime;
    private MenuItem.OnMenuItemClickListener leftClickListener;
    /**
     * Null until setupToolbar finds menu_save, and enableCenterButton ignores updates until then.
     */
    private MenuItem saveMenuItem;
    /**
     * Created on first access and then cached, so initView, the listeners and
     * getPreferenceFragment all see one child instance.
     */
    private final Lazy preferenceFragmentLazy = LazyKt.lazy(PreferenceFragmentFactory.instance);
    /**
     * May resolve to null when there is no activity or factory; the Lazy caches that result, so
     * the view model is not looked up again.
     */
    private final Lazy limitViewModelLazy = LazyKt.lazy(new LimitViewModelProvider());

    private final void setupDialogKeyListener() {
        setDialogOnKeyListener((dialog, keyCode, keyEvent) -> setupDialogKeyListener$lambda$3(this, dialog, keyCode, keyEvent));
    }

    private static final boolean setupDialogKeyListener$lambda$3(DataLimitPanelFragment dataLimitPanelFragment, DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(dataLimitPanelFragment, "this$0");
        // Acts only on the back key's ACTION_UP. Other keys and the key-down pass
        // straight through.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // Example: last warning at 10,000 ms and back released at 11,500 ms gives 1,500, not
            // above 2000, so warningExpired is false and the press is let through.
            boolean warningExpired = System.currentTimeMillis() - dataLimitPanelFragment.lastBackPressTime > 2000;
            // With unsaved input, a back press only plays the feedback animation instead of closing the panel.
            if (!dataLimitPanelFragment.requirePreferenceFragment().getInputNotEmpty() || !warningExpired) {
                Fragment parentFragment = dataLimitPanelFragment.getParentFragment();
                COUIBottomSheetDialogFragment sheetFragment = parentFragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment : null;
                if (sheetFragment != null) {
                    // Re-enables cancel, which an earlier warning switched off, so this back press
                    // can close the sheet.
                    sheetFragment.setCancelable(true);
                }
            } else {
                Fragment parentFragment2 = dataLimitPanelFragment.getParentFragment();
                COUIBottomSheetDialogFragment feedbackSheetFragment = null;
                COUIBottomSheetDialogFragment cancelableSheetFragment = parentFragment2 instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment2 : null;
                if (cancelableSheetFragment != null) {
                    // Turns cancel off so the back press, passed on below, does not close the
                    // sheet while the warning shows.
                    cancelableSheetFragment.setCancelable(false);
                }
                Fragment parentFragment3 = dataLimitPanelFragment.getParentFragment();
                if (parentFragment3 instanceof COUIBottomSheetDialogFragment) {
                    feedbackSheetFragment = (COUIBottomSheetDialogFragment) parentFragment3;
                }
                if (feedbackSheetFragment != null) {
                    feedbackSheetFragment.doFeedbackAnimation();
                }
                // Starts the 2000 ms window in which a repeat press is allowed through.
                dataLimitPanelFragment.lastBackPressTime = System.currentTimeMillis();
            }
            // The key is never consumed here; only the cancelable flag set above decides what the
            // back press does.
            return false;
        }
        return false;
    }

    private final void setupPanelDragListener() {
        setPanelDragListener(() -> setupPanelDragListener$lambda$5());
    }

    /**
     * Only logs; initView installs the input-aware drag listener through a later
     * setPanelDragListener call right after this one.
     */
    private static final boolean setupPanelDragListener$lambda$5() {
        Log.d("datausage_DataRemindPanelFragment", "onDragWhileEditing");
        return false;
    }

    private final void setupOutsideTouchListener() {
        setOutSideViewOnTouchListener((view, motionEvent) -> setupOutsideTouchListener$lambda$7(this, view, motionEvent));
    }

    private static final boolean setupOutsideTouchListener$lambda$7(DataLimitPanelFragment dataLimitPanelFragment, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(dataLimitPanelFragment, "this$0");
        // Only finger-up events act, but every touch returns true and is consumed.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            // Example: input present and 2,500 ms since the last warning shows the toast and
            // shake; a second tap 800 ms later fails the check and dismisses.
            if (dataLimitPanelFragment.requirePreferenceFragment().getInputNotEmpty() && System.currentTimeMillis() - dataLimitPanelFragment.lastBackPressTime > 2000) {
                Toast.makeText(dataLimitPanelFragment.getContext(), dataLimitPanelFragment.getString(R.string.exit_without_saving_tip), Toast.LENGTH_SHORT).show();
                Fragment parentFragment = dataLimitPanelFragment.getParentFragment();
                COUIBottomSheetDialogFragment sheetFragment = parentFragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment : null;
                if (sheetFragment != null) {
                    sheetFragment.doFeedbackAnimation();
                }
                dataLimitPanelFragment.lastBackPressTime = System.currentTimeMillis();
            } else {
                dataLimitPanelFragment.dismissPanel();
            }
        }
        return true;
    }

    private final void attachContentFragment() {
        // commit() is scheduled rather than run at once, so setting the arguments right after it
        // still happens before the child is created.
        getChildFragmentManager().beginTransaction().replace(getContentResId(), requirePreferenceFragment()).commit();
        requirePreferenceFragment().setArguments(getArguments());
    }

    private final void setupToolbar() {
        COUIToolbar toolbar = getToolbar();
        // INVISIBLE hides the toolbar while keeping its space in the layout.
        toolbar.setVisibility(View.INVISIBLE);
        toolbar.setIsTitleCenterStyle(true);
        toolbar.inflateMenu(R.menu.menu_panel_edit);
        // Used without a null check, so menu_panel_edit must contain menu_cancel; menu_save is
        // optional.
        MenuItem cancelItem = toolbar.getMenu().findItem(R.id.menu_cancel);
        LogUtils.INSTANCE.debug("datausage_DataRemindPanelFragment", "menu_panel_edit cancel");
        cancelItem.setOnMenuItemClickListener(leftClickListener);
        MenuItem saveItem = toolbar.getMenu().findItem(R.id.menu_save);
        this.saveMenuItem = saveItem;
        if (saveItem != null) {
            LogUtils.INSTANCE.debug("datausage_DataRemindPanelFragment", "menu_panel_edit save");
            saveItem.setOnMenuItemClickListener(centerClickListener);
        }
        setToolbar(toolbar);
    }

    private static final boolean initView$lambda$12(DataLimitPanelFragment dataLimitPanelFragment) {
        Intrinsics.checkNotNullParameter(dataLimitPanelFragment, "this$0");
        // With input present, returns true at most once per 2000 ms: after a true at time T, a
        // drag at T+1,500 gives false and one at T+2,500 gives true; without input it is always
        // false.
        if (!dataLimitPanelFragment.requirePreferenceFragment().getInputNotEmpty() || System.currentTimeMillis() - dataLimitPanelFragment.lastDragTime <= 2000) {
            return false;
        }
        dataLimitPanelFragment.lastDragTime = System.currentTimeMillis();
        return true;
    }

    private static final void onResume$lambda$15(DataLimitPanelFragment dataLimitPanelFragment) {
        Intrinsics.checkNotNullParameter(dataLimitPanelFragment, "this$0");
        // Posted so canScroll runs after the pending layout; the divider shows only when the
        // child's content can scroll.
        dataLimitPanelFragment.getDraggableLinearLayout().setDividerVisibility(ScrollableListUtils.canScroll(dataLimitPanelFragment.requirePreferenceFragment()));
    }

    private final void setTitle(String title) {
        COUIToolbar toolbar = getToolbar();
        // A null toolbar means no title change; the centered style is reapplied with each title.
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setIsTitleCenterStyle(true);
        }
    }

    private final void updateDividerVisibility(boolean layoutChanged) {
        LogUtils.INSTANCE.debug("datausage_DataRemindPanelFragment", "updateDividerVisibility---onLayoutChanged:" + layoutChanged);
        // A false snooze value is only logged; a true one rechecks the divider after layout via
        // post.
        if (layoutChanged) {
            getDraggableLinearLayout().post(() -> updateDividerVisibility$lambda$17(this));
        }
    }

    private static final void updateDividerVisibility$lambda$17(DataLimitPanelFragment dataLimitPanelFragment) {
        Intrinsics.checkNotNullParameter(dataLimitPanelFragment, "this$0");
        dataLimitPanelFragment.getDraggableLinearLayout().setDividerVisibility(ScrollableListUtils.canScroll(dataLimitPanelFragment.requirePreferenceFragment()));
    }

    // Accessors used by the observer adapters and the lazy view model provider.
    public static final void forwardEnableCenterButton(DataLimitPanelFragment fragment, boolean enabled) {
        fragment.enableCenterButton(enabled);
    }

    public static final AlleNoViewModel forwardCreateViewModel(DataLimitPanelFragment fragment) {
        return fragment.createViewModel();
    }

    public static final void forwardSetTitle(DataLimitPanelFragment fragment, String title) {
        fragment.setTitle(title);
    }

    public static final void forwardUpdateDividerVisibility(DataLimitPanelFragment fragment, boolean layoutChanged) {
        fragment.updateDividerVisibility(layoutChanged);
    }

    /**
     * Does nothing when the parent is not a COUIBottomSheetDialogFragment.
     */
    private final void dismissPanel() {
        Fragment parentFragment = getParentFragment();
        COUIBottomSheetDialogFragment sheetFragment = parentFragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment : null;
        if (sheetFragment != null) {
            sheetFragment.dismiss();
        }
    }

    private final void enableCenterButton(boolean enabled) {
        LogUtils.INSTANCE.debug("datausage_DataRemindPanelFragment", "enableCenterButton:" + enabled);
        MenuItem menuItem = this.saveMenuItem;
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    /**
     * Scoped to the activity through ViewModelProvider, so fragments in the same activity share
     * one AlleNoViewModel; returns null when detached or when the factory is missing.
     */
    private final AlleNoViewModel createViewModel() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        BillingViewModelFactory factory = BillingViewModelFactory.Companion.getInstance(activity.getApplication());
        if (factory == null) {
            return null;
        }
        return new ViewModelProvider(activity, factory).get(AlleNoViewModel.class);
    }

    private final DataLimitPreferenceFragment requirePreferenceFragment() {
        return (DataLimitPreferenceFragment) this.preferenceFragmentLazy.getValue();
    }

    private final AlleNoViewModel getViewModel() {
        return (AlleNoViewModel) this.limitViewModelLazy.getValue();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LiveData title;
        LiveData enabled;
        LiveData snooze;
        super.onActivityCreated(savedInstanceState);
        LogUtils.INSTANCE.debug("datausage_DataRemindPanelFragment", "onActivityCreated--activity:" + getActivity());
        AlleNoViewModel viewModel = getViewModel();
        // Each binding follows the view lifecycle, so updates stop when the view is destroyed; a
        // null view model or LiveData skips just that binding.
        if (viewModel != null && (enabled = viewModel.getEnabled()) != null) {
            enabled.observe(getViewLifecycleOwner(), new LiveDataObserver(new EnableCenterButtonAdapter(this)));
        }
        AlleNoViewModel viewModel2 = getViewModel();
        if (viewModel2 != null && (title = viewModel2.getTitle()) != null) {
            title.observe(getViewLifecycleOwner(), new LiveDataObserver(new SetTitleAdapter(this)));
        }
        AlleNoViewModel viewModel3 = getViewModel();
        if (viewModel3 == null || (snooze = viewModel3.getSnooze()) == null) {
            return;
        }
        snooze.observe(getViewLifecycleOwner(), new LiveDataObserver(new DividerVisibilityAdapter(this)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any insets listener on the host activity's decor view, skipping when the fragment
        // has no activity or window.
        Activity activity = getActivity();
        Window window = activity != null ? activity.getWindow() : null;
        View decorView = window != null ? window.getDecorView() : null;
        if (decorView == null) {
            return;
        }
        decorView.setOnApplyWindowInsetsListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The divider is rechecked on every resume, after layout.
        getDraggableLinearLayout().post(() -> onResume$lambda$15(this));
    }

    @Override
    public void onShow(Boolean bool) {
        super.onShow(bool);
        Context context = getContext();
        if (context == null) {
            return;
        }
        // One bar color serves both the panel tint and, outside full-screen mode, the navigation
        // bar.
        int attrColor = COUIContextUtil.getAttrColor(context, ColorAttrs.barBackgroundColor);
        Fragment parentFragment = getParentFragment();
        COUIBottomSheetDialogFragment sheetFragment = parentFragment instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parentFragment : null;
        if (sheetFragment == null) {
            return;
        }
        Dialog dialog = sheetFragment.getDialog();
        if (dialog == null) {
            return;
        }
        COUIBottomSheetDialog bottomSheetDialog = dialog instanceof COUIBottomSheetDialog ? (COUIBottomSheetDialog) dialog : null;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.setPanelBackgroundTintColor(attrColor);
        }
        // Full-screen mode keeps the navigation bar as it is; only the panel tint applies.
        if (DataUsageSettings.isFullScreenMode(context)) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // setNavigationBarColor needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 0 is transparent, used when the navigation bar is hidden.
            window.setNavigationBarColor(DataUsageSettings.INSTANCE.isNavigationBarHidden(window.getContext()) ? 0 : attrColor);
        }
    }

    /**
     * Must run before initView, since setupToolbar reads both listeners once; both are required
     * non-null.
     */
    public final void setMenuClickListeners(MenuItem.OnMenuItemClickListener leftClickListener, MenuItem.OnMenuItemClickListener centerClickListener) {
        Intrinsics.checkNotNullParameter(leftClickListener, "leftClickListener");
        Intrinsics.checkNotNullParameter(centerClickListener, "centerClickListener");
        this.leftClickListener = leftClickListener;
        this.centerClickListener = centerClickListener;
    }

    /**
     * Lazy initializer for the view model; as an inner class it reaches the outer fragment to call
     * createViewModel.
     */
    private final class LimitViewModelProvider extends Lambda implements Function0 {
        LimitViewModelProvider() {
            super(0);
        }

        @Override
        public final AlleNoViewModel invoke() {
            return DataLimitPanelFragment.forwardCreateViewModel(DataLimitPanelFragment.this);
        }
    }

    /**
     * The toolbar is built first so the stored menu listeners attach, the child fragment is
     * attached after the listeners, and the final setPanelDragListener installs the input-aware
     * drag check last.
     */
    @Override
    public void initView(View view) {
        // The drag handle is hidden but keeps its space.
        getDragView().setVisibility(View.INVISIBLE);
        setupToolbar();
        setupOutsideTouchListener();
        setupDialogKeyListener();
        setupPanelDragListener();
        attachContentFragment();
        setPanelDragListener(() -> initView$lambda$12(this));
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Builds the child fragment on first call, even before initView.
     */
    public final DataLimitPreferenceFragment getPreferenceFragment() {
        return requirePreferenceFragment();
    }

    /**
     * Null until setupToolbar has run, or if menu_save is absent.
     */
    public final MenuItem getSaveMenuItem() {
        return this.saveMenuItem;
    }
}
