/*
 * Singleton factory that builds a NumberPickerDialog bound to a listener and inflates the given
 * layout into it. The caller still has to call configure and then show.
 */
package app.datausage.picker;

import android.content.Context;

import com.android.settings.datausage.LocalColorNumberPicker;

import kotlin.jvm.internal.Intrinsics;

public final class PickerDialogFactory {
    public static final PickerDialogFactory INSTANCE = new PickerDialogFactory();

    private PickerDialogFactory() {
    }

    public final NumberPickerDialog create(Context context, int layoutResId, LocalColorNumberPicker.OnNumberChangeEndListener numberChangeListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(numberChangeListener, "OnNumberChangeEndListener");
        NumberPickerDialog dialog = new NumberPickerDialog(context, numberChangeListener);
        // The instance is new and has no dialog yet, so inflate always builds the view here.
        dialog.inflate(layoutResId);
        return dialog;
    }
}
