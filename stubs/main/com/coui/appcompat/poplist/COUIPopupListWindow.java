// Stand-in for the COUI UI library's COUIPopupListWindow: a ListPopupWindow showing PopupListItems under an anchor and reporting item clicks.
package com.coui.appcompat.poplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class COUIPopupListWindow {
    private final Context context;
    private final ListPopupWindow popup;
    private List<PopupListItem> items = new ArrayList<>();
    private boolean useBackgroundBlur;

    public COUIPopupListWindow(Context context) {
        this.context = context;
        this.popup = new ListPopupWindow(context);
        popup.setModal(true);
    }

    public void setItemList(List<PopupListItem> itemList) {
        items = itemList != null ? itemList : new ArrayList<>();
    }

    public List<PopupListItem> getItemList() {
        return items;
    }

    /** Outside touches dismiss the popup when true (a modal popup). */
    public void setDismissTouchOutside(boolean dismiss) {
        popup.setModal(dismiss);
    }

    public void setUseBackgroundBlur(boolean blur) {
        useBackgroundBlur = blur;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        popup.setOnItemClickListener(listener);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(View anchor) {
        popup.setAnchorView(anchor);
        popup.setAdapter(new ItemAdapter());
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }

    private final class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PopupListItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItem(position).isEnable();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupListItem item = getItem(position);
            CheckedTextView row = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            row.setText(item.getTitle());
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
            if (!item.isCheckable()) {
                row.setCheckMarkDrawable(null);
            }
            row.setChecked(item.isChecked());
            row.setEnabled(item.isEnable());
            return row;
        }
    }
}
