/*
 * Preference row with a 0 to 100 seek bar that sets a monthly data warning percentage through a
 * MonthlyDataWarningHelper and shows that helper's warning text. The helper must be given with
 * setHelper before binding, or the bar keeps its default progress and the text is cleared. Each
 * bind re-reads the views into fields. A drag updates the helper's percent and the text on every
 * step, but applyWarningData runs only when the drag ends or when updateUsage is called.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;
import com.coui.appcompat.seekbar.COUISeekBar;
import com.oplus.trafficmonitor.R;

import app.datausage2.MonthlyDataWarningHelper;

import java.text.NumberFormat;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MothDataWarningPreference extends COUIPreference {
    public static final Companion companion = new Companion();
    private Context context;
    private COUISeekBar seekBar;
    private TextView usageText;
    private TextView limitText;
    /**
     * Gives the bar's starting percent and the warning text; every use checks it for null, so
     * without a helper those updates are simply skipped.
     */
    private MonthlyDataWarningHelper helper;
    private final Lazy percentFormat = LazyKt.lazy(() -> NumberFormat.getPercentInstance(Locale.getDefault()));

    public MothDataWarningPreference(Context context) {
        super(context);
        this.context = context;
        setLayoutResource(R.layout.month_data_warning_preference);
    }

    public MothDataWarningPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // With a null context neither the field nor the custom layout is set, so the row keeps the
        // base layout.
        if (context != null) {
            this.context = context;
            setLayoutResource(R.layout.month_data_warning_preference);
        }
    }

    /**
     * Used by the seek bar listener to read the current helper and to refresh the limit text.
     */
    public static final MonthlyDataWarningHelper getHelper(MothDataWarningPreference mothDataWarningPreference) {
        return mothDataWarningPreference.helper;
    }

    public static final void refreshUsage(MothDataWarningPreference mothDataWarningPreference) {
        mothDataWarningPreference.updateUsageText();
    }

    private static final void updateAfterLayout(MothDataWarningPreference preference) {
        preference.updateUsageText();
    }

    /**
     * Writes the helper's warning text into the limit view, or null, which clears it, when there
     * is no helper. Does nothing before the first bind, because limitText is only assigned there.
     */
    private final void updateUsageText() {
        TextView textView = this.limitText;
        if (textView != null) {
            MonthlyDataWarningHelper monthlyDataWarningHelper = this.helper;
            textView.setText(monthlyDataWarningHelper != null ? monthlyDataWarningHelper.getWarningText() : null);
        }
    }

    public final void setHelper(MonthlyDataWarningHelper monthlyDataWarningHelper) {
        this.helper = monthlyDataWarningHelper;
    }

    /**
     * Order matters: the helper state is set up from both values first, so that the text shown
     * next and the data applied last both reflect them.
     */
    public final void updateUsage(long first, long second) {
        MonthlyDataWarningHelper warningHelper = this.helper;
        if (warningHelper != null) {
            warningHelper.initWarningState(first, second);
        }
        updateUsageText();
        MonthlyDataWarningHelper appliedHelper = this.helper;
        if (appliedHelper != null) {
            appliedHelper.applyWarningData();
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View seekBarView = holder.findViewById(R.id.warning_seekbar);
        this.seekBar = seekBarView instanceof COUISeekBar ? (COUISeekBar) seekBarView : null;
        View usageView = holder.findViewById(R.id.warning_usage_text);
        this.usageText = usageView instanceof TextView ? (TextView) usageView : null;
        View limitView = holder.findViewById(R.id.warning_limit_text);
        this.limitText = limitView instanceof TextView ? (TextView) limitView : null;
        COUISeekBar bar = this.seekBar;
        if (bar != null) {
            // Progress is a percentage, so the bar spans 0 to 100 and the helper's current percent
            // is used unchanged.
            bar.setMax(100);
            MonthlyDataWarningHelper monthlyDataWarningHelper = this.helper;
            if (monthlyDataWarningHelper != null) {
                bar.setProgress(monthlyDataWarningHelper.getCurrentWarningPercent());
            }
            bar.setSupportDeformation(false);
            // Refreshes the limit text on a later pass of the UI thread, after the bar has been
            // attached and laid out.
            bar.post(() -> updateAfterLayout(this));
                    bar.setOnSeekBarChangeListener(new COUISeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onProgressChanged(COUISeekBar seekBar, int progress, boolean fromUser) {
                            bar.setProgressContentDescription(String.valueOf(progress));
                            MonthlyDataWarningHelper helper = getHelper(MothDataWarningPreference.this);
                            if (helper != null) {
                                helper.setWarningPercent(progress);
                            }
                            refreshUsage(MothDataWarningPreference.this);
                        }

                        @Override
                        public void onStartTrackingTouch(COUISeekBar seekBar) {
                            Log.d("MothDataWarningPreference", "onStartTrackingTouch----progress:" + bar.getProgress());
                        }

                        @Override
                        public void onStopTrackingTouch(COUISeekBar seekBar) {
                            bar.announceForAccessibility(
                                    String.valueOf(bar.getProgress())
                            );
                            Log.d("MothDataWarningPreference", "onStopTrackingTouch----progress:" + bar.getProgress());
                            MonthlyDataWarningHelper helper = getHelper(MothDataWarningPreference.this);
                            if (helper != null) {
                                helper.applyWarningData();
                            }
                        }
                    });
        }
    }

    public static final class Companion {

        private Companion() {

        }
    }
}
