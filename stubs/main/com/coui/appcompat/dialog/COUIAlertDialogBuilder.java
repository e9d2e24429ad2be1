// Stand-in for the COUI UI library's COUIAlertDialogBuilder: an AppCompat AlertDialog.Builder that can also place the dialog window (gravity).
package com.coui.appcompat.dialog;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public class COUIAlertDialogBuilder extends AlertDialog.Builder {
    private int windowGravity = -1;

    public COUIAlertDialogBuilder(Context context) {
        super(context);
    }

    public COUIAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The context themed with the dialog style, with the colour theme (if any) laid over it. */
    public static Context wrapColorContext(Context context, int themeResId, int colorThemeResId) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeResId);
        if (colorThemeResId != 0) {
            wrapper.getTheme().applyStyle(colorThemeResId, true);
        }
        return wrapper;
    }

    public COUIAlertDialogBuilder setWindowGravity(int gravity) {
        windowGravity = gravity;
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        Window window = dialog.getWindow();
        if (window != null && windowGravity != -1) {
            window.setGravity(windowGravity);
        }
        return dialog;
    }

    /** Called after show(); the plain AlertDialog needs no relayout of its views. */
    public void updateViewAfterShown() {
    }
}
