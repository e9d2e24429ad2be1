/*
 * Shows a list of CommonUtils.ListData items as cards, each with a title and an optional summary,
 * in a RecyclerView. onCreateViewHolder inflates a row and wraps it in a ViewHolder that finds its
 * child views lazily on first use. bind then fills them for a position and sets the card
 * background. A tap on a row is routed back, through the holder's adapter position, to that item's
 * own click listener.
 */
package app.summary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.datausage.BrandResourceUtils;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;

import com.coui.appcompat.cardlist.COUICardListHelper;
import com.oplus.trafficmonitor.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SummaryAdapter extends RecyclerView.Adapter {

    public static final SummaryAdapter.Companion Companion = new SummaryAdapter.Companion(null);
    /**
     * Holds the caller's list by reference, not a copy. Each element is cast to
     * CommonUtils.ListData on use, so any other element type fails with ClassCastException during
     * bind or click.
     */
    private final ArrayList items;

    public SummaryAdapter(ArrayList mData) {
        super();
        Intrinsics.checkNotNullParameter(mData, "mData");
        this.items = mData;
    }

    /**
     * Static accessor through which the inner ViewHolder reads the outer adapter's list.
     */
    public static final ArrayList getItems(SummaryAdapter adapter) {
        return adapter.items;
    }

    /**
     * A null summary hides the summary view (8 is GONE); otherwise it is made visible (0 is
     * VISIBLE) and given the text. The view null checks cover a layout that lacks the id.
     */
    public void bind(SummaryAdapter.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if(((CommonUtils.ListData)this.items.get(i)).getSummary() == null) {
            View summaryView = holder.getSummaryView();
            if(summaryView != null) {
                summaryView.setVisibility(8);
            }
        } else {
            View summaryView = holder.getSummaryView();
            if(summaryView != null) {
                summaryView.setVisibility(0);
            }

            TextView summaryText = holder.getSummaryView();
            if(summaryText != null) {
                summaryText.setText(((CommonUtils.ListData)this.items.get(i)).getSummary());
            }
        }

        TextView titleView = holder.getTitleView();
        if(titleView != null) {
            titleView.setText(((CommonUtils.ListData)this.items.get(i)).getTitle());
        }

        ((View)holder.itemView).setTag(R.id.R, i);
        // Treats the whole list as one card group, so a row's background depends on both i and
        // getItemCount.
        COUICardListHelper.setItemCardBackground(((View)holder.itemView), COUICardListHelper.getPositionInGroup(this.getItemCount(), i));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public SummaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passes false for attachToRoot because RecyclerView attaches the row itself; parent only
        // supplies layout params.
        View view = inflater.inflate(R.layout.f, parent, false);
        Intrinsics.checkNotNull(view);
        Intrinsics.checkNotNull(inflater);
        return new SummaryAdapter.ViewHolder(view, inflater);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates SummaryAdapter.ViewHolder
        // instances.
        this.bind(((ViewHolder)holder), i);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Inner, non-static class so onClick can reach SummaryAdapter.this and its items.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Each delegate runs its finder's findViewById on first getter access and caches the
         * result for later calls.
         */
        private final Lazy titleView$delegate;
        private final Lazy summaryView$delegate;
        private final Lazy container$delegate;
        private final Lazy rootLayout$delegate;

        public ViewHolder(View view, LayoutInflater layoutInflater) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            Intrinsics.checkNotNullParameter(layoutInflater, "layoutInflater");
            this.titleView$delegate = LazyKt.lazy(new SummaryAdapter.ViewHolder.TitleFinder(view));
            this.summaryView$delegate = LazyKt.lazy(new SummaryAdapter.ViewHolder.SummaryFinder(view));
            this.container$delegate = LazyKt.lazy(new SummaryAdapter.ViewHolder.ContainerFinder(view));
            this.rootLayout$delegate = LazyKt.lazy(new SummaryAdapter.ViewHolder.RootFinder(view));
            // Calling getContainer here forces the widget_frame lookup at construction. Layout k
            // is inflated and attached inside that frame unless isOnePlusExport is true.
            if(!BrandResourceUtils.isOnePlusExport()) {
                layoutInflater.inflate(R.layout.k, this.getContainer(), true);
            }

            // Makes the whole row clickable and sends taps to onClick below.
            view.setOnClickListener(this);
        }

        public final TextView getSummaryView() {
            return (TextView)this.summaryView$delegate.getValue();
        }

        public final TextView getTitleView() {
            return (TextView)this.titleView$delegate.getValue();
        }

        public final LinearLayout getContainer() {
            return (LinearLayout)this.container$delegate.getValue();
        }

        @Override
        public void onClick(View view) {
            LogUtils.INSTANCE.debug("SummaryControlAdapter", "onClick adapterPosition:" + this.getAdapterPosition());
            // NO_POSITION comes up when the holder is no longer bound to an adapter position;
            // returning avoids get(-1) throwing IndexOutOfBoundsException. Otherwise the item's
            // getClick result must be non-null.
            if(this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            ((CommonUtils.ListData)SummaryAdapter.getItems(SummaryAdapter.this).get(this.getAdapterPosition())).getClick().onClick(view);
        }

        /**
         * Each finder captures the row view and looks up one child id when the lazy delegate first
         * invokes it.
         */
        final class SummaryFinder extends Lambda implements Function0 {
            final View itemView;

            SummaryFinder(View view) {
                super(0);
                this.itemView = view;
            }

            @Override
            public final TextView invoke() {
                return (TextView)this.itemView.findViewById(R.id.d);
            }
        }


        final class RootFinder extends Lambda implements Function0 {
            final View itemView;

            RootFinder(View view) {
                super(0);
                this.itemView = view;
            }

            @Override
            public final LinearLayout invoke() {
                return (LinearLayout)this.itemView.findViewById(R.id.m);
            }
        }


        final class TitleFinder extends Lambda implements Function0 {
            final View itemView;

            TitleFinder(View view) {
                super(0);
                this.itemView = view;
            }

            @Override
            public final TextView invoke() {
                // Uses the platform id android.R.id.title, so layout f must declare its title
                // under that id.
                return (TextView)this.itemView.findViewById(android.R.id.title);
            }
        }


        final class ContainerFinder extends Lambda implements Function0 {
            final View itemView;

            ContainerFinder(View view) {
                super(0);
                this.itemView = view;
            }

            @Override
            public final LinearLayout invoke() {
                // Looks up the platform android.R.id.widget_frame, the container into which layout
                // k is inflated.
                return (LinearLayout)this.itemView.findViewById(android.R.id.widget_frame);
            }
        }

    }

}
