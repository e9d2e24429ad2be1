/*
 * Drives the panel where a user sets a mobile data limit, an optional warning threshold and what
 * happens when the limit is reached. onCreate reads the "extra_data_limit_type" argument and picks
 * DataLimitHelper or PolicyDataLimitHelper as limitModel, which supplies stored values and
 * receives commits; in that limit-type mode the warning category is hidden. View setup runs in two
 * steps: onCreateView wires the warning views, then onViewCreated wires the limit input, the two
 * markers and the limit switch, whose initial state enables or disables all of them. Every text or
 * unit change goes through refreshState, which pushes commit availability into the shared
 * AlleNoViewModel and clears error text. checkInputValueValidity and submitDataConfig are public
 * so a caller can validate the inputs and then save them.
 */
package com.oplus.trafficmonitor.view.billingcycle

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.recyclerview.widget.COUIPanelPreferenceLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datausage.LogUtils
import app.datausage.PercentWidthHelper
import app.datausage2.BaseDataLimitHelper
import app.datausage2.DataLimitHelper
import app.datausage2.PolicyDataLimitHelper
import com.android.settings.datausage.DataUsageUtils
import com.coui.appcompat.edittext.COUIEditText
import com.coui.appcompat.preference.COUIPreferenceCategory
import com.coui.appcompat.preference.COUIPreferenceFragment
import com.coui.appcompat.preference.COUISwitchPreference
import com.google.android.material.appbar.AppBarLayout
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.TrafficMonitorApplication
import com.oplus.trafficmonitor.view.billingcycle.preference.CustomMarkPreference
import com.oplus.trafficmonitor.view.billingcycle.preference.DataLimitPreference
import com.oplus.trafficmonitor.view.billingcycle.preference.WarningTextPreference
import alleno.AlleNoViewModel

/**
 * Acts both as click listener for the two markers and as change listener for the limit switch and
 * the warning toggle; onPreferenceChange therefore treats every change value as a Boolean.
 */
class DataLimitPreferenceFragment : COUIPreferenceFragment(), Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    private var limitPreference: DataLimitPreference? = null        // 数据流量使用上限
    private var warningPreference: DataLimitPreference? = null      // 数据流量使用警告阈值
    private var warningTogglePreference : COUISwitchPreference? = null // 数据流量使用预警值提醒开启与关闭开关
    private var notificationMarker: CustomMarkPreference? = null    // 自定义标记（数据使用上限时会执行的操作）-仅发送通知给用户
    private var notificationAndDisconnectMarker: CustomMarkPreference? = null       // 自定义标记(数据使用上限时会执行的操作，并会断开网络)-发送通知及断开网络
    private var warningCategory: COUIPreferenceCategory? = null     // 流量使用预警值模块分类，包括流量使用触发预警阈值及数据流量预警值提醒开启与关闭开关
    /**
     * Master switch: its checked state decides whether submitDataConfig commits with the limit on
     * or off and, through setPreferencesEnabled, whether the other inputs can be edited.
     */
    private var limitSwitchPreference: COUISwitchPreference? = null

    /**
     * True when the "extra_data_limit_type" argument is set; it selects DataLimitHelper, hides the
     * warning category, swaps the switch title and makes notify-only the default marker.
     */
    private var dataLimitType = false

    /**
     * Created once in onCreate; stays null when the fragment has no arguments, in which case every
     * read below falls back to its default, such as -1 or false.
     */
    private var limitModel: BaseDataLimitHelper? = null

    private var viewModel: AlleNoViewModel? = null

    private var inputMethodManager: InputMethodManager? = null
    private var warningText: WarningTextPreference? = null
    private var limitWarningText: WarningTextPreference? = null

    /**
     * Written by the text watchers on both inputs and by bindEditText; true while the field just
     * edited holds at least one character.
     */
    var inputNotEmpty: Boolean = false

    /**
     * Marks both inputs valid and hides and empties both warning rows, so errors shown by the last
     * checkInputValueValidity disappear after each edit until that check runs again.
     */
    private fun clearWarnings() {
        limitPreference?.onValidityChanged(true)
        warningPreference?.onValidityChanged(true)
        limitWarningText?.setWarningVisible(false)
        limitWarningText?.setWarningText("")
        warningText?.setWarningVisible(false)
        warningText?.setWarningText("")
    }

    /**
     * Scoped to the activity so the host shares the same AlleNoViewModel. Returns null when
     * detached or when the factory gives none.
     */
    private fun obtainViewModel() : AlleNoViewModel? {
        return activity?.let { activity ->
            val companion = BillingViewModelFactory.Companion
            val factory = companion.getInstance(activity.application)
            factory?.let { ViewModelProvider(activity, it).get(AlleNoViewModel::class.java) }
        }
    }

    /**
     * Produces the code passed to commitNotificationState, using the same codes
     * initNotificationMarkers reads from getMaxType: 2 when the notify-only marker is checked, 1
     * otherwise, including when the markers were never found.
     */
    private fun getNotificationState() : Int {
        LogUtils.debug(TAG, "getUserNotificationState--" +
                "mNotificationMarker:${notificationMarker?.isChecked}, " +
                "mNotificationAndDisconnectMarker:${notificationAndDisconnectMarker?.isChecked}")
        return if (notificationMarker?.isChecked == true) {
            2 // 仅仅发出通知
        } else {
            1  // 发出通知并设置为断网
        }
    }

    private fun initDataLimitInputPref(view: View) {
        LogUtils.debug(TAG, "initDataLimitInputPref $view")
        limitPreference = findPreference<DataLimitPreference>("input_data_usage_limit")
        limitWarningText = findPreference<WarningTextPreference>("key_data_limit_warning")
        // Stored limit in bytes seeds the field; -1 stands for no stored limit.
        val remain = limitModel?.getLimitBytes() ?: -1L
        // listView is created by the preference framework in onCreateView, so this setup has to
        // run after it, which is why it is reached from onViewCreated.
        limitPreference?.initialize(remain, object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                inputNotEmpty = (limitPreference?.editText?.text?.length ?: 0) > 0
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // do nothing
            }

            // First trims the text to two decimals, then recomputes commit availability and clears
            // the error rows.
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                if (cs != null) {
                    trimDecimalInput(cs, limitPreference)
                }
                refreshState()
            }

        }, object : DataLimitPreference.UnitChangeListener {
            override fun onUnitChanged() {
                refreshState()
            }

        }, listView)

        // Adds the watcher that drives the parent panel's save item; only the limit field gets it.
        limitPreference?.editText?.let { bindEditText(it) }
        // 0: data limit input
        limitPreference?.setDataType(0)
        // In limit-type mode the warning input is hidden, so the limit field is the last input and
        // the keyboard offers Done.
        limitPreference?.setImeOptionsValue(if (dataLimitType) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_UNSPECIFIED)
    }

    /**
     * Must run after the markers and warning views are looked up, since setPreferencesEnabled
     * enables or disables them according to whether the model already holds a limit.
     */
    private fun initLimitSwitch() {
        limitSwitchPreference = findPreference<COUISwitchPreference>("switch_data_usage_limit")

        if (dataLimitType) {
            limitSwitchPreference?.title = getString(R.string.data_limit_type_switch_title)
        } else {
            limitSwitchPreference?.title = getString(R.string.data_limit_switch_title)
        }

        if (limitModel?.isLimitSet() == true) {
            limitSwitchPreference?.isChecked = true
            setPreferencesEnabled(true)
        } else {
            limitSwitchPreference?.isChecked = false
            setPreferencesEnabled(false)
        }

        limitSwitchPreference?.onPreferenceChangeListener = this
    }

    /**
     * Runs from onCreateView, before initPreferences, so the warning input already exists when
     * initLimitSwitch enables or disables it. In limit-type mode it returns early, leaving
     * warningPreference, warningText and the toggle null.
     */
    private fun initWarningViews() {
        warningCategory = findPreference<COUIPreferenceCategory>("category_warning")

        if (dataLimitType) {
            warningCategory?.isVisible = false
            return
        }

        warningTogglePreference = findPreference<COUISwitchPreference>("toggle_data_warning")
        val dataWarningOpen = limitModel?.isEnabled() ?: false
        warningTogglePreference?.isChecked = dataWarningOpen
        warningTogglePreference?.onPreferenceChangeListener = this

        warningPreference = findPreference<DataLimitPreference>("input_data_warning")
        warningText = findPreference<WarningTextPreference>("key_data_warning")
        // The warning input belongs to the category only while the toggle is on;
        // onPreferenceChange adds and removes it the same way later.
        if (dataWarningOpen) {
            warningPreference?.let { warningCategory?.addPreference(it) }
        } else {
            warningPreference?.let { warningCategory?.removePreference(it) }
        }

        warningPreference?.setUnitVisibility(if (dataWarningOpen) {
            View.VISIBLE
        } else {
            View.GONE
        })

        // Seeds the warning field from getRemaining, with -1 when there is no model.
        val remain = limitModel?.getRemaining() ?: -1L
        warningPreference?.initialize(remain, object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                LogUtils.debug(TAG, "mDataWarningInputPreference---beforeTextChanged")
            }

            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                LogUtils.debug(TAG, "mDataWarningInputPreference---onTextChanged, start:$start, before:$before, count:$count")
                if (cs != null) {
                    trimDecimalInput(cs, warningPreference)
                }
                refreshState()
            }

            override fun afterTextChanged(p0: Editable?) {
                LogUtils.debug(TAG, "mDataWarningInputPreference---afterTextChanged")
                inputNotEmpty = (warningPreference?.editText?.text?.length ?: 0) > 0

            }

        }, object : DataLimitPreference.UnitChangeListener {
            override fun onUnitChanged() {
                refreshState()
            }
        }, listView)

        // 1: data warning input
        warningPreference?.setDataType(1)
    }

    /**
     * The two markers behave as a radio pair: both the row click (onPreferenceClick) and each
     * marker's own click listener check one and uncheck the other, through setCheckedState and
     * isChecked alike.
     */
    private fun initNotificationMarkers() {
        notificationMarker = findPreference("data_limit_notification")
        notificationMarker?.setOnPreferenceClickListener(this)
        notificationMarker?.setClickListener(View.OnClickListener {
            LogUtils.debug(TAG, "mNotificationMarker--click")
            notificationAndDisconnectMarker?.setCheckedState(false)
            notificationMarker?.setCheckedState(true)
            notificationAndDisconnectMarker?.isChecked = false
            notificationMarker?.isChecked = true
        })

        notificationAndDisconnectMarker = findPreference("data_limit_notification_and_disconnected")
        notificationAndDisconnectMarker?.setOnPreferenceClickListener(this)
        notificationAndDisconnectMarker?.setClickListener(View.OnClickListener {
            LogUtils.debug(TAG, "mNotificationAndDisconnectMarker--click")
            notificationMarker?.setCheckedState(false)
            notificationAndDisconnectMarker?.setCheckedState(true)
            notificationMarker?.isChecked = false
            notificationAndDisconnectMarker?.isChecked = true
        })

        // Stored type 2 selects notify-only and 1 selects notify-and-disconnect; any other value,
        // including null, defaults to notify-only in limit-type mode and to notify-and-disconnect
        // otherwise.
        val type = limitModel?.getMaxType()
        when (type) {
            2 -> {
                notificationMarker?.isChecked = true
                notificationAndDisconnectMarker?.isChecked = false
            }

            1 -> {
                notificationMarker?.isChecked = false
                notificationAndDisconnectMarker?.isChecked = true
            }

            else -> {
                notificationMarker?.isChecked = dataLimitType
                notificationAndDisconnectMarker?.isChecked = !dataLimitType
            }
        }
    }

    /**
     * initLimitSwitch comes last because setPreferencesEnabled needs the limit input and both
     * markers already found.
     */
    private fun initPreferences(view: View) {
        initDataLimitInputPref(view)
        initNotificationMarkers()
        initLimitSwitch()
    }

    /**
     * Returns false when the switch was not found, so a missing switch counts as the limit being
     * on.
     */
    private fun isLimitDisabled(): Boolean {
        return limitSwitchPreference?.let { !it.isChecked } ?: false
    }

    /**
     * For stored type 1 or 2 this is true when the checked marker differs from the stored one; for
     * any other stored value, including null, it is true whenever notify-and-disconnect is
     * checked.
     */
    private fun isNotificationChecked(): Boolean {
        val notificationState = limitModel?.getMaxType()
        return when (notificationState) {
            1 -> {
                notificationMarker?.isChecked ?: false
            }

            else -> {
                notificationAndDisconnectMarker?.isChecked ?: false
            }
        }
    }

    /**
     * Keeps at most two digits after the first dot. For "12.345" the dot sits at 2 and 6 - 2 = 4 >
     * 3, so the text becomes "12.34"; "1.25" gives 4 - 1 = 3 and stays. setText fires the watchers
     * again, which then see the trimmed text and stop.
     */
    private fun trimDecimalInput(cs: CharSequence, preference: DataLimitPreference?) {
        // 过滤：如果输入内容包含小数点，超过3位，则移除多余字符
        if (cs.toString().contains(".")) {
            //找到小数点的位置
            val index = cs.toString().indexOf(".")
            if (cs.length - index > 3) {
                preference?.editText?.setText(cs.toString().subSequence(0, index + 3))
            }
        }
    }

    /**
     * Publishes the result through viewModel.setEnabled; nothing happens when no view model was
     * obtained.
     */
    private fun refreshCommitButton() {
        LogUtils.debug(TAG, "refreshCommitButton---")
        val isCommitEnable = isCommitEnabled()
        LogUtils.debug(TAG, "refreshCommitButton---isCommitEnable:$isCommitEnable")
        viewModel?.setEnabled(isCommitEnable)
    }

    private fun refreshState() {
        refreshCommitButton()
        clearWarnings()
    }

    /**
     * Enables or disables all dependent inputs together; the warning toggle itself is not touched,
     * only its category.
     */
    private fun setPreferencesEnabled(enabled: Boolean) {
        limitPreference?.isEnabled = enabled
        warningPreference?.isEnabled = enabled
        notificationMarker?.isEnabled = enabled
        notificationAndDisconnectMarker?.isEnabled = enabled
        warningCategory?.isEnabled = enabled
    }

    /**
     * On every edit the parent's save menu item is enabled exactly when the field is non-empty; if
     * the parent is not a DataLimitPanelFragment only inputNotEmpty changes.
     */
    private fun bindEditText(b: COUIEditText) {
        b.setOnClickListener {
            onEditTextClick(it)
        }
        b.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(a: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(a: Editable?) {
                inputNotEmpty = b.text != null && b.text!!.isNotEmpty()
                val fragment = parentFragment
                val panelFragment = if (fragment is DataLimitPanelFragment) fragment else null
                val menuItem = panelFragment?.getSaveMenuItem()
                menuItem?.isEnabled = inputNotEmpty
            }
        })
    }

    /**
     * Runs from onCreate before any view exists, so it relies on stored data: the commit state
     * starts enabled only when getLimitBytes is not -1.
     */
    private fun syncViewModel() {
        viewModel?.setTitle(getString(if (dataLimitType) R.string.data_limit_type_switch_title else R.string.data_limit_switch_title))
        val remain = limitModel?.getLimitBytes() ?: -1L
        viewModel?.setEnabled(remain != -1L)
    }

    /**
     * Returns true at once when the limit switch is checked, so the comparisons below run only
     * with the switch off or missing. They OR together a limit differing from getDataLimit, a
     * marker change from isNotificationChecked and, outside limit-type mode, a toggle differing
     * from isEnabled plus, with the toggle on, a warning differing from getRemaining2.
     */
    private fun hasChanges():Boolean {
        if (limitSwitchPreference?.isChecked == true) {
            return true
        }

        val limitBytes = limitPreference?.getValueInBytes()
        // When only one side is null the comparison counts as a change.
        val dataLimitChange = limitBytes != limitModel?.getDataLimit()?.toFloat()
        val notificationChange = isNotificationChecked()

        if (dataLimitType) {
            return dataLimitChange || notificationChange
        }

        val dataWarningToggleChange = limitModel?.isEnabled() != warningTogglePreference?.isChecked
        LogUtils.debug(TAG, "dataLimitChange:$dataLimitChange, " +
                "notificationChange:$notificationChange, " +
                "dataWarningToggleChange:$dataWarningToggleChange")
        if (warningTogglePreference?.isChecked == true) {
            val warningValue = limitModel?.getRemaining2()
            val dataWarningChange = warningValue != warningPreference?.getValueInBytes()
            LogUtils.debug(TAG, "dataWarningChange:$dataWarningChange")
            return dataLimitChange || notificationChange || dataWarningChange || dataWarningToggleChange
        }

        return dataLimitChange || notificationChange || dataWarningToggleChange
    }

    /**
     * Reads the live edit value while an input's view is bound and the stored value otherwise.
     * Commit is blocked when the limit is -1, or when the warning toggle is on and the warning is
     * -1; ranges against usage are left to checkInputValueValidity.
     */
    private fun isCommitEnabled():Boolean {
        val limitBytes: Number = if (limitPreference?.isViewBound() == true) {
            limitPreference?.parseEditValue() ?: -1F
        } else {
            limitModel?.getDataLimit() ?: -1F
        }
        // Compared as numbers: a stored -1 is a Long, which never equals -1F as an object.
        if (limitBytes.toFloat() == -1F) {
            return false
        }

        val warningValue: Number = if (warningPreference?.isViewBound() == true) {
            warningPreference?.parseEditValue() ?: -1F
        } else {
            limitModel?.getRemaining() ?: -1F
        }

        if (warningTogglePreference?.isChecked == true &&
            warningValue.toFloat() == -1F) {
            return false
        }

        return true
    }

    /**
     * Acts only while the warning toggle is on; otherwise it leaves the warning row alone and
     * returns true. Here state 19 means conflict and 20 exceed, unlike getWarningState, where 19
     * is the usage tip and 21 the conflict. The fallback description is written but stays hidden,
     * because the row is shown only when 19 or 20 replaces it.
     */
    private fun checkDataWarningValid(summary: Float, usage: Float, textDescription: String): Boolean {
        var description = textDescription
        var dataWarningValid = true
        LogUtils.debug(TAG, "checkDataWarningValid mWarningTogglePreference checked:${warningTogglePreference?.isChecked}")
        if (warningTogglePreference?.isChecked == true) {
            val state = limitModel?.getWarningStateByLimit(summary, usage)

            when (state) {
                19 -> {
                    dataWarningValid = false
                    description = getString(R.string.data_warning_conflict_tip)
                }

                20 -> {
                    dataWarningValid = false
                    description = getString(R.string.data_warning_exceed_tip)
                }
            }

            warningPreference?.onValidityChanged(dataWarningValid)
            warningText?.apply {
                setWarningVisible(!dataWarningValid)
                setWarningText(description)
            }
        }

        return dataWarningValid
    }

    /**
     * With the switch off it commits the marker code with false. Otherwise it commits with true
     * when hasChanges agrees; with the switch present and on, hasChanges returns true at its first
     * check, so that branch commits. The limit and warning bytes are not passed here; they reach
     * the model through setLimitBytes and setWarningLimit in checkInputValueValidity.
     */
    fun submitDataConfig() {
        LogUtils.debug(TAG, "submit data configuration---,"+hasChanges())
        if (isLimitDisabled()) {
            limitModel?.commitNotificationState(getNotificationState(), false)
        } else if (hasChanges() && !isLimitDisabled()) {
            // Only update data limit if it has changed
            limitModel?.commitNotificationState(getNotificationState(), true)
        }
    }

    /**
     * Repeats the markers' radio-pair logic for row clicks; the result of onPreferenceTreeClick is
     * returned for every preference.
     */
    override fun onPreferenceClick(p: Preference): Boolean {
        LogUtils.debug(TAG, "onPreferenceClick--")
        if (p == notificationMarker) {
            notificationAndDisconnectMarker?.setCheckedState(false)
            notificationMarker?.setCheckedState(true)
            notificationAndDisconnectMarker?.isChecked = false
            notificationMarker?.isChecked = true
        } else if (p == notificationAndDisconnectMarker) {
            LogUtils.debug(TAG, "onPreferenceClick--mNotificationAndDisconnectMarker is checked")
            notificationMarker?.setCheckedState(false)
            notificationAndDisconnectMarker?.setCheckedState(true)
            notificationMarker?.isChecked = false
            notificationAndDisconnectMarker?.isChecked = true
        }
        return super.onPreferenceTreeClick(p)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate--")
        super.onCreate(savedInstanceState)
        val args = arguments
        // Falls back to the application context when not attached; the !! throws if both are null.
        val context = (this.context ?: TrafficMonitorApplication.getContext())!!
        args?.let {
            dataLimitType = it.getBoolean("extra_data_limit_type", false)
            // Both helpers are built from the same arguments bundle; without arguments limitModel
            // stays null and dataLimitType stays false.
            limitModel = if (dataLimitType) {
                DataLimitHelper(context, it)
            } else {
                PolicyDataLimitHelper(context, it)
            }
        }

        // The view model must exist before syncViewModel, which writes the title and initial
        // enabled state into it.
        viewModel = obtainViewModel()
        syncViewModel()
    }

    override fun onCreatePreferences(p0: Bundle?, p1: String?) {
        Log.d(TAG, "onCreatePreferences")
        setPreferencesFromResource(R.xml.data_limit_preferences, p1)
    }

    override fun onCreateRecyclerView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        savedInstanceState: Bundle?
    ): RecyclerView {
        val recyclerView = super.onCreateRecyclerView(inflater, parent, savedInstanceState)
        recyclerView.layoutManager = COUIPanelPreferenceLinearLayoutManager(recyclerView.context)
        // requireActivity throws if this runs without an attached activity.
        inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return recyclerView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView--")
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // listView is only read after super.onCreateView, which creates it.
        val lv = listView
        lv.setClipToPadding(true)
        lv.setBackgroundColor(Color.TRANSPARENT)
        PercentWidthHelper.disablePercentIndent(view.findViewById(android.R.id.list_container))
        // Warning views are set up here, before onViewCreated runs initPreferences;
        // initLimitSwitch depends on that order.
        initWarningViews()
        return view
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val value = newValue as Boolean
        LogUtils.debug(TAG, "onPreferenceChange preference:$preference.key, value:$value")
        if (preference === warningTogglePreference) {
            // Warning enablement is written to the model at once, not deferred to
            // submitDataConfig.
            limitModel?.setWarningEnabled(value)
            if (value) {
                warningPreference?.setUnitVisibility(View.VISIBLE)
                warningPreference?.let { warningCategory?.addPreference(it) }
                limitPreference?.clearEditFocus()
                warningPreference?.focusEditText()
                // Shows the warning row with whatever text the last check or clearWarnings left,
                // which may be empty.
                warningText?.setWarningVisible(true)
            } else {

                warningPreference?.let { warningCategory?.removePreference(it) }
                warningText?.setWarningVisible(false)
            }
            warningTogglePreference?.setChecked(value)
            refreshCommitButton()
        } else if (preference == limitSwitchPreference) {
            limitSwitchPreference?.isChecked = value
            setPreferencesEnabled(value)
            if (value) {
                limitPreference?.focusEditText()
                limitPreference?.editText?.let { editText ->
                    editText.postDelayed({
                        editText.isFocusable = true
                        editText.requestFocus()
                        activity?.window?.let { window ->
                            LogUtils.debug(TAG, "setSoftInputMode")
                            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                        }
                    }, 500)
                }

                limitPreference?.scheduleListScroll()
            }
        }
        // Returning true lets the switch keep the new value.
        return true
    }

    override fun onViewCreated(p0: View, p1: Bundle?) {
        Log.d(TAG, "onViewCreated")
        super.onViewCreated(p0, p1)
        val appBar = p0.findViewById<AppBarLayout>(R.id.appbar_layout)
        // The inflated layout must contain R.id.appbar_layout, otherwise the !! throws.
        appBar!!.setVisibility(View.GONE)
        initPreferences(p0)
    }

    private fun onEditTextClick(view: View) {
    }

    /**
     * 根据用户输入的数据流量上限和数据流量触发预警阈值，若出现输入值违背限制规则，实时进行文本提醒.
     *
     * @return 1. true, 当前输入值合法, 无异常; 2. false, 当前输入值不合法，根据具体原因给出提示
     */
    fun checkInputValueValidity(): Boolean {
        val dataLimitValid: Boolean
        val limitBound = limitPreference?.isViewBound() ?: false
        val limitBytesF: Float = if (limitBound) {
            limitPreference?.getValueInBytes() ?: -1F
        } else {
            limitModel?.getDataLimit()?.toFloat() ?: -1F
        }
        LogUtils.debug(TAG, "checkInputValueValidity--mDataLimitInputPreference was initialize finish=$limitBound")
        // With no usable limit it returns false before touching either warning row.
        if (limitBytesF == -1F) {
            return false
        }
        // The limit is written to the model on every call that gets this far, whatever the
        // validation below decides.
        limitModel?.setLimitBytes(limitBytesF.toLong())

        val warningBound = warningPreference?.isViewBound() ?: false
        LogUtils.debug(TAG, "checkInputValueValidity--mDataWarningInputPreference was initialize finish=$warningBound")
        // The warning value is stored in the model only when its view is bound; otherwise the
        // stored remaining value is reused for the check.
        val remainF: Float = if (warningBound) {
            val remain = warningPreference?.getValueInBytes() ?: -1F
            limitModel?.setWarningLimit(remain.toLong())
            remain
        } else {
            limitModel?.getRemaining()?.toFloat() ?: -1F
        }

        LogUtils.debug(TAG, "checkInputValueValidity bytes:$limitBytesF")
        // Codes 19, 17, 20 and 21 each select an error tip, with 19 adding the formatted getUsage
        // amount; any other code, including null from a missing model, counts as valid.
        val warningState = limitModel?.getWarningState(limitBytesF, remainF)
        LogUtils.debug(TAG, "checkInputValueValidity state:$warningState")
        val errorMessage: String
        when (warningState) {
            19 -> {
                dataLimitValid = false
                errorMessage = getString(R.string.data_limit_used_tip) + " " + DataUsageUtils.formatDataUsage(activity, limitModel?.getUsage() ?: 0L)
            }

            17 -> {
                dataLimitValid = false
                errorMessage = getString(R.string.data_limit_invalid_tip)
            }

            20 -> {
                dataLimitValid = false
                errorMessage = getString(R.string.data_warning_exceed_tip)
            }

            21 -> {
                dataLimitValid = false
                errorMessage = getString(R.string.data_warning_conflict_tip)
            }

            else -> {
                errorMessage = ""
                dataLimitValid = true
            }
        }

        limitPreference?.onValidityChanged(dataLimitValid)
        limitWarningText?.apply {
            setWarningVisible(!dataLimitValid)
            setWarningText(errorMessage)
        }
        LogUtils.debug(TAG, "checkInputValueValidity dataLimitValid:$dataLimitValid")

        // summary receives the warning bytes and usage the limit bytes; the result is true only
        // when both the limit and the warning checks pass.
        val dataWarningValid = checkDataWarningValid(remainF, limitBytesF, errorMessage)
        return dataLimitValid && dataWarningValid
    }

    companion object {
        private const val TAG = "datausage_DataLimitPreferenceFragment"
    }
}
