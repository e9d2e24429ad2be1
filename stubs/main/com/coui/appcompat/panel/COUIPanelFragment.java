// Stand-in for the COUI UI library's COUIPanelFragment: the content fragment of a COUI bottom sheet (drag handle, toolbar, content container) holding the key, outside-touch and drag listeners the sheet applies.
package com.coui.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.coui.appcompat.toolbar.COUIToolbar;
import com.oplus.trafficmonitor.R;

public class COUIPanelFragment extends Fragment {
    /** Asked when the user drags the panel; true holds the panel open. */
    public interface PanelDragListener {
        boolean onDragWhileEditing();
    }

    private COUIToolbar toolbar;
    private View dragView;
    private COUIDraggableVerticalLinearLayout draggableLayout;
    DialogInterface.OnKeyListener dialogOnKeyListener;
    View.OnTouchListener outSideViewOnTouchListener;
    PanelDragListener panelDragListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coui_panel_fragment, container, false);
        draggableLayout = (COUIDraggableVerticalLinearLayout) view;
        dragView = view.findViewById(R.id.coui_panel_drag_view);
        toolbar = view.findViewById(R.id.coui_panel_toolbar);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /** Subclasses fill the panel here, once its views exist. */
    public void initView(View view) {
    }

    /** Called by the bottom sheet when its dialog is shown. */
    public void onShow(Boolean isShowOnMaxHeight) {
    }

    public COUIToolbar getToolbar() {
        return toolbar;
    }

    /** The panel shows the toolbar it is given in its header: its title, and its menu items as tappable text. */
    public void setToolbar(COUIToolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setVisibility(View.VISIBLE);
    }

    public View getDragView() {
        return dragView;
    }

    public COUIDraggableVerticalLinearLayout getDraggableLinearLayout() {
        return draggableLayout;
    }

    public int getContentResId() {
        return R.id.coui_panel_content;
    }

    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
    }

    public void setOutSideViewOnTouchListener(View.OnTouchListener listener) {
        outSideViewOnTouchListener = listener;
    }

    public void setPanelDragListener(PanelDragListener listener) {
        panelDragListener = listener;
    }
}
