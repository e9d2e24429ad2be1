package app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Spacing of a card list: a thin gap above every row but the first. */
public final class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public ListItemDecoration(Context context) {
        this.gap = Math.round(context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, parent.getChildAdapterPosition(view) > 0 ? gap : 0, 0, 0);
    }
}
