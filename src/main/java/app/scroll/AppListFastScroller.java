/*
 * Extends a RecyclerView fast scroller to show the name of the section at the current scroll
 * position while the thumb is dragged. setSectionList supplies the sections, and an optional
 * offset provider shifts the item position used for the lookup. On down and move events during a
 * drag, it reads the superclass fields mDragState and DRAG_Y through FieldReader. It recomputes
 * the section and calls setMessage only when the drag state equals DRAG_Y. lastSectionIndex holds
 * the position of the last section shown, so the same message is not posted twice; changing the
 * list or the offset clears it.
 */
package app.scroll;

import app.datausage.LogUtils;
import app.datausage.FieldReader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.COUIFastScroller;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AppListFastScroller extends COUIFastScroller {
    public static final Companion Companion = new Companion(null);
    private final RecyclerView recyclerView;
    private SectionList sectionList;
    private SectionOffsetProvider offsetProvider;
    /**
     * -1 means no section has been shown yet, so the next update always posts a message.
     */
    private int lastSectionIndex = -1;
    /**
     * DRAG_Y is read on first access and then cached; if that first read gives -1, message updates
     * stay off for this instance.
     */
    private final Lazy initialDragY;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public interface SectionOffsetProvider {
        int getOffset();
    }

    public AppListFastScroller(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        this.recyclerView = recyclerView;
        // invoke runs only when initialDragY is first read, not during construction, and then
        // calls getDragY on this scroller.
        final class InitialDragYInitializer extends Lambda implements Function0 {
            InitialDragYInitializer() {
                super(0);
            }

            @Override
            public final Integer invoke() {
                return Integer.valueOf(getDragY());
            }
        }
        this.initialDragY = LazyKt.lazy(new InitialDragYInitializer());
    }

    // Walks back while the preceding item is still laid out.
    private final int findFirstSectionStart(int i, RecyclerView recyclerView) {
        // With a null RecyclerView or layout manager no view is found and i is returned unchanged.
        // Example: first visible 10 with children at 7 to 9 but not 6 returns 7.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) (recyclerView != null ? recyclerView.getLayoutManager() : null);
        while (i > 0) {
            View previousView = linearLayoutManager != null ? linearLayoutManager.findViewByPosition(i - 1) : null;
            if (previousView == null) {
                break;
            }
            i--;
        }
        return i;
    }

    private final int getDragState() {
        // -1 stands for a field that cannot be read or does not hold an Integer.
        Object read = FieldReader.INSTANCE.read(this, "mDragState");
        if (!(read instanceof Integer)) {
            read = null;
        }
        return read == null ? -1 : ((Number) read).intValue();
    }

    private final int getInitialDragYValue() {
        return ((Number) this.initialDragY.getValue()).intValue();
    }

    private final int getDragY() {
        Object read = FieldReader.INSTANCE.read(this, "DRAG_Y");
        if (read instanceof Integer) {
            return ((Number) read).intValue();
        }
        return -1;
    }

    private final void updateSectionMessage() {
        SectionList sectionList = this.sectionList;
        if (sectionList == null) {
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        RecyclerView.LayoutManager layoutManager = null;
        RecyclerView.LayoutManager currentManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (currentManager instanceof LinearLayoutManager) {
            layoutManager = currentManager;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        if (linearLayoutManager == null) {
            return;
        }
        ArrayList sections = sectionList.getSections();
        // get(0) needs a non-empty list; the first section is the fallback when no section starts
        // at or before the target.
        Object firstSection = sections.get(0);
        Intrinsics.checkNotNullExpressionValue(firstSection, "get(...)");
        SectionList.Section first = (SectionList.Section) firstSection;
        int findFirstSectionStart = findFirstSectionStart(linearLayoutManager.findFirstVisibleItemPosition(), this.recyclerView);
        SectionOffsetProvider sectionOffsetProvider = this.offsetProvider;
        // Example: section start 12 plus offset 2 gives a target of 14; with sections at 0, 10 and
        // 20 the loop keeps 10 and stops at 20. Stopping at the first larger position assumes the
        // sections are in ascending order.
        int i = findFirstSectionStart + (sectionOffsetProvider == null ? 0 : sectionOffsetProvider.getOffset());
        for (SectionList.Section section : (ArrayList<SectionList.Section>) sections) {
            if (section.getPosition() > i) {
                break;
            }
            Intrinsics.checkNotNull(section);
            first = section;
        }
        // Sections are compared by position, so two sections at one position count as the same
        // one.
        if (this.lastSectionIndex != first.getPosition()) {
            this.lastSectionIndex = first.getPosition();
            setMessage(first.getSectionName());
        }
    }

    public final void setSectionList(SectionList sectionList) {
        this.sectionList = sectionList;
        this.lastSectionIndex = -1;
        // Section names and titles pass through maskText before they are logged; the loop runs
        // only when logging is on.
        if (LogUtils.INSTANCE.isEnabled()) {
            SectionList current = this.sectionList;
            ArrayList<SectionList.Section> sections = current == null ? null : current.getSections();
            if (sections == null) {
                return;
            }
            for (SectionList.Section section : sections) {
                LogUtils dataUsageLogger = LogUtils.INSTANCE;
                dataUsageLogger.debug("AppListFastScroller", "setAlphabeticalAppsList, sectionName=" + dataUsageLogger.maskText(section.getSectionName()) + ", title=" + dataUsageLogger.maskText(section.getTitle()) + ", position=" + section.getPosition() + ", touchFraction=" + section.getTouchFraction());
            }
        }
    }

    public final void setVisibleItemOffset(SectionOffsetProvider sectionOffsetProvider) {
        Intrinsics.checkNotNullParameter(sectionOffsetProvider, "visibleItemPositionOffset");
        // Clears the last section so the new offset takes effect on the next drag update even if
        // the section position does not change.
        this.lastSectionIndex = -1;
        this.offsetProvider = sectionOffsetProvider;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent me) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(me, "me");
        // The superclass handles the event first, so isDragging and mDragState already reflect
        // this event.
        super.onTouchEvent(recyclerView, me);
        int action = me.getAction();
        // Actions 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE; up and cancel events never
        // refresh the message.
        if ((action == 0 || action == 2) && isDragging()) {
            int dragState = getDragState();
            if (dragState != -1 && getInitialDragYValue() != -1 && dragState == getInitialDragYValue()) {
                updateSectionMessage();
            }
        }
    }
}
