package com.android.settings.datausage;

/** The number picker of the settings screens; its callers use only the end-of-change listener. */
public final class LocalColorNumberPicker {
    private LocalColorNumberPicker() {
    }

    public interface OnNumberChangeEndListener {
        void onNumberChangeEnd(int value);
    }
}
