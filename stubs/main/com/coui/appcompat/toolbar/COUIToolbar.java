// Stand-in for the COUI UI library's COUIToolbar: a Material toolbar whose title can be centred.
package com.coui.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.MaterialToolbar;

public class COUIToolbar extends MaterialToolbar {
    public COUIToolbar(Context context) {
        super(context);
    }

    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsTitleCenterStyle(boolean center) {
        setTitleCentered(center);
    }
}
