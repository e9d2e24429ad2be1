/*
 * Switches settings on the two percent-width view types from the COUI grid library: one method
 * turns their percent indent off, the other marks them as parent-child when the host activity is
 * in split mode.
 */
package app.datausage;

import android.app.Activity;
import android.view.View;

import com.coui.appcompat.grid.COUIPercentWidthFrameLayout;
import com.coui.appcompat.grid.COUIPercentWidthRecyclerView;

public abstract class PercentWidthHelper {
    /**
     * A null view or any other view type is left untouched.
     */
    public static final void disablePercentIndent(View target) {
        if (target == null) {
            return;
        }
        if (target instanceof COUIPercentWidthFrameLayout) {
            ((COUIPercentWidthFrameLayout) target).setPercentIndentEnabled(false);
        } else if (target instanceof COUIPercentWidthRecyclerView) {
            ((COUIPercentWidthRecyclerView) target).setPercentIndentEnabled(false);
        }
    }

    public static final void setParentChildHierarchy(View target, Activity host) {
        if (target == null) {
            return;
        }
        // Split mode is only queried for the two matching types, after the null check.
        if (target instanceof COUIPercentWidthFrameLayout) {
            ((COUIPercentWidthFrameLayout) target).setIsParentChildHierarchy(DataUsageSettings.isInSplitMode(host));
        } else if (target instanceof COUIPercentWidthRecyclerView) {
            ((COUIPercentWidthRecyclerView) target).setIsParentChildHierarchy(DataUsageSettings.isInSplitMode(host));
        }
    }
}
