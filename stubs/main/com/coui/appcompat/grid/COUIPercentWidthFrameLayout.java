// Stand-in for the COUI UI library's COUIPercentWidthFrameLayout: a FrameLayout that keeps its percent-indent and parent-child flags.
package com.coui.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class COUIPercentWidthFrameLayout extends FrameLayout {
    private boolean percentIndentEnabled = true;
    private boolean parentChildHierarchy;

    public COUIPercentWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercentIndentEnabled(boolean enabled) {
        percentIndentEnabled = enabled;
        requestLayout();
    }

    public void setIsParentChildHierarchy(boolean parentChild) {
        parentChildHierarchy = parentChild;
        requestLayout();
    }
}
