/*
 * Drives the traffic-ranking card on the data usage summary screen for the fragment it is built
 * with. bindView must run first to look up the header, the card, its three icons and its action
 * text, and to send card clicks through Launcher to the usage list activity. Per-slot lists arrive
 * through updateTempData, which caches them as interim or final data and, when the incoming kind
 * matches the selected tab's slot usage, calls refreshRankingAnimation. That method picks the
 * cached list for the tab and hands it to updateRanking, which fills up to three icons or greys
 * out the card when the list is empty.
 */
package app.datausage4;

import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.traffic.pco.ExpOperatorManager;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.android.settings.datausage.DataUsageUtils;
import com.coui.appcompat.contextutil.COUIContextUtil;
import com.oplus.trafficmonitor.R;
import com.oplus.trafficmonitor.view.datausagelist.DataUsageListActivity;
import com.oplus.trafficmonitor.view.summary.DataUsageSummaryFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import theme.ColorAttrs;

public final class DataUsageRankingView {
    private final DataUsageSummaryFragment fragment;
    private View rankingItemView;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView thirdIcon;
    private TextView actionText;
    /**
     * Set by the constructor and by resetFirstUpdate, and cleared by the first non-empty ranking
     * for the selected tab, so recycler and header visibility are applied once per arming rather
     * than on every update.
     */
    private boolean firstUpdate;
    /**
     * Interim lists per slot, copied from updateTempData calls with isLast false;
     * refreshRankingAnimation reads them when the tab's slot usage is 1.
     */
    private List tempListSlot0;
    private List tempListSlot1;
    /**
     * Final lists per slot, copied from calls with isLast true; they are read when the slot usage
     * is anything other than 1.
     */
    private List lastListSlot0;
    private List lastListSlot1;
    private COUIRecyclerView slot0RecyclerView;
    private COUIRecyclerView slot1RecyclerView;
    private COUIRecyclerView slot2RecyclerView;
    private COUIRecyclerView slot3RecyclerView;
    private View headerView;
    private AnimatorSet primaryAnimator;
    private AnimatorSet secondaryAnimator;
    /**
     * Shared stateless helper that opens the usage list; the card's click handler goes through it.
     */
    public static final Launcher launcher = new Launcher(null);

    public DataUsageRankingView(DataUsageSummaryFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "mFragment");
        this.fragment = fragment;
        this.firstUpdate = true;
    }

    private static final void onRankingClicked(DataUsageRankingView rankingView, View view) {
        Intrinsics.checkNotNullParameter(rankingView, "this$0");
        FragmentActivity activity = rankingView.fragment.getActivity();
        Integer selectedTab = rankingView.fragment.getSelectedTab();
        DataUsageSummaryFragment fragment = rankingView.fragment;
        // Passes the selected tab and that tab's slot usage as the list position; mask 8 keeps the
        // position (8 & 4 is 0) and forces clear-top off, so the activity opens without
        // FLAG_ACTIVITY_CLEAR_TOP.
        Launcher.openWithDefaults$default(launcher, activity, selectedTab, fragment.getSlotUsage(fragment.getSelectedTab()), false, 8, null);
    }

    /**
     * Shows the icon at index only when the list has more than index entries, else removes it with
     * GONE. Every call also turns clicks and the action text back on, undoing hideIcons.
     */
    private final void bindIcon(ImageView imageView, List list, int index) {
        if (list.size() > index) {
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
            if (imageView != null) {
                imageView.setImageDrawable(((CommonUtils.ListData) list.get(index)).getIcon());
            }
        } else if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        View view = this.rankingItemView;
        if (view != null) {
            view.setClickable(true);
        }
        if (this.fragment.isAdded()) {
            TextView textView = this.actionText;
            if (textView != null) {
                textView.setTextColor(COUIContextUtil.getAttrColor(this.fragment.getActivity(), ColorAttrs.enabledTextColor));
            }
            TextView textView2 = this.actionText;
            if (textView2 != null) {
                textView2.setEnabled(true);
            }
        }
    }

    /**
     * Used when the selected slot has no ranking data. The icons go INVISIBLE, so they keep their
     * layout space, unlike the GONE that bindIcon uses for missing entries, and the card stops
     * taking clicks.
     */
    private final void hideIcons() {
        ImageView imageView = this.firstIcon;
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }
        ImageView imageView2 = this.secondIcon;
        if (imageView2 != null) {
            imageView2.setVisibility(View.INVISIBLE);
        }
        ImageView imageView3 = this.thirdIcon;
        if (imageView3 != null) {
            imageView3.setVisibility(View.INVISIBLE);
        }
        View view = this.rankingItemView;
        if (view != null) {
            view.setClickable(false);
        }
        // Text colour and enabled state are only touched while the fragment is added, since the
        // colour is read from the fragment's activity; bindIcon applies the same guard.
        if (this.fragment.isAdded()) {
            TextView textView = this.actionText;
            if (textView != null) {
                textView.setTextColor(COUIContextUtil.getAttrColor(this.fragment.getActivity(), ColorAttrs.disabledTextColor));
            }
            TextView textView2 = this.actionText;
            if (textView2 != null) {
                textView2.setEnabled(false);
            }
        }
    }

    /**
     * Shows the ranking for slotId only when that slot is the selected tab; for any other slot it
     * just resets recycler visibility for the selected tab and leaves the icons alone.
     */
    private final void updateRanking(List list, int slotId) {
        LogUtils.INSTANCE.debug("datausage_TrafficRankingRecyclerView", "trafficRankingAnim slotId:" + slotId + " data:" + list);
        int selectedTab = this.fragment.getSelectedTab();
        int slotUsage = this.fragment.getSlotUsage(selectedTab);
        if (slotId != selectedTab) {
            updateRecyclerVisibility(selectedTab, slotUsage);
            return;
        }
        // A null or empty list hides all three icons and disables the card instead of binding
        // anything.
        if (list == null || list.isEmpty()) {
            hideIcons();
            return;
        }
        // The recycler and header visibility pass runs only on the first non-empty update after
        // construction or resetFirstUpdate.
        if (this.firstUpdate) {
            this.firstUpdate = false;
            updateRecyclerVisibility(selectedTab, slotUsage);
            updateHeaderVisibility();
        }
        // Indices 0 to 2 map to the first, second and third icon; for example, a two-entry list
        // shows the first two icons and sets the third to GONE.
        bindIcon(this.firstIcon, list, 0);
        bindIcon(this.secondIcon, list, 1);
        bindIcon(this.thirdIcon, list, 2);
    }

    private final void onDataUpdated(List list, int slotId, boolean isLast) {}

    /**
     * Must be called before the update methods, because until then every view field is null and
     * those methods skip their view changes. A null view leaves all fields null.
     */
    public final void bindView(View view, LayoutInflater inflater) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View actionView = null;
        this.headerView = view != null ? view.findViewById(R.id.data_usage_ranking_header_layout) : null;
        this.rankingItemView = view != null ? view.findViewById(R.id.ranking_item_view) : null;
        View findViewById = this.rankingItemView;
        // The item layout is inflated into the card's android.R.id.widget_frame and attached to
        // it, so the icon and action-text lookups below find views inside it.
        inflater.inflate(R.layout.chart_item_traffic_ranking_item_view, findViewById != null ? (LinearLayout) findViewById.findViewById(android.R.id.widget_frame) : null, true);
        View view3 = this.rankingItemView;
        this.firstIcon = view3 != null ? (ImageView) view3.findViewById(R.id.traffic_ranking_1st_icon) : null;
        View view4 = this.rankingItemView;
        this.secondIcon = view4 != null ? (ImageView) view4.findViewById(R.id.traffic_ranking_2nd_icon) : null;
        View view5 = this.rankingItemView;
        this.thirdIcon = view5 != null ? (ImageView) view5.findViewById(R.id.traffic_ranking_3rd_icon) : null;
        View view6 = this.rankingItemView;
        if (view6 != null) {
            actionView = view6.findViewById(R.id.view_all_rankings);
        }
        this.actionText = (TextView) actionView;
        View view7 = this.rankingItemView;
        if (view7 != null) {
            view7.setOnClickListener(clickedView -> onRankingClicked(this, clickedView));
        }
    }

    /**
     * Cancels whichever of the two animator sets is non-null and skips the others.
     */
    public final void cancelAnimations() {
        AnimatorSet secondary;
        AnimatorSet primary = this.primaryAnimator;
        if (primary != null) {
            primary.cancel();
        }
        secondary = this.secondaryAnimator;
        if (secondary != null) {
            secondary.cancel();
        }
    }

    /**
     * Re-arms the one-time visibility pass in updateRanking, so the next non-empty ranking for the
     * selected tab sets recycler and header visibility again.
     */
    public final void resetFirstUpdate() {
        this.firstUpdate = true;
    }

    /**
     * Removes the header entirely with GONE when ExpOperatorManager asks for the ranking to be
     * removed, and shows it otherwise; a null header is ignored.
     */
    public final void updateHeaderVisibility() {
        if (ExpOperatorManager.INSTANCE.isNeedRemoveTrafficRanking()) {
            View view = this.headerView;
            if (view != null) {
                view.setVisibility(View.GONE);
                return;
            }
            return;
        }
        View view2 = this.headerView;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
    }

    public final void updateTempData(List list, int slotId, boolean isLast) {
        LogUtils.INSTANCE.debug("datausage_TrafficRankingRecyclerView", "updateListDataTemp slotId:" + slotId + " isLast:" + isLast + " data:" + list);
        // Each non-null list is copied into a fresh ArrayList, so later changes to the caller's
        // list do not reach the cache. A null list leaves the previous cache in place but can
        // still trigger a refresh from it.
        if (list != null) {
            // Any slotId other than 0 is stored in the slot 1 fields.
            if (slotId == 0) {
                if (!isLast) {
                    this.tempListSlot0 = new ArrayList();
                    this.tempListSlot0.addAll(list);
                } else {
                    this.lastListSlot0 = new ArrayList();
                    this.lastListSlot0.addAll(list);
                }
            } else if (!isLast) {
                this.tempListSlot1 = new ArrayList();
                this.tempListSlot1.addAll(list);
            } else {
                this.lastListSlot1 = new ArrayList();
                this.lastListSlot1.addAll(list);
            }
            onDataUpdated(list, slotId, isLast);
        }
        if (slotId == this.fragment.getSelectedTab()) {
            // Refreshes only when the incoming kind is the one refreshRankingAnimation will read:
            // final data when slot usage is not 1, and interim data when it is 1. For example, tab
            // 0 with usage 1 refreshes on isLast false and ignores isLast true.
            if (isLast && this.fragment.getSlotUsage(slotId) != 1 || (!isLast && this.fragment.getSlotUsage(slotId) == 1)) {
                refreshRankingAnimation();
            }
        }
    }

    /**
     * Does nothing when the fragment reports no SIMs. Usage 1 reads the interim list and any other
     * usage reads the final list; for example, tab 1 with usage 2 passes lastListSlot1. Tabs other
     * than 0 and 1 update nothing.
     */
    public final void refreshRankingAnimation() {
        if (this.fragment.getSimCount() == 0) {
            return;
        }
        int slotId = this.fragment.getSelectedTab();
        LogUtils.INSTANCE.debug("datausage_TrafficRankingRecyclerView", "updateTrafficRankingAnim mSlotId:" + slotId);
        if (this.fragment.getSlotUsage(slotId) == 1) {
            if (slotId != 0) {
                if (slotId == 1) {
                    updateRanking(this.tempListSlot1, slotId);
                    return;
                }
                return;
            } else {
                updateRanking(this.tempListSlot0, slotId);
                return;
            }
        }
        if (slotId != 0) {
            if (slotId == 1) {
                updateRanking(this.lastListSlot1, slotId);
                return;
            }
            return;
        } else {
            updateRanking(this.lastListSlot0, slotId);
            return;
        }
    }

    /**
     * Makes at most one of the four slot recyclers visible and sets the rest to GONE. Tab 0 with
     * usage 1 shows slot0 and tab 0 otherwise shows slot2; any other tab with usage 1 shows slot1
     * and otherwise shows slot3. Null recyclers are skipped.
     */
    public final void updateRecyclerVisibility(int selectedTab, int slotUsage) {
        LogUtils.INSTANCE.debug("datausage_TrafficRankingRecyclerView", "updateTrafficRankingRecyclerVisibility");
        if (selectedTab != 0) {
            if (slotUsage == 1) {
                COUIRecyclerView slot0View = this.slot0RecyclerView;
                if (slot0View != null) {
                    slot0View.setVisibility(View.GONE);
                }
                COUIRecyclerView slot1View = this.slot1RecyclerView;
                if (slot1View != null) {
                    slot1View.setVisibility(View.VISIBLE);
                }
                COUIRecyclerView slot2View = this.slot2RecyclerView;
                if (slot2View != null) {
                    slot2View.setVisibility(View.GONE);
                }
                COUIRecyclerView slot3View = this.slot3RecyclerView;
                if (slot3View != null) {
                    slot3View.setVisibility(View.GONE);
                    return;
                }
                return;
            }
            COUIRecyclerView slot0View = this.slot0RecyclerView;
            if (slot0View != null) {
                slot0View.setVisibility(View.GONE);
            }
            COUIRecyclerView slot1View = this.slot1RecyclerView;
            if (slot1View != null) {
                slot1View.setVisibility(View.GONE);
            }
            COUIRecyclerView slot2View = this.slot2RecyclerView;
            if (slot2View != null) {
                slot2View.setVisibility(View.GONE);
            }
            COUIRecyclerView slot3View = this.slot3RecyclerView;
            if (slot3View != null) {
                slot3View.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        if (slotUsage == 1) {
            COUIRecyclerView slot0View = this.slot0RecyclerView;
            if (slot0View != null) {
                slot0View.setVisibility(View.VISIBLE);
            }
            COUIRecyclerView slot1View = this.slot1RecyclerView;
            if (slot1View != null) {
                slot1View.setVisibility(View.GONE);
            }
            COUIRecyclerView slot2View = this.slot2RecyclerView;
            if (slot2View != null) {
                slot2View.setVisibility(View.GONE);
            }
            COUIRecyclerView slot3View = this.slot3RecyclerView;
            if (slot3View != null) {
                slot3View.setVisibility(View.GONE);
                return;
            }
            return;
        }
        COUIRecyclerView slot0View = this.slot0RecyclerView;
        if (slot0View != null) {
            slot0View.setVisibility(View.GONE);
        }
        COUIRecyclerView slot1View = this.slot1RecyclerView;
        if (slot1View != null) {
            slot1View.setVisibility(View.GONE);
        }
        COUIRecyclerView slot2View = this.slot2RecyclerView;
        if (slot2View != null) {
            slot2View.setVisibility(View.VISIBLE);
        }
        COUIRecyclerView slot3View = this.slot3RecyclerView;
        if (slot3View != null) {
            slot3View.setVisibility(View.GONE);
        }
    }

    /**
     * Holds no state; the public constructor takes an unused marker and only delegates to the
     * private one.
     */
    public static final class Launcher {
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        private Launcher() {
        }

        // Bit 4 of the mask leaves the position unset, bit 8 turns off the clear-top flag.
        public static void openWithDefaults$default(Launcher launcher, Context context, Integer tab, Integer position, boolean clearTop, int mask, Object unused) {
            if ((mask & 4) != 0) {
                position = null;
            }
            // Example: the click handler passes mask 8 with clearTop false, so the position is
            // kept and clearTop stays false; mask 12 would also drop the position, because 12 & 4
            // is 4.
            boolean effectiveClearTop = (mask & 8) != 0 ? false : clearTop;
            launcher.openDataUsageList(context, tab, position, effectiveClearTop);
        }

        /**
         * Does nothing when context or tab is null. The tab becomes a subscription id, which
         * selects the network template. The bundle always carries network_type 0, carries position
         * only when one is given, and goes to DataUsageListActivity under data_usage_list_args.
         */
        public final void openDataUsageList(Context context, Integer tab, Integer position, boolean clearTop) {
            if (context == null) {
                return;
            }
            if (tab != null) {
                int subId = CommonUtils.getSubId(tab.intValue());
                Bundle bundle = new Bundle();
                bundle.putParcelable("network_template", DataUsageUtils.getNetworkTemplate(subId));
                bundle.putInt("sub_id", subId);
                if (position != null) {
                    bundle.putInt("position", position.intValue());
                }
                bundle.putInt("network_type", 0);
                Intent intent = new Intent(context, DataUsageListActivity.class);
                if (clearTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.putExtra("data_usage_list_args", bundle);
                CommonUtils.startActivitySafely(context, intent);
            }
        }
    }
}
