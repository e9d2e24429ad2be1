// Stand-in for the COUI UI library's COUINumberPicker: an android NumberPicker whose value listener receives the COUINumberPicker.
package com.coui.appcompat.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class COUINumberPicker extends NumberPicker {
    public interface OnValueChangeListener extends NumberPicker.OnValueChangeListener {
        void onValueChange(COUINumberPicker picker, int oldVal, int newVal);

        @Override
        default void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            onValueChange((COUINumberPicker) picker, oldVal, newVal);
        }
    }

    private boolean hasBackground;

    public COUINumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener);
    }

    public void setHasBackground(boolean has) {
        hasBackground = has;
    }
}
