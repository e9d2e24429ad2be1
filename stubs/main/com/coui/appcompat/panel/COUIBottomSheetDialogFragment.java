// Stand-in for the COUI UI library's COUIBottomSheetDialogFragment: a Material bottom sheet that hosts one COUIPanelFragment and applies its key, outside-touch and drag listeners.
package com.coui.appcompat.panel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.oplus.trafficmonitor.R;

public class COUIBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public interface OnDismissListener {
        void onDismiss();
    }

    private static final long DISMISS_DURATION = 350;
    private COUIPanelFragment mainPanel;
    private boolean showInMaxHeight;
    private OnDismissListener onDismissListener;

    public void setMainPanelFragment(COUIPanelFragment panel) {
        mainPanel = panel;
    }

    public void setIsShowInMaxHeight(boolean maxHeight) {
        showInMaxHeight = maxHeight;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /** Tells the user a dismissal was held back; the stand-in has no animation for it. */
    public void doFeedbackAnimation() {
    }

    private COUIPanelFragment panel() {
        Fragment child = isAdded() ? getChildFragmentManager().findFragmentById(R.id.coui_bottom_sheet_container) : null;
        return child instanceof COUIPanelFragment ? (COUIPanelFragment) child : mainPanel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        COUIBottomSheetDialog dialog = new COUIBottomSheetDialog(requireContext(), getTheme());
        dialog.setOnShowListener(d -> {
            COUIPanelFragment panel = panel();
            if (panel != null) {
                panel.onShow(showInMaxHeight);
            }
        });
        dialog.setOnKeyListener((d, keyCode, event) -> {
            COUIPanelFragment panel = panel();
            return panel != null && panel.dialogOnKeyListener != null && panel.dialogOnKeyListener.onKey(d, keyCode, event);
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.coui_bottom_sheet_container);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null && mainPanel != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.coui_bottom_sheet_container, mainPanel).commitNow();
        }
        COUIBottomSheetDialog dialog = (COUIBottomSheetDialog) getDialog();
        if (dialog == null) {
            return;
        }
        BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
        if (showInMaxHeight) {
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
                COUIPanelFragment panel = panel();
                if (newState == BottomSheetBehavior.STATE_DRAGGING && panel != null
                        && panel.panelDragListener != null && panel.panelDragListener.onDragWhileEditing()) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(View sheet, float slideOffset) {
            }
        });
        // A touch outside the sheet goes to the panel first; if it consumes the touch, the sheet stays.
        View outside = dialog.findViewById(com.google.android.material.R.id.touch_outside);
        if (outside != null) {
            outside.setOnTouchListener((v, event) -> {
                COUIPanelFragment panel = panel();
                return panel != null && panel.outSideViewOnTouchListener != null && panel.outSideViewOnTouchListener.onTouch(v, event);
            });
        }
    }

    /** Slides the sheet out before removing it, as the COUI panel does, so its views stay attached meanwhile. */
    @Override
    public void dismiss() {
        View sheet = getDialog() == null ? null : getDialog().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            super.dismiss();
            return;
        }
        sheet.animate().translationY(sheet.getHeight()).setDuration(DISMISS_DURATION).withEndAction(super::dismiss);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
