/*
 * A button created from layout XML with its attributes. It adds nothing to AppCompatButton beyond
 * its own type.
 */
package com.oplus.trafficmonitor.view.summary.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** The chart's wallet button. */
public class NearButton extends AppCompatButton {
    public NearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
