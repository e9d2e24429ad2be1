// Stand-in for the COUI UI library's COUIClickSelectMenu: a tap on a registered view reports the tap point, then shows the view's PopupListItems as a popup list.
package com.coui.appcompat.poplist;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import java.util.ArrayList;

public class COUIClickSelectMenu {
    public interface OnPreciseClickListener {
        void onPreciseClick(View view, int x, int y);
    }

    private final COUIPopupListWindow popup;
    private final int touchSlop;
    private OnPreciseClickListener preciseClickListener;
    private boolean helperEnabled;
    private float downX;
    private float downY;

    public COUIClickSelectMenu(Context context) {
        popup = new COUIPopupListWindow(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The view keeps its own click listener; the menu watches its touches (a tap opens the menu). */
    public void registerForClickSelectItems(View view, ArrayList<PopupListItem> items) {
        popup.setItemList(items);
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (v.isEnabled() && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                        if (preciseClickListener != null) {
                            preciseClickListener.onPreciseClick(v, (int) downX, (int) downY);
                        }
                        popup.show(v);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    public void setHelperEnabled(boolean enabled) {
        helperEnabled = enabled;
    }

    public void setOnPreciseClickListener(OnPreciseClickListener listener) {
        preciseClickListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
