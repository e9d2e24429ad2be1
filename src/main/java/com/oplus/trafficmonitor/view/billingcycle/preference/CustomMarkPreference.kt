/*
 * Extends a COUI mark preference with two click targets that are looked up at each bind: a
 * checkable view and a secondary view. Each target gets a listener stored earlier. Views and
 * listeners are kept in fields, so the setters take effect only on the next onBindViewHolder, and
 * setCheckedState needs a bind to have run first.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import androidx.preference.PreferenceViewHolder
import com.coui.appcompat.preference.COUIMarkPreference
import resources.PreferenceIds

class CustomMarkPreference : COUIMarkPreference {
    private var checkClickListener: View.OnClickListener? = null
    private var clickListener: View.OnClickListener? = null
    private var checkableView: View? = null
    private var secondView: View? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Casts the view cached by the last bind. It throws if no bind has found a view with the
     * checkable id yet, or if that view is not Checkable.
     */
    fun setCheckedState(enabled: Boolean) {
        (checkableView as Checkable).isChecked = enabled
    }

    /**
     * Like the secondary listener, this one reaches the checkable view only at the next bind,
     * which replaces whatever listener that view had.
     */
    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    /**
     * The listener for the secondary view is stored and only attached at the next bind.
     */
    fun setCheckClickListener(listener: View.OnClickListener) {
        checkClickListener = listener
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        checkableView = holder.findViewById(PreferenceIds.checkable_view)
        checkableView?.setOnClickListener(clickListener)
        secondView = holder.findViewById(PreferenceIds.secondary_view)
        secondView?.setOnClickListener(checkClickListener)
    }
}
