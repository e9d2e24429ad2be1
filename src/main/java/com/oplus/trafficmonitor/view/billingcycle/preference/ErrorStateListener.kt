/*
 * Logs the data-limit field's error state whenever it changes and when its change animation ends.
 * refreshViews registers one on the field during the first bind.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference

import android.util.Log
import com.coui.appcompat.edittext.COUIEditText

internal class ErrorStateListener : COUIEditText.OnErrorStateChangedListener {
    override fun onErrorStateChangeAnimationEnd(errorState: Boolean) {
        Log.d("datausage_DataLimitPreference", "onErrorStateChangeAnimationEnd---errorState:$errorState")
    }

    override fun onErrorStateChanged(errorState: Boolean) {
        Log.d("datausage_DataLimitPreference", "onErrorStateChanged---errorState:$errorState")
    }
}
