// Stand-in for the COUI UI library's COUISecurityAlertDialogBuilder: an alert dialog with an optional check box whose state is reported with the button pressed; it can be shown as a given window type.
package com.coui.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

public class COUISecurityAlertDialogBuilder extends COUIAlertDialogBuilder {
    public interface OnSelectedListener {
        void onSelected(int whichButton, boolean isChecked);
    }

    private final CheckBox checkBox;
    private boolean hasCheckBox;
    private int windowType;
    private OnSelectedListener selectedListener;

    public COUISecurityAlertDialogBuilder(Context context) {
        super(context);
        checkBox = new CheckBox(getContext());
    }

    public COUISecurityAlertDialogBuilder setHasCheckBox(boolean has) {
        hasCheckBox = has;
        return this;
    }

    public COUISecurityAlertDialogBuilder setCheckBoxString(int resId) {
        checkBox.setText(resId);
        return this;
    }

    public COUISecurityAlertDialogBuilder setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public COUISecurityAlertDialogBuilder setWindowType(int type) {
        windowType = type;
        return this;
    }

    private DialogInterface.OnClickListener reporting(DialogInterface.OnClickListener listener) {
        return (dialog, which) -> {
            if (selectedListener != null) {
                selectedListener.onSelected(which, hasCheckBox && checkBox.isChecked());
            }
            if (listener != null) {
                listener.onClick(dialog, which);
            }
        };
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return super.setPositiveButton(textId, reporting(listener));
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return super.setNegativeButton(textId, reporting(listener));
    }

    @Override
    public AlertDialog create() {
        if (hasCheckBox) {
            setView(checkBox);
        }
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null && windowType != 0) {
            window.setType(windowType);
        }
        return dialog;
    }
}
