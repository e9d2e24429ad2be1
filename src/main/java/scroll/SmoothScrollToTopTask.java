/*
 * Brings a RecyclerView driven by a LinearLayoutManager back to its first item. start sets the
 * running flag, then checks that there are items, a first child and a visible position. It skips
 * the scroll when item 0 already sits at the top padding. Otherwise it computes a distance and
 * posts the task to the next animation frame. run jumps to position 0 and posts finishScroll
 * SCROLL_DURATION milliseconds later, which calls stop.
 */
package scroll;

import app.datausage.LogUtils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollToTopTask extends ScrollTask<RecyclerView> {
    public static final Companion Companion = new Companion();

    private static final String LOG_ID = "datausage_RecycleViewSmoothScrollToTopTask";

    public SmoothScrollToTopTask(RecyclerView listView,int minHeight, int maxPages) {
        super(listView, minHeight,maxPages);
    }

    @Override
    public void run() {
        // 先执行滚动
        scrollToTop();
        // This runs right after the jump is requested and before the delayed finishScroll, so the
        // running flag is still set here.
        onFinished();
    }

    private void finishScroll() {
        // 滚动任务完成
        stop();
    }

    // 判断是否正在滚动的方法
    public final boolean isScrolling() {
        return isRunning();
    }

    /**
     * The running flag stays set until finishScroll fires 600 ms later, so start calls in that
     * window only log and return.
     */
    public void scrollToTop() {
        RecyclerView listView = getListView();
        if (listView != null) {
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // 直接滚动到顶部
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(0, -10);

                // 使用 postDelayed 延迟一定时间后执行任务结束
                listView.postDelayed(this::finishScroll, SCROLL_DURATION);
            }
        }
    }

    /**
     * The running flag is set before the checks, so every early exit below calls stop to clear it.
     */
    public void start() {
        if (isRunning()) {
            LogUtils.INSTANCE.debug(LOG_ID, "still running now");
            return;
        }
        setRunning(true);
        RecyclerView listView = getListView();
        RecyclerView.Adapter adapter = listView != null ? listView.getAdapter() : null;
        int itemCount = adapter != null ? adapter.getItemCount() : 0;
        // A missing list, a missing adapter and an empty adapter all collapse to an itemCount of 0
        // and end here.
        if (itemCount <= 0) {
            LogUtils.INSTANCE.debug(LOG_ID, "mListView is null");
            stop();
            return;
        }

        View firstVisiView = listView != null ? listView.getChildAt(0) : null;
        if (firstVisiView == null) {
            LogUtils.INSTANCE.debug(LOG_ID, "firstVisiView is null");
            stop();
            return;
        }

        // Gives -1 when the layout manager is not a LinearLayoutManager or when no item is
        // visible.
        int firstVisiblePosition = findFirstVisiblePosition();
        if (firstVisiblePosition == -1) {
            stop();
            return;
        }

        int firstVisiTop = firstVisiView.getTop();
        Integer listPaddingTop = listView != null ? Integer.valueOf(listView.getPaddingTop()) : null;
        Integer listViewHeight = listView != null ? Integer.valueOf(listView.getHeight()) : null;
        LogUtils.INSTANCE.debug(LOG_ID,
                "firstVisiblePosition=" + firstVisiblePosition + " firstVisiViewTop=" + firstVisiTop
                + " listPaddingTop=" + listPaddingTop + " listViewHeight=" + listViewHeight);

        // 第一项可见且已贴住顶部内边距时无需滚动
        boolean alreadyAtTop = false;
        // Example: with a top padding of 16, item 0 whose top is 16 counts as at top, while a top
        // of -5 means it is partly scrolled away and the scroll still runs.
        if (firstVisiblePosition == 0) {
            alreadyAtTop = listView != null && firstVisiView.getTop() == listView.getPaddingTop();
        }
        if (alreadyAtTop) {
            LogUtils.INSTANCE.debug(LOG_ID, "already at top");
            stop();
            return;
        }

        setScrollDistance(computeScrollDistance());
        if (listView != null) {
            // The distance is stored before posting, and run executes on the next animation frame
            // on the UI thread.
            listView.postOnAnimation(this);
        }
    }

    /**
     * Sums the measured height plus bottom decoration of items 0, 1, 2 and so on, stopping at the
     * cap or at the first visible position. When getMaxHeight is 0 the cap is the list height;
     * otherwise it is getMaxHeight items.
     */
    private int computeScrollDistance() {
        if (getListView() == null) {
            return 0;
        }

        // 获取第一个可见的子视图（用于计算顶部的偏移量）
        View firstVisiView = getListView().getChildAt(0);
        int scrollY = 0;
        int firstVisiblePosition = findFirstVisiblePosition();
        // i counts the items summed so far and is also the next position looked up.
        int i = 0;

        // 逐项累加 item 的高度，调用measureItemHeight来获取每个item的实际高度
        while (firstVisiblePosition != 0) {
            // 获取第 i 项视图及其底部装饰高度
            View firstView = null;
            int firstViewDecoration = 0;
            if (getListView().getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getListView().getLayoutManager();
                // findViewByPosition returns null for a position that is not laid out, and such an
                // item then adds 0 through measureItemHeight.
                firstView = layoutManager.findViewByPosition(i);
                if(firstView != null) {
                    firstViewDecoration = layoutManager.getBottomDecorationHeight(firstView);
                }
            }
            int itemHeight = measureItemHeight(firstView);
            int additionalHeight = firstViewDecoration;
            int currentItemHeight = itemHeight + additionalHeight;
            scrollY += currentItemHeight;

            LogUtils.INSTANCE.debug(LOG_ID, "itemHeight " + i + " = " + itemHeight);
            i = i + 1;

            if (getMaxHeight() == 0) {
                if (scrollY >= getListView().getHeight() || i >= firstVisiblePosition) {
                    break;
                }
            } else {
                // Example: with getMaxHeight 3 and first visible position 10, the loop sums items
                // 0, 1 and 2 and stops with i = 3.
                if (i >= getMaxHeight() || i >= firstVisiblePosition) {
                    break;
                }
            }
        }

        // If the cap stopped the loop before the first visible position, the list first jumps to
        // item i and the partial sum is returned without the top-offset correction.
        if (firstVisiblePosition > i) {
            //先跳到第 i 项，通过最大项距离限制了滑动距离
            if (getListView().getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getListView().getLayoutManager();
                layoutManager.scrollToPositionWithOffset(i, -10);
            }
            return scrollY;
        }

        int firstVisiTop = firstVisiView.getTop();
        int listPaddingTop = getListView().getPaddingTop();

        // Example: first visible 2, items 0 and 1 summing to 400, padding 16 and first child top
        // -50 give 400 + 16 + 50 = 466. With first visible 0 the loop is skipped and the distance
        // is padding minus top.
        int distance = scrollY + listPaddingTop - firstVisiTop;
        LogUtils.INSTANCE.debug(LOG_ID, "distance=" + distance);
        return distance;
    }

    private int findFirstVisiblePosition() {
        if (getListView() != null) {
            RecyclerView.LayoutManager layoutManager = getListView().getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return -1;
    }

    // 测量 item 的高度
    private int measureItemHeight(View firstView) {
        // A null view adds 0. Without a list the width spec stays 0, which is UNSPECIFIED with
        // size 0, so the item measures at its own preferred width.
        if (firstView == null) {
            return 0;
        }

        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthMeasureSpec = 0;
        if (getListView() != null) {
            int adjustedWidth = getListView().getWidth() - getListView().getPaddingStart() - getListView().getPaddingEnd();
            // 创建一个宽度不超过列表可用宽度的测量规格
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    adjustedWidth,  // 使用 adjustedWidth，已经考虑了左右填充
                    View.MeasureSpec.AT_MOST  // 使用 AT_MOST 限制最大宽度
            );
        }
        // 触发测量（高度不做限制）
        firstView.measure(widthMeasureSpec, heightMeasureSpec);

        // 返回测量后的高度
        return firstView.getMeasuredHeight();
    }

    public static final class Companion {
        private Companion() {}
    }
}
