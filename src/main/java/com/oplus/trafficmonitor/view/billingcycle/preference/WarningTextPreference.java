/*
 * Non-clickable preference row that shows one warning message from a custom layout. The text can
 * be set before or after binding: it is kept in a field and copied into the view on bind, and it
 * is written straight to the view once a view is cached.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;
import com.oplus.trafficmonitor.R;

public final class WarningTextPreference extends COUIPreference {
    private TextView textView;
    private String text;

    public WarningTextPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.warning_text_preference);
    }

    public WarningTextPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setLayoutResource(R.layout.warning_text_preference);
    }

    public WarningTextPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setLayoutResource(R.layout.warning_text_preference);
    }

    public WarningTextPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.warning_text_preference);
    }

    /**
     * A null text is stored but not written to the view, so the view keeps what it last showed,
     * and a later bind leaves it unchanged as well.
     */
    public final void setWarningText(String text) {
        this.text = text;
        if (text == null) {
            return;
        }
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Switches between visible (0) and gone (8). Before the first bind there is no view, so the
     * call is dropped, and the flag is not kept for later binds.
     */
    public final void setWarningVisible(boolean visible) {
        View view = this.textView;
        if (view != null) {
            view.setVisibility(visible ? 0 : 8);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView textView = (TextView) holder.findViewById(R.id.warning_text);
        if (textView != null) {
            textView.setTextDirection(2);
            String currentText = this.text;
            if (currentText != null) {
                textView.setText(currentText);
            }
        } else {
            textView = null;
        }
        this.textView = textView;
        holder.itemView.setClickable(false);
    }
}
