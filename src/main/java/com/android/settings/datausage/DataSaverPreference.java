/*
 * Shows the Data Saver entry as a jump preference whose assignment text reads on or off, updated
 * when the backend reports a Data Saver change; allowlist and denylist events are ignored.
 */
package com.android.settings.datausage;

import app.datausage.LogUtils;

import android.content.Context;
import android.util.AttributeSet;

import com.coui.appcompat.preference.COUIJumpPreference;
import com.oplus.trafficmonitor.R;

public class DataSaverPreference extends COUIJumpPreference implements DataSaverBackend.Listener {

    private static final String TAG = "datausage_DataSaverPreference";

    /**
     * Kept so onDataSaverChanged can load the on/off strings; if it is null, that method skips the
     * update.
     */
    private Context mContext;

    public DataSaverPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onAllowlistStatusChanged(int uid, boolean isWhitelisted) {
    }

    @Override
    public void onDenylistStatusChanged(int uid, boolean isDenylisted) {
    }

    @Override
    public void onDataSaverChanged(boolean isDataSaving) {
        LogUtils.INSTANCE.debug(TAG, "onDataSaverChanged, isDataSaving= " + isDataSaving);
        if (mContext != null) {
            setAssignment(mContext.getString(
                    isDataSaving ? R.string.data_saver_mode_on
                            : R.string.data_saver_mode_off));
        }
    }
}
