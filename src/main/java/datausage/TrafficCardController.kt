/*
 * Keeps the text, visibility and launch URI for one traffic card, filled from a JSON config that a
 * content provider returns. `updateCardAsync` runs `updateHighDataSimCardConfiguration` on the
 * main dispatcher. That call either clears the state when a metadata flag is missing or fetches
 * the JSON and passes it to `parseTrafficCardConfigs`. All state sits in companion fields shared
 * by every caller, and `configChanged` decides afterwards whether the list updater is told to
 * refresh.
 */
package datausage

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.datausage.AppResources
import app.datausage.CommonUtils
import app.datausage.LogUtils
import app.datausage.SysFeatureUtils
import com.oplus.trafficmonitor.view.summary.DataUsageControlController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException

class TrafficCardController private constructor() {
    companion object {
        private const val TAG = "datausage_TrafficCardController"
        private var cardVisible = false
        private var openUrl: String? = null
        private var instance2: TrafficCardController? = null
        private var cardText = ""
        /**
         * Starts true, so the first `updateCardAsync` refreshes the list even if the update
         * returns early.
         */
        private var configChanged = true
            fun getInstance(): TrafficCardController {
                return instance2 ?: synchronized(this) {
                    TrafficCardController().also { instance2 = it }
                }
            }
    }

    private fun resetState() { cardVisible = false; openUrl = null; cardText = "" }
    fun getCardText(): String { return cardText }
    /**
     * True only when the cached Google-services flag is false and the config marked the card
     * visible.
     */
    fun shouldShowTrafficCard(): Boolean { return !(SysFeatureUtils.getCachedGoogleServices()) && cardVisible }

    fun launchTrafficCard(context: Context) {
        try {
            // Failures while parsing or starting are caught below and only logged.
            val intent = Intent.parseUri(openUrl, Intent.URI_INTENT_SCHEME)
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With action VIEW and category BROWSABLE forced, and component and selector cleared,
            // the URI's explicit target is dropped and the system resolves the intent.
            intent.component = null
            intent.selector = null
            // Masks out every URI-permission grant flag the parsed URI carried.
            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
            CommonUtils.startActivitySafely(context, intent)
        } catch (t: Throwable) {
            LogUtils.error(TAG, "launchTrafficCard" + t.message)
        }
    }

    private fun parseTrafficCardConfigs(trafficCardConfig: String) {
        LogUtils.debug(TAG, "parseTrafficCardConfigs")
        try {
            val array = JSONArray(trafficCardConfig)

            var i = 0
            val length = array.length()
            while (i < length) {
                val jsonObject = array.getJSONObject(i)
                // Only type-3 entries are read, and each one resets `configChanged`, so the last
                // one decides. Example: with two type-3 entries, the first differs and sets true,
                // then the second equals the new state and sets false.
                if (jsonObject.getInt("type") == 3) {
                    val text = jsonObject.getString("text")
                    // `toBoolean` yields true only for "true", ignoring case.
                    val visible = jsonObject.getString("isVisiable").toBoolean()
                    val url = jsonObject.getString("openUrl")

                    if (text != cardText || visible != cardVisible || url != openUrl) {
                        configChanged = true
                        cardText = text
                        cardVisible = visible
                        openUrl = url
                    } else {
                        configChanged = false
                    }
                }
                i++
            }
        } catch (jSONException: JSONException) {
            LogUtils.error(TAG, "parseTrafficCardConfigs Exception")
        }
    }

    fun updateCardAsync(
        coroutineScope: CoroutineScope,
        context: Context,
        phoneId: Int,
        listUpdater: DataUsageControlController.ControlListUpdater?
    ) {
        coroutineScope.launch(Dispatchers.Default) {
            // Waits for the main-thread update so that `configChanged` is read after it.
            withContext(Dispatchers.Main) { updateHighDataSimCardConfiguration(context, phoneId) }
            if (configChanged) {
                // Tells the updater whether `getCardNumber()` is above zero.
                listUpdater?.updateControlDataOnMainThread(CommonUtils.getCardNumber() > 0)
            }
        }
    }

    fun updateHighDataSimCardConfiguration(context: Context, phoneId: Int) {

        // Leaves the card state and `configChanged` untouched.
        if (SysFeatureUtils.getCachedGoogleServices() || phoneId == 0) {
            LogUtils.debug(TAG, " exp or on card, not update")
            return
        }

        LogUtils.debug(TAG, "updateHighDataSimCardConfiguration")
        if (!SysFeatureUtils.hasMetaDataValue(
                context, AppResources.getTitle(),
                "basewallet_traffic_card_support", "true"
            )
        ) {
            LogUtils.debug(TAG, "updateHighDataSimCardConfiguration not support, return")
            // Resets only when something is set, so a repeated unsupported call does not mark
            // another change.
            if (cardVisible || openUrl != null || cardText != "") {
                configChanged = true
                resetState()
            }
            return
        }

        try {
            // `use` closes the client after the call. A null client or a missing result is logged
            // or skipped, which keeps the previous state and `configChanged`.
            context.contentResolver
                .acquireUnstableContentProviderClient(Uri.parse(AppResources.getSubtitle()))
                ?.also { provider ->
                    provider.use {
                        val jsonStr = provider.call("getTrafficCardConfig", "", null)
                            ?.getString("trafficCardConfig")
                        LogUtils.debug(TAG, "trafficCardConfig =  " + jsonStr)
                        jsonStr?.let { parseTrafficCardConfigs(it) }
                    }
                } ?: LogUtils.debug(TAG, "acquireUnstableContentProviderClient is null")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "err:  " + t.message)
        }
    }

}
