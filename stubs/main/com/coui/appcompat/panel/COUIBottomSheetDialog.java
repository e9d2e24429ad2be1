// Stand-in for the COUI UI library's COUIBottomSheetDialog: a Material BottomSheetDialog whose sheet colour can be tinted and which relays out on a configuration change.
package com.coui.appcompat.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class COUIBottomSheetDialog extends BottomSheetDialog {
    public COUIBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    private View sheet() {
        return findViewById(com.google.android.material.R.id.design_bottom_sheet);
    }

    public void setPanelBackgroundTintColor(int color) {
        View sheet = sheet();
        if (sheet != null) {
            sheet.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    public void updateLayoutWhileConfigChange(Configuration configuration) {
        View sheet = sheet();
        if (sheet != null) {
            sheet.requestLayout();
        }
    }
}
