// Stand-in for the COUI UI library's COUIScrollView: a plain ScrollView.
package com.coui.appcompat.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class COUIScrollView extends ScrollView {
    public COUIScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
