/*
 * Reports whether a preference fragment's list can scroll up or down, and returns false while the
 * fragment has no list view.
 */
package alleno;

import android.view.View;

import com.coui.appcompat.preference.COUIPreferenceFragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class ScrollableListUtils {
    public static final boolean canScroll(COUIPreferenceFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        View view = fragment.getListView();
        return view != null && (view.canScrollVertically(-1) || view.canScrollVertically(1));
    }
}
