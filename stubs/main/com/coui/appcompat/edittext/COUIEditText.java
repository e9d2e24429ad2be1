// Stand-in for the COUI UI library's COUIEditText: an AppCompat edit text with an error state whose changes are reported to listeners.
package com.coui.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class COUIEditText extends AppCompatEditText {
    public interface OnErrorStateChangedListener {
        void onErrorStateChanged(boolean errorState);

        void onErrorStateChangeAnimationEnd(boolean errorState);
    }

    private final List<OnErrorStateChangedListener> errorListeners = new ArrayList<>();
    private boolean errorState;

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isErrorState() {
        return errorState;
    }

    public void setErrorState(boolean error) {
        if (errorState == error) {
            return;
        }
        errorState = error;
        for (OnErrorStateChangedListener listener : new ArrayList<>(errorListeners)) {
            listener.onErrorStateChanged(error);
            // There is no error animation, so it ends at once.
            listener.onErrorStateChangeAnimationEnd(error);
        }
    }

    public void addOnErrorStateChangedListener(OnErrorStateChangedListener listener) {
        if (listener != null && !errorListeners.contains(listener)) {
            errorListeners.add(listener);
        }
    }
}
