/*
 * Shows one non-cancelable warning dialog and closes the activity when the dialog is confirmed or
 * the activity leaves the foreground.
 */
package com.oplus.trafficmonitor.view.datasaver;

import chart.ChartCallback;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.oplus.trafficmonitor.R;

public final class PcoWarningDialogActivity extends Activity {
    private AlertDialog dialog;

    private final void showWarningDialog() {
        // Because the dialog is not cancelable, its positive button, labelled with
        // ChartCallback.okText, is the only way to close it from the dialog itself.
        this.dialog = new COUIAlertDialogBuilder(this).setTitle(R.string.V).setMessage(R.string.C0).setPositiveButton(ChartCallback.okText, (dialogInterface, which) -> onConfirmClicked(this, dialogInterface, which)).setCancelable(false).show();
    }

    private static final void onConfirmClicked(PcoWarningDialogActivity pcoWarningDialogActivity, DialogInterface dialogInterface, int which) {
        pcoWarningDialogActivity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showWarningDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing, so its window does not outlive the activity.
        AppCompatDialog appCompatDialog = this.dialog;
        if (appCompatDialog != null) {
            appCompatDialog.dismiss();
            this.dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means the warning does not come back when the user returns.
        finish();
    }
}
