// Stand-in for the COUI UI library's COUIRotateView: an image that turns half a turn on each startRotateAnimation (no animation).
package com.coui.appcompat.rotateview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class COUIRotateView extends AppCompatImageView {
    public COUIRotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotateAnimation() {
        setRotation((getRotation() + 180f) % 360f);
    }
}
