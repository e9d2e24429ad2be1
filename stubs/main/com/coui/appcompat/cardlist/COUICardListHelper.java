// Stand-in for the COUI UI library's COUICardListHelper: gives a list row a card background rounded by its place in the group.
package com.coui.appcompat.cardlist;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.coui.appcompat.contextutil.COUIContextUtil;

public final class COUICardListHelper {
    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int MIDDLE = 2;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    private COUICardListHelper() {
    }

    public static int getPositionInGroup(int count, int position) {
        if (position < 0 || position >= count) {
            return NONE;
        }
        if (count == 1) {
            return FULL;
        }
        return position == 0 ? HEAD : position == count - 1 ? TAIL : MIDDLE;
    }

    /** Place of a preference among the visible preferences of its parent group. */
    public static int getPositionInGroup(Preference preference) {
        PreferenceGroup parent = preference.getParent();
        if (parent == null) {
            return FULL;
        }
        int count = 0;
        int position = -1;
        for (int i = 0; i < parent.getPreferenceCount(); i++) {
            Preference child = parent.getPreference(i);
            if (child == preference) {
                position = count;
            }
            if (child.isVisible()) {
                count++;
            }
        }
        return getPositionInGroup(count, position);
    }

    public static void setItemCardBackground(View view, int position) {
        if (view == null) {
            return;
        }
        if (position == NONE) {
            view.setBackground(null);
            return;
        }
        float r = 16 * view.getResources().getDisplayMetrics().density;
        float top = position == HEAD || position == FULL ? r : 0;
        float bottom = position == TAIL || position == FULL ? r : 0;
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        card.setColor(COUIContextUtil.getAttrColor(view.getContext(), android.R.attr.colorBackground, 0xFFFFFFFF));
        view.setBackground(card);
    }
}
