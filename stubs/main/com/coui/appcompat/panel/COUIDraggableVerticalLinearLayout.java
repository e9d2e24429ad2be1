// Stand-in for the COUI UI library's COUIDraggableVerticalLinearLayout: the vertical frame of a panel, whose divider under the toolbar can be shown or hidden.
package com.coui.appcompat.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oplus.trafficmonitor.R;

public class COUIDraggableVerticalLinearLayout extends LinearLayout {
    public COUIDraggableVerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerVisibility(boolean visible) {
        View divider = findViewById(R.id.coui_panel_divider);
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
