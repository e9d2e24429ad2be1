/*
 * Shows a fixed, non-selectable tip built from three string resources joined by line breaks. The
 * text is written into the layout's tip TextView each time the preference is bound.
 */
package com.oplus.trafficmonitor.view.datasaver

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.datausage.LogUtils
import com.oplus.trafficmonitor.R as AppResources

class DataSaverTipPreference : Preference {
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        LogUtils.debug(TAG, "init")
        layoutResource = AppResources.layout.data_saver_tip_preference
        isSelectable = false
    }

    private fun bindTipText(view: TextView) {
        val text =
            "${context.getString(AppResources.string.data_saver_tip_line_one)}\n" +
            "${context.getString(AppResources.string.data_saver_tip_line_two)}\n" +
            context.getString(AppResources.string.data_saver_tip_line_three)

        view.gravity = Gravity.START
        // Start gravity combined with ANY_RTL direction lays the paragraph out right to left as
        // soon as it holds any strong right-to-left character.
        view.textDirection = View.TEXT_DIRECTION_ANY_RTL
        view.text = text.subSequence(0, text.length)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        LogUtils.debug(TAG, "onBindViewHolder")
        super.onBindViewHolder(holder)
        // Throws if the layout has no TextView with this id.
        val text = holder.findViewById(AppResources.id.data_saver_tip_text) as TextView
        bindTipText(text)
    }

    companion object {
        private const val TAG = "datausage_DataSaverTipPreference"
    }
}
