/*
 * Shows a data-limit row where the user types a number and picks MB or GB from a popup list.
 * initialize must run before the first bind, because binding calls refreshViews, which reads the
 * stored bytes and the watcher, and the scroll helpers use the parent list. The first bind finds
 * the views, sets the hint for dataType and turns the stored bytes into a value and unit. The host
 * then reads the entry back with getValueInBytes and reports validity through onValidityChanged.
 */
package com.oplus.trafficmonitor.view.billingcycle.preference

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import theme.ColorAttrs
import app.datausage.LogUtils
import com.android.settings.datausage.DataUsageUtils
import com.coui.appcompat.cardlist.COUICardListHelper
import com.coui.appcompat.contextutil.COUIContextUtil
import com.coui.appcompat.edittext.COUIEditText
import com.coui.appcompat.poplist.COUIPopupListWindow
import com.coui.appcompat.poplist.PopupListItem
import com.coui.appcompat.preference.COUIPreference
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.TrafficMonitorApplication
import kotlin.math.roundToInt
import res.ResDrawable

class DataLimitPreference : COUIPreference, View.OnClickListener {
    private lateinit var mParentListView: RecyclerView
    private lateinit var mContext: Context
    private var holderView: View? = null

    var editText: COUIEditText? = null
        private set
    private var unitTextView: TextView? = null
    private var arrowIcon: ImageView? = null

    private var visibility = View.VISIBLE
    private var textWatcher: TextWatcher? = null
    /**
     * -1 means no limit is stored. refreshViews then clears the field and falls back to MB.
     */
    private var dataLimitBytes: Long = -1L
    private var unitChangeListener: UnitChangeListener? = null
    /**
     * Set after the first bind. Later binds only reapply the card background, so the views, hint
     * and listeners are set up once.
     */
    private var viewsBound: Boolean = false
    /**
     * Indexes unitTitleResIds and chooses the multiplier in getUnitMultiplier.
     */
    private var selectedUnitIndex: Int = 0 // 0: MB, 1: GB
    /**
     * Zero keeps the edit field's own IME options, because refreshViews applies only a non-zero
     * value.
     */
    private var imeOptions: Int = 0
    /**
     * Fetched lazily from the application context the first time the keyboard state is checked or
     * the keyboard is hidden.
     */
    private val inputMethodManagerLazy = lazy {
        TrafficMonitorApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private var popupWindow: COUIPopupListWindow? = null
    // 0 scrolls the parent list to the top, 1 scrolls it to the end
    private var dataType = 0
    private var unitContainer: LinearLayout? = null
    constructor(context: Context?) : super(context)

    /**
     * Only this constructor assigns mContext and the data-limit layout. The other constructors
     * leave the superclass defaults.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        if (context != null) {
            this.mContext = context
            layoutResource = R.layout.preference_data_limit
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    interface UnitChangeListener {
        fun onUnitChanged()
    }

    /**
     * Type 0 scrolls to the first row. Type 1 scrolls to the layout manager's item count, or to 0
     * when no layout manager is attached.
     */
    private fun scrollListToDataType() {
        when (dataType) {
            0 -> mParentListView.smoothScrollToPosition(0)
            1 -> {
                val layoutManager = mParentListView.layoutManager
                val last = layoutManager?.itemCount ?: 0
                mParentListView.smoothScrollToPosition(last)
            }
        }
    }

    /**
     * The popup is built on first use, so its check mark starts at the unit selected at that
     * moment. The arrow switches to expanded here and is reset by the dismiss listener.
     */
    private fun showUnitPopup(unitTextView: TextView?) {
        if (popupWindow == null) {
            createPopupWindow()
        }
        arrowIcon?.setImageDrawable(
            context.getDrawable(ResDrawable.arrow_expanded)
        )
        popupWindow?.show(unitTextView)
    }

    private fun updateUnitTextColor(enabled: Boolean) {
        val color = if (enabled) {
            COUIContextUtil.getAttrColor(mContext, ColorAttrs.enabledTextColor, 0)
        } else {
            COUIContextUtil.getAttrColor(mContext, ColorAttrs.disabledTextColor, 0)
        }
        unitTextView?.setTextColor(color)
    }

    /**
     * Clicking the checked item only dismisses the popup. Clicking another item updates the label,
     * moves the check mark, stores the index and notifies unitChangeListener. For example, with MB
     * at index 0, picking GB checks item 1, unchecks item 0 and sets selectedUnitIndex to 1.
     */
    private fun createPopupWindow() {
        if (popupWindow == null) {
            val itemList = ArrayList<PopupListItem>()
            for (i in unitTitleResIds.indices) {
                val title = mContext.getString(unitTitleResIds[i])
                val isChecked = i == selectedUnitIndex
                itemList.add(PopupListItem(null, title, true, isChecked, true))
            }
            val popup = COUIPopupListWindow(mContext)
            popup.setItemList(itemList)
            popup.setDismissTouchOutside(true)
            popup.setUseBackgroundBlur(true)
            popup.setOnItemClickListener { parent, view, position, id ->
                val selectedItem = itemList[position]
                if (selectedItem.isChecked()) {
                    popup.dismiss()
                    return@setOnItemClickListener
                }
                if (selectedItem.isEnable()) {
                    unitTextView?.text = itemList[position].getTitle()
                    selectedItem.setChecked(true)
                    if (selectedUnitIndex != position) {
                        itemList[selectedUnitIndex].setChecked(false)
                        selectedUnitIndex = position
                        unitChangeListener?.onUnitChanged()
                    }
                    popup.dismiss()
                }
            }
            popup.setOnDismissListener {
                arrowIcon?.setImageDrawable(
                    context.getDrawable(ResDrawable.arrow_collapsed)
                )
            }
            popupWindow = popup
        }
    }

    /**
     * Rounds to two decimals through an integer. 1.2345 becomes 123.45, rounds to 123 and returns
     * "1.23". Whole values keep a trailing ".0", so 2 gives "2.0".
     */
    private fun formatNumber(value: Float): String {
        val multiplied = value * 100
        val round = multiplied.roundToInt()
        return (round / 100f).toString()
    }

    private fun getInputMethodManager() = inputMethodManagerLazy.value

    /**
     * Values of 1073741824 bytes or more show in GB, smaller ones in MB. For example, 1610612736
     * bytes gives "1.5" with GB, and 524288000 bytes gives "500.0" with MB.
     */
    private fun refreshViews() {
        if (dataLimitBytes == -1L) {
            editText?.setText(null)
            selectedUnitIndex = 0
        } else {
            if (dataLimitBytes >= 1073741824f) {
                val gbValue = dataLimitBytes / 1073741824f
                editText?.setText(formatNumber(gbValue))
                selectedUnitIndex = 1
            } else {
                val mbValue = dataLimitBytes / 1048576f
                editText?.setText(formatNumber(mbValue))
                selectedUnitIndex = 0
            }
        }
        unitTextView?.text = mContext.getText(unitTitleResIds[selectedUnitIndex])
        // The watcher is attached only after the initial setText, so filling in the stored value
        // does not trigger it.
        editText?.addTextChangedListener(textWatcher)
        editText?.addOnErrorStateChangedListener(ErrorStateListener())
        if (imeOptions != 0) {
            editText?.imeOptions = imeOptions
        }
        updateUnitTextColor(isEnabled)
    }

    /**
     * The keyboard counts as shown only when the input method is active and its window has a
     * positive visible height.
     */
    private fun isSoftInputVisible(): Boolean {
        // 判断输入法是否处于激活状态 并且 是否是显示状态
        val result = getInputMethodManager().isActive && getInputMethodManager().getInputMethodWindowVisibleHeight() > 0
        LogUtils.debug("datausage_DataLimitPreference", "isSoftInputShowing result=$result")
        return result
    }

    fun focusEditText() {
        editText?.requestFocus()
    }

    /**
     * Posted on the parent list with a 100 ms delay, so initialize must already have set
     * mParentListView.
     */
    fun scheduleListScroll() {
        mParentListView.postDelayed({
            scrollListToDataType()
        }, 100)
    }

    /**
     * Values outside 0..1 are logged and ignored. The type must be set before the first bind so
     * the hint matches.
     */
    fun setDataType(type: Int) {
        if(type in 0..1) {
            dataType = type
        } else {
            LogUtils.debug("datausage_DataLimitPreference", "setDataType--error")
        }
    }

    fun setImeOptionsValue(options: Int) {
        this.imeOptions = options
    }

    /**
     * Before binding there is no row view. notifyChanged requests a bind, and onBindViewHolder
     * applies the stored visibility then.
     */
    fun setUnitVisibility(visibility: Int) {
        this.visibility = visibility
        val view = this.holderView
        if (view != null) {
            view.visibility = visibility
            return
        } else {
            this.notifyChanged()
            return
        }
    }

    /**
     * After 100 ms the error state is flipped only when it equals valid, which leaves it as
     * !valid. A focused field that turns invalid also schedules a scroll toward the end that
     * dataType selects.
     */
    fun onValidityChanged(valid: Boolean) {
        Log.d("datausage_DataLimitPreference", "validOnTextChanged---valid:$valid")
        editText?.let { textView ->
            textView.postDelayed({
                if (textView.isErrorState == valid) {
                    textView.isErrorState = !textView.isErrorState
                }
            }, 100)
            if (textView.isFocused && !valid) {
                scheduleListScroll()
            }
        }
    }

    fun clearEditFocus() {
        editText?.clearFocus()
    }

    /**
     * The card background depends on the row's place in its group, so it is applied on every bind,
     * before the early return.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        Log.d("datausage_DataLimitPreference", "onBindViewHolder----")
        super.onBindViewHolder(holder)
        COUICardListHelper.setItemCardBackground(
            holder.itemView,
            COUICardListHelper.getPositionInGroup(this)
        )
        if (viewsBound) {
            return
        }
        unitTextView = holder.itemView.findViewById(R.id.data_unit_text)
        editText = holder.itemView.findViewById(R.id.data_limit_edit)
        arrowIcon = holder.itemView.findViewById(R.id.data_unit_arrow)
        when(dataType) {
            0 -> editText?.hint = mContext.getText(R.string.data_type_first_hint)
            1 -> editText?.hint = mContext.getText(R.string.data_type_second_hint)
        }
        unitContainer = holder.itemView.findViewById(R.id.data_unit_layout)
        unitContainer = holder.itemView.findViewById(R.id.data_unit_layout)
        unitContainer?.setOnClickListener(this)
        holderView = holder.itemView
        holderView?.let {
            if (it.visibility != visibility) {
                holderView?.visibility = visibility
            }
        }
        refreshViews()
        viewsBound = true
    }

    /**
     * If the keyboard is showing, it is hidden first and the unit popup opens after 300 ms instead
     * of at once.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.data_unit_layout -> {
                Log.d("datausage_DataLimitPreference", "onClick--traffic unit")
                if (isSoftInputVisible()) {
                    getInputMethodManager().hideSoftInputFromWindow(v?.windowToken, 0)
                    unitContainer?.postDelayed({
                        showUnitPopup(unitTextView)
                    }, 300)
                } else {
                    showUnitPopup(unitTextView)
                }
            }
        }
    }

    /**
     * Keeps the unit label's colour matched to the enabled state. Before binding, the label is
     * null and only the superclass state changes.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        updateUnitTextColor(enabled)
    }

    /**
     * Returns -1 when the field is empty, unbound or not a number. Otherwise "1.5" with GB gives
     * 1.5 × 1073741824 = 1610612736 bytes.
     */
    fun getValueInBytes(): Float {
        val userInput = parseEditValue()
        return if (userInput == -1f) {
            userInput
        } else {
            userInput * this.getUnitMultiplier()
        }
    }

    fun getUnitMultiplier(): Long {
        val multiplier = when (selectedUnitIndex) {
            1 -> 1073741824L
            else -> 1048576L
        }
        return multiplier
    }

    /**
     * Empty, unparsable or unbound input all become -1, the same value used for no limit.
     */
    fun parseEditValue(): Float = editText?.text?.toString()?.toFloatOrNull() ?: -1f

    /**
     * Stores the values that refreshViews and the scroll helpers read. It must be called before
     * the first bind and before any scroll.
     */
    fun initialize(
        initialBytes: Long,
        watcher: TextWatcher,
        unitChangeListener: UnitChangeListener,
        parentListView: RecyclerView
    ) {
        Log.d(
            "datausage_DataLimitPreference",
            "init---bytes:" + DataUsageUtils.formatDataUsage(mContext, initialBytes)
        )
        this.dataLimitBytes = initialBytes
        this.textWatcher = watcher
        this.unitChangeListener = unitChangeListener
        this.mParentListView = parentListView
    }

    fun isViewBound(): Boolean {
        return this.viewsBound
    }

    companion object {
        /**
         * Index 0 is MB and index 1 is GB, matching selectedUnitIndex and getUnitMultiplier.
         */
        private val unitTitleResIds = arrayOf(R.string.data_unit_mb, R.string.data_unit_gb)
    }
}
