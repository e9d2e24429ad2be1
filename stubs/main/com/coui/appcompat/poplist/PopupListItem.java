// Stand-in for the COUI UI library's PopupListItem: one row of a COUI popup list (icon, title, checkable, checked, enabled).
package com.coui.appcompat.poplist;

import android.graphics.drawable.Drawable;

public class PopupListItem {
    private final Drawable icon;
    private final String title;
    private boolean checkable;
    private boolean checked;
    private final boolean enable;

    public PopupListItem(Drawable icon, String title, boolean isCheckable, boolean isChecked, boolean isEnable) {
        this.icon = icon;
        this.title = title;
        this.checkable = isCheckable;
        this.checked = isChecked;
        this.enable = isEnable;
    }

    public PopupListItem(String title, boolean isEnable) {
        this(null, title, false, false, isEnable);
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isEnable() {
        return enable;
    }
}
