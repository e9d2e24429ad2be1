// Stand-in for the COUI UI library's COUIFastScroller: a vertical thumb on a RecyclerView's edge; dragging it scrolls the list and shows the message beside it.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * Draws a gray thumb on the right edge, or the left one in right-to-left layout, that shows the
 * list's visible share of its scroll range. The thumb is at least 48 dp long, and its top moves
 * along the track with the scroll offset. A press on the thumb within three thumb-widths of that
 * edge starts a drag. Each move then scrolls the list by the finger's travel, scaled from the
 * thumb's free track to the scrollable range. Lifting the finger or a cancel ends the drag. The
 * message shows beside the thumb only while dragging, and only after setNeedShowMessage(true).
 */
public class COUIFastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private static final int DRAG_NONE = 0;
    private static final int DRAG_Y = 2;
    private int mDragState = DRAG_NONE;
    private final RecyclerView mRecyclerView;
    private final int mThumbWidth;
    private final int mThumbMinHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mThumbTopMargin;
    private int mThumbBottomMargin;
    private boolean mNeedShowMessage;
    private String mMessage;
    private float mLastY;

    public COUIFastScroller(RecyclerView recyclerView, Context context) {
        mRecyclerView = recyclerView;
        float density = context.getResources().getDisplayMetrics().density;
        mThumbWidth = (int) (8 * density);
        mThumbMinHeight = (int) (48 * density);
        mPaint.setTextSize(20 * density);
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    public void setThumbTopMargin(int margin) {
        mThumbTopMargin = margin;
        mRecyclerView.invalidate();
    }

    public void setThumbBottomMargin(int margin) {
        mThumbBottomMargin = margin;
        mRecyclerView.invalidate();
    }

    public void setNeedShowMessage(boolean show) {
        mNeedShowMessage = show;
    }

    public void setMessage(String message) {
        mMessage = message;
        mRecyclerView.invalidate();
    }

    public boolean isDragging() {
        return mDragState != DRAG_NONE;
    }

    private int trackLength() {
        return mRecyclerView.getHeight() - mThumbTopMargin - mThumbBottomMargin;
    }

    private int thumbLength() {
        int range = mRecyclerView.computeVerticalScrollRange();
        return range <= 0 ? 0 : Math.max(mThumbMinHeight, trackLength() * mRecyclerView.computeVerticalScrollExtent() / range);
    }

    private boolean canScroll() {
        return mRecyclerView.computeVerticalScrollRange() > mRecyclerView.computeVerticalScrollExtent() && trackLength() > thumbLength();
    }

    private float thumbTop() {
        int scrollable = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float fraction = scrollable <= 0 ? 0f : (float) mRecyclerView.computeVerticalScrollOffset() / scrollable;
        return mThumbTopMargin + fraction * (trackLength() - thumbLength());
    }

    private boolean isOnThumb(float x, float y) {
        boolean rtl = mRecyclerView.getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        boolean onEdge = rtl ? x <= mThumbWidth * 3 : x >= mRecyclerView.getWidth() - mThumbWidth * 3;
        float top = thumbTop();
        return onEdge && y >= top && y <= top + thumbLength();
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (!canScroll()) {
            return;
        }
        boolean rtl = parent.getLayoutDirection() == android.view.View.LAYOUT_DIRECTION_RTL;
        float left = rtl ? 0 : parent.getWidth() - mThumbWidth;
        float top = thumbTop();
        mPaint.setColor(Color.GRAY);
        canvas.drawRect(left, top, left + mThumbWidth, top + thumbLength(), mPaint);
        if (isDragging() && mNeedShowMessage && mMessage != null) {
            mPaint.setColor(Color.BLACK);
            float textWidth = mPaint.measureText(mMessage);
            float textX = rtl ? mThumbWidth * 3 : parent.getWidth() - mThumbWidth * 3 - textWidth;
            canvas.drawText(mMessage, textX, top + thumbLength() / 2f, mPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent me) {
        if (me.getActionMasked() == MotionEvent.ACTION_DOWN && canScroll() && isOnThumb(me.getX(), me.getY())) {
            mDragState = DRAG_Y;
            mLastY = me.getY();
            recyclerView.invalidate();
        }
        return isDragging();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent me) {
        if (!isDragging()) {
            return;
        }
        int action = me.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            int free = trackLength() - thumbLength();
            int scrollable = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
            if (free > 0) {
                recyclerView.scrollBy(0, Math.round((me.getY() - mLastY) * scrollable / free));
            }
            mLastY = me.getY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragState = DRAG_NONE;
        }
        recyclerView.invalidate();
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
