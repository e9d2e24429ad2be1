// Stand-in for the COUI UI library's COUIPercentWidthRecyclerView: a RecyclerView that keeps its percent-indent and parent-child flags.
package com.coui.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class COUIPercentWidthRecyclerView extends RecyclerView {
    private boolean percentIndentEnabled = true;
    private boolean parentChildHierarchy;

    public COUIPercentWidthRecyclerView(Context context, AttributeSet attrs) {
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
