/*
 * Wraps a themed alert dialog around a layout inflated from a resource id, with a confirm button
 * that runs the subclass's onConfirm and then dismisses, and a cancel button that only dismisses.
 * Callers must call inflate before show. inflate prepares the builder and the view, and show turns
 * that builder into a dialog. Without inflate there is no builder, so show leaves the dialog null
 * and displays nothing. Subclasses find their picker inside the inflated view, store it through
 * setPicker, and track edits through setChanged.
 */
package app.datausage.picker;

import theme.ThemeConfig;

import app.datausage.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.coui.appcompat.picker.COUINumberPicker;
import com.oplus.trafficmonitor.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseNumberDialog {
    private final Context context;
    private AlertDialog dialog;
    private COUIAlertDialogBuilder dialogBuilder;
    private long elapsedTime;
    private long endTime;
    private COUINumberPicker picker;
    private long startTime;
    private View view;
    /**
     * Reset to false at every show; subclasses set it while the picker moves.
     */
    private boolean changed;

    public abstract void onConfirm();

    public BaseNumberDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
    }

    // Returns null when a dialog is already showing; otherwise prepares a new builder with the inflated layout.
    private View buildView(int layoutResId) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            return null;
        }
        // The timing fields are cleared each time a fresh builder is prepared.
        this.startTime = 0;
        this.endTime = 0;
        this.elapsedTime = 0;
        this.dialogBuilder = new COUIAlertDialogBuilder(this.context, ThemeConfig.dialogStyle);
        Context context = this.context;
        // Only an Activity context supplies an inflater here; with any other Context the view
        // stays null and the dialog is built with no content view.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        View view = null;
        if (activity != null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            // Inflated with a null parent so the view is not attached anywhere until the builder
            // places it in the dialog.
            view = layoutInflater != null ? layoutInflater.inflate(layoutResId, (ViewGroup) null) : null;
        }
        COUIAlertDialogBuilder builder = this.dialogBuilder;
        if (builder != null) {
            builder.setView(view);
            builder.setTitle(R.string.picker_dialog_title);
            final BaseNumberDialog baseNumberDialog = this;
            // The confirm handler runs onConfirm before dismissing, so the subclass can still read
            // the picker while the dialog is on screen.
            builder.setPositiveButton(this.context.getString(R.string.picker_dialog_confirm), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    BaseNumberDialog.onPositiveButtonClick(baseNumberDialog, dialogInterface, which);
                }
            });
            builder.setNegativeButton(this.context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    BaseNumberDialog.onNegativeButtonClick(dialogInterface, which);
                }
            });
        }
        return view;
    }

    private static void onPositiveButtonClick(BaseNumberDialog baseNumberDialog, DialogInterface dialogInterface, int which) {
        Intrinsics.checkNotNullParameter(baseNumberDialog, "this$0");
        // Must come before dismiss so the confirmed value is delivered first.
        baseNumberDialog.onConfirm();
        dialogInterface.dismiss();
    }

    private static void onNegativeButtonClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public final View getView() {
        return this.view;
    }

    public final COUINumberPicker getPicker() {
        return this.picker;
    }

    public BaseNumberDialog inflate(int layoutResId) {
        // When a dialog is already showing, buildView returns null and this overwrites the stored
        // view with null, so a later picker lookup in that view finds nothing.
        this.view = buildView(layoutResId);
        return this;
    }

    public final void dismiss() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public final void setChanged(boolean value) {
        this.changed = value;
    }

    public final void setPicker(COUINumberPicker v) {
        this.picker = v;
    }

    /**
     * Returns a nullable Boolean: null means show never produced a dialog, as distinct from false
     * for a dialog that exists but is hidden.
     */
    public final Boolean isShowing() {
        AlertDialog alertDialog = this.dialog;
        return alertDialog != null ? Boolean.valueOf(alertDialog.isShowing()) : null;
    }

    public final void show() {
        this.changed = false;
        LogUtils.INSTANCE.debug("TAG", "billingCycle showDialog");
        COUIAlertDialogBuilder builder = this.dialogBuilder;
        // Each call creates a new AlertDialog from the current builder and replaces the reference,
        // so dismiss and isShowing act on the newest dialog only.
        this.dialog = builder != null ? builder.create() : null;
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.show();
        }
        COUIAlertDialogBuilder shownBuilder = this.dialogBuilder;
        if (shownBuilder != null) {
            // Runs only after the dialog has been shown.
            shownBuilder.updateViewAfterShown();
        }
    }
}
