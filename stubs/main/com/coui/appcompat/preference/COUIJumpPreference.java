// Stand-in for the COUI UI library's COUIJumpPreference: a preference row with an assignment text at its end that reports where it was tapped.
package com.coui.appcompat.preference;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.oplus.trafficmonitor.R;

public class COUIJumpPreference extends COUIPreference {
    public interface OnPreciseClickListener {
        void onPreciseClick(View view, int x, int y);
    }

    private CharSequence assignment;
    private int clickStyle;
    private OnPreciseClickListener preciseClickListener;
    private View boundView;
    private int touchX;
    private int touchY;

    public COUIJumpPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.coui_preference_widget_jump);
    }

    public COUIJumpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.coui_preference_widget_jump);
    }

    public COUIJumpPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.coui_preference_widget_jump);
    }

    public void setAssignment(CharSequence text) {
        if (!TextUtils.equals(assignment, text)) {
            assignment = text;
            notifyChanged();
        }
    }

    public void setClickStyle(int style) {
        clickStyle = style;
    }

    public void setOnPreciseClickListener(OnPreciseClickListener listener) {
        preciseClickListener = listener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        boundView = holder.itemView;
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            }
            return false;
        });
        View assignmentView = holder.findViewById(R.id.coui_assignment);
        if (assignmentView instanceof TextView) {
            ((TextView) assignmentView).setText(assignment);
            assignmentView.setVisibility(TextUtils.isEmpty(assignment) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onClick() {
        if (preciseClickListener != null) {
            preciseClickListener.onPreciseClick(boundView, touchX, touchY);
        }
    }
}
