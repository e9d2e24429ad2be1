/*
 * Shows a bounded number picker in the base dialog and passes the chosen value to a listener when
 * the user confirms. The expected order is to construct the dialog with a listener, inflate it,
 * call configure(min, max, current), then show it. configure finds the picker by id in the
 * inflated view and stores it on the base class, where onConfirm reads it back. Value changes set
 * the changed flag by comparing against the starting value.
 */
package app.datausage.picker;

import android.content.Context;
import android.view.View;

import com.android.settings.datausage.LocalColorNumberPicker;
import com.coui.appcompat.picker.COUINumberPicker;
import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.Intrinsics;

public final class NumberPickerDialog extends BaseNumberDialog {
    /**
     * Assigned only by the two-argument constructor; the one-argument form leaves it null.
     */
    private LocalColorNumberPicker.OnNumberChangeEndListener numberChangeListener;

    public NumberPickerDialog(Context context, LocalColorNumberPicker.OnNumberChangeEndListener onNumberChangeEndListener) {
        // Delegates base setup to the one-argument constructor, then stores the listener.
        this(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
        Intrinsics.checkNotNullParameter(onNumberChangeEndListener, "pickerDialogListener");
        this.numberChangeListener = onNumberChangeEndListener;
    }

    public NumberPickerDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "mContext");
    }

    @Override
    public void onConfirm() {
        Integer num;
        COUINumberPicker picker = getPicker();
        // If configure found no picker, confirming reports nothing and only dismisses.
        if (picker != null && (num = (Integer) picker.getValue()) != null) {
            int intValue = num.intValue();
            LocalColorNumberPicker.OnNumberChangeEndListener listener = this.numberChangeListener;
            if (listener == null) {
                // Throws when the listener was never set, so the null assignment after it is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("mOnNumberChangeEndListener");
                listener = null;
            }
            listener.onNumberChangeEnd(intValue);
        }
    }

    public final NumberPickerDialog configure(final int minValue, final int maxValue, final int currentValue) {
        View view = getView();
        // If the view is null (non-Activity context, or inflate ran while a dialog was showing),
        // the picker becomes null and the setup below is skipped.
        setPicker(view != null ? (COUINumberPicker) view.findViewById(R.id.number_picker) : null);
        COUINumberPicker picker = getPicker();
        if (picker != null) {
            picker.setHasBackground(true);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            // For example, configure(1, 31, 15) gives the range 1 to 31 with 15 selected, and
            // wrapping lets scrolling continue past either end.
            picker.setValue(currentValue);
            picker.setWrapSelectorWheel(true);
            final NumberPickerDialog numberPickerDialog = this;
            // The lambda captures currentValue, so each change is compared with the value given to
            // configure, not the previous step. Starting at 15, moving 15 to 16 sets changed to
            // true and moving back to 15 sets it to false.
            picker.setOnValueChangedListener((changedPicker, oldValue, newValue) ->
                    NumberPickerDialog.onPickerValueChanged(numberPickerDialog, currentValue, changedPicker, oldValue, newValue));
        }
        return this;
    }

    // Marks the dialog as changed once the picked value differs from the initial one.
    private static void onPickerValueChanged(NumberPickerDialog dialog, int initialValue, COUINumberPicker changedPicker, int oldValue, int newValue) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.setChanged(newValue != initialValue);
    }
}
