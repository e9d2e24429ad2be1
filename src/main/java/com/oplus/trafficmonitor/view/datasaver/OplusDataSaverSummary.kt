/*
 * Runs a data saver settings page around a loading switch. A tap starts loading, and
 * onStartLoading either turns data saver off directly or, when turning it on, asks for
 * confirmation in a modal dialog. onPreferenceChange returns isDataSaverEnableChanged for the
 * switch, so the switch's own toggle is accepted only after one of those paths has set the flag.
 * The backend's onDataSaverChanged callback then syncs the switch, closes the dialog and stops
 * loading. Enabling in family child mode also allowlists family apps on an IO coroutine.
 */
package com.oplus.trafficmonitor.view.datasaver

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import app.datausage.CommonUtils
import app.datausage.DataUsageSettings
import app.datausage.LogUtils
import app.datausage.SysFeatureUtils
import com.android.settings.datausage.DataSaverSummary
import com.coui.appcompat.couiswitch.COUISwitch
import com.coui.appcompat.dialog.COUIAlertDialogBuilder
import com.coui.appcompat.preference.COUISwitchLoadingPreference
import com.oplus.trafficmonitor.R as AppResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OplusDataSaverSummary : DataSaverSummary(), Preference.OnPreferenceChangeListener {
    private var isDataSaverEnableChanged: Boolean = false
    private var promptDialog: AlertDialog? = null
    private var switchPreference: COUISwitchLoadingPreference? = null

    /**
     * Acts only in family child mode. For each family package it resolves the uid and adds it to
     * the backend allowlist unless it is already denylisted.
     */
    private fun handleFamilyGuardAppsWhenDataSaverEnabled() {
        if (!DataUsageSettings.isFamilyChild()) {
            LogUtils.debug(TAG, "handleFamilyGuardAppsWhenDataSaverEnabled: not family child mode")
            return
        }

        LogUtils.debug(TAG, "handleFamilyGuardAppsWhenDataSaverEnabled: family child mode detected")
        
        lifecycleScope.launch(Dispatchers.IO) {
            // Read on the IO thread after launch; if the fragment has no context by then, nothing
            // is done.
            val context = context
            if (context == null) {
                LogUtils.error(TAG, "handleFamilyGuardAppsWhenDataSaverEnabled: context is null")
                return@launch
            }
            val packageManager = context.packageManager

            val backend = mDataSaverBackend
            DataUsageSettings.getFamilyAppPackages().forEach { packageName ->
                runCatching {
                    val uid = packageManager.getPackageInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    ).applicationInfo?.uid

                    if (uid == null) {
                        LogUtils.warn(
                            TAG,
                            "handleFamilyGuardAppsWhenDataSaverEnabled: uid is null for package $packageName"
                        )
                        return@forEach
                    }
                    if(!backend.isDenylisted( uid)) {
                        backend.setIsAllowlisted(uid, packageName, true, false)
                    }

                }.onFailure { e ->
                    LogUtils.error(
                        TAG,
                        "handleFamilyGuardAppsWhenDataSaverEnabled: $e"
                    )
                }
            }
        }
    }

    private fun setSwitchSound(enabled: Boolean) {
        val switch = switchPreference?.switch
        // Only a COUISwitch has this sound setting; any other switch type is left untouched.
        if (switch is COUISwitch) {
            LogUtils.debug(TAG, "setColorSwitchLoadingPlaySound, enable = $enabled")
            switch.setShouldPlaySound(enabled)
        }
    }

    /**
     * Both buttons silence the switch and stop loading. Cancel clears the flag, so
     * onPreferenceChange rejects the switch change. Confirm enables data saver and sets the flag
     * to true.
     */
    private fun showPromptDialog() {
        val builder = COUIAlertDialogBuilder(requireActivity())
        builder.setTitle(AppResources.string.data_saver_prompt_title)
        builder.setMessage(AppResources.string.data_saver_prompt_message)
        builder.setNegativeButton(AppResources.string.data_saver_prompt_cancel) { _, _ ->
            LogUtils.debug(TAG, "showPromptDialog, NegativeButton")
            setSwitchSound(false)
            this.onExtraInfoUpdated()
            isDataSaverEnableChanged = false
            stopLoading2()
        }
        builder.setPositiveButton(AppResources.string.data_saver_prompt_confirm) { _, _ ->
            LogUtils.debug(TAG, "showPromptDialog, PositiveButton")
            setSwitchSound(false)
            mDataSaverBackend.setDataSaverEnabled(true)
            isDataSaverEnableChanged = true
            handleFamilyGuardAppsWhenDataSaverEnabled()
            stopLoading2()
        }
        // The dialog cannot be closed by back, outside touch, or the home and menu keys. It ends
        // through a button, or through a dismiss from onDataSaverChanged or onDestroy.
        builder.setCancelable(false)
        promptDialog = builder.show()
        promptDialog?.setCanceledOnTouchOutside(false)
        CommonUtils.disableHomeMenuKey(promptDialog)
    }

    private fun stopLoading2() {
        if (switchPreference != null) {
            LogUtils.debug(TAG, "stopLoading:")
            val switch = switchPreference?.switch
            if (switch is COUISwitch) {
                switch.stopLoading()
            }
        }
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        promptDialog = null
        // Relies on switchPreference having been found in onCreate, which runs earlier; if it was
        // not found, no listeners are attached.
        switchPreference?.onPreferenceChangeListener = this
        switchPreference?.setOnLoadingStateChangedListener(object : COUISwitch.OnLoadingStateChangedListener {
            override fun onStartLoading() {
                LogUtils.debug(TAG, "onStartLoading, mDataSaverEnable.isChecked()= ${switchPreference?.isChecked}")
                // A checked switch means the user is turning data saver off. No prompt is shown,
                // the flag is set before the backend change, and loading stops at once.
                if (switchPreference?.isChecked == true) {
                    isDataSaverEnableChanged = true
                    mDataSaverBackend.setDataSaverEnabled(false)
                    stopLoading2()
                } else {
                    val activity = activity
                    // No dialog is shown once the activity is gone or finishing.
                    if (activity != null && !activity.isFinishing) {
                        showPromptDialog()
                    }
                }
            }

            override fun onStopLoading() {
                LogUtils.debug(TAG, "onStopLoading,")
            }
        })
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        LogUtils.debug(TAG, "updateLayoutWhileConfigChange")
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        DataUsageSettings.setTransparentStatusBar(activity)
        switchPreference = findPreference(
            "data_saver_enable"
        )
        // When data saver is barred by the system feature or by the setting, it is turned off if
        // it is on, and the switch is disabled.
        if (SysFeatureUtils.isDisableDataSaverEnabled() ||
            DataUsageSettings.isDataSavingDisabled()) {
            val isDataSaverEnable = mDataSaverBackend.isDataSaverEnabled
            if (isDataSaverEnable) {
                isDataSaverEnableChanged = true
                mDataSaverBackend.setDataSaverEnabled(false)
                stopLoading2()
            }
            switchPreference?.isEnabled = false
        }
    }

    override fun onCreateRecyclerView(layoutInflater: LayoutInflater, viewGroup: ViewGroup, bundle: Bundle?): RecyclerView {
        val onCreateRecyclerView = super.onCreateRecyclerView(layoutInflater, viewGroup, bundle)
        // With no item animator, rows update in place when the switch state changes.
        onCreateRecyclerView.itemAnimator = null
        return onCreateRecyclerView
    }

    override fun onDataSaverChanged(isDataSaving: Boolean) {
        super.onDataSaverChanged(isDataSaving)
        LogUtils.debug(TAG, "onDataSaverChanged, isDataSaving = $isDataSaving")
        mDataUsageBridge.resume(true)
        // The switch follows the real backend state, a pending prompt is closed and loading stops.
        // The unrestricted-access entry is enabled only while data saver is on.
        switchPreference?.isChecked = isDataSaving
        promptDialog?.dismiss()
        stopLoading2()
        mUnrestrictedAccess.isEnabled = isDataSaving
    }

    override fun onDestroy() {
        super.onDestroy()
        mDataUsageBridge.destory()
        promptDialog?.dismiss()
        LogUtils.debug(TAG, "onDestroy")
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        LogUtils.debug(TAG, "onPreferenceChange: newValue = $newValue" +
                ",mIsDataSaverEnableChanged = $isDataSaverEnableChanged")
        // The flag is read before it may be cleared. A change to false is accepted when the flag
        // was set, and it resets the flag; a change to true leaves the flag set. Any other
        // preference is always accepted.
        val isChangeAllowed = isDataSaverEnableChanged
        if (!(newValue as Boolean)) {
            isDataSaverEnableChanged = false
        }
        return if (preference === switchPreference) isChangeAllowed else true
    }

    override fun onResume() {
        super.onResume()
        // Resyncs the switch with the backend, so a change made while the page was paused shows
        // up.
        switchPreference?.isChecked = mDataSaverBackend.isDataSaverEnabled
    }

    companion object {
        private const val TAG = "datausage_OplusDataSaverSummary"
    }
}
