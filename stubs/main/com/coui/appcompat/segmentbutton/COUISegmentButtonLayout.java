// Stand-in for the COUI UI library's COUISegmentButtonLayout: a row of buttons, one selected at a time, that reports each change of selection.
package com.coui.appcompat.segmentbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class COUISegmentButtonLayout extends LinearLayout {
    public interface OnSelectedSegmentChangeListener {
        void onSelectedSegmentChanged(int lastPosition, int position, float offset);
    }

    private static final int[][] STATES = {{android.R.attr.state_selected}, {}};
    private OnSelectedSegmentChangeListener listener;
    private int selected = -1;

    public COUISegmentButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSegmentButtons(String[] titles) {
        removeAllViews();
        selected = -1;
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(titles[i]);
            button.setOnClickListener(v -> onPageSelected(position));
            // The selected segment is filled, the others stay light.
            button.setBackgroundTintList(new ColorStateList(STATES, new int[] {0xFF018786, 0xFFE0E0E0}));
            button.setTextColor(new ColorStateList(STATES, new int[] {Color.WHITE, Color.BLACK}));
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setOnSelectedSegmentChangeListener(OnSelectedSegmentChangeListener l) {
        listener = l;
    }

    public void onPageSelected(int position) {
        if (position == selected || position < 0 || position >= getChildCount()) {
            return;
        }
        int last = selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onSelectedSegmentChanged(last, position, 0f);
        }
    }
}
