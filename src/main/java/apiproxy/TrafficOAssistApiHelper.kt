/*
 * Bridges OAssistService.ApiInfo requests to the data-usage app. matchApi builds an ApiInfo whose
 * params list holds the API name, and callApi reads that name back from params[0] to pick a
 * handler. Each answer is produced as a Callable on the executor, so callers always get a Future.
 * For jump_to_data_saver, the handler checks the user, posts the Data Saver page launch and
 * answers at once; every other request gets a fixed default response.
 */
package apiproxy

import android.content.Intent
import android.os.UserHandle
import app.datausage.CommonUtils
import app.datausage.DataUsageSettings
import app.datausage.ExecutorProvider
import app.datausage.LogUtils
import com.android.settings.core.SubSettingLauncher
import com.android.settingslib.utils.ThreadUtils
import com.oplus.pantanal.oassist.service.OAssistService
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.view.datasaver.OplusDataSaverSummary
import oassist.ApiRequest
import oassist.ApiResponse
import java.lang.reflect.Method
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future

class TrafficOAssistApiHelper {

    /**
     * Every response, default ones included, is built on this executor and never on the caller's
     * thread.
     */
    private val executor: ExecutorService = ExecutorProvider.getExecutor()

    fun callApi(api: OAssistService.ApiInfo): Future<ApiResponse> {
        val args = api.params
        // An empty params list or a non-String first element falls back to the default response
        // instead of failing on the cast below.
        if (args.isEmpty() || args[0] !is String) {
            return submitDefault()
        }
        val apiName = args[0] as String
        LogUtils.debug(TAG, "callApi, ${LogUtils.maskText(apiName)}")
        return when (apiName) {
            API_JUMP_TO_DATA_SAVER -> submitJumpToDataSaver()
            else -> submitDefault()
        }
    }

    // Looked up by name in matchApi; intentionally empty.
    fun e() {
    }

    fun matchApi(apiName: String, params: List<Any>): OAssistService.ApiInfo? {
        LogUtils.debug(TAG, "matchApi, ${LogUtils.maskText(apiName)}")
        return when (apiName) {
            API_JUMP_TO_DATA_SAVER -> {
                // e() does nothing; the name that callApi dispatches on travels in defaultList as
                // params[0].
                val method: Method = TrafficOAssistApiHelper::class.java.getDeclaredMethod("e")
                val clazz: Class<TrafficOAssistApiHelper> = TrafficOAssistApiHelper::class.java
                val defaultList = listOf(apiName)
                OAssistService.ApiInfo(clazz, method, defaultList)
            }
            else -> null
        }
    }

    private fun jumpToDataSaver(): ApiResponse {
        // Only the owner user is served; any other user gets code -11 with an empty message, and
        // no page is opened.
        if (UserHandle.myUserId() != UserHandle.USER_OWNER) {
            LogUtils.debug(TAG, "jumpToDataSaver, not user owner.")
            return createResponse(-11, "")
        }
        // The launch is posted to the main thread and not awaited, so code 0 and the tip text are
        // returned before the activity starts.
        ThreadUtils.postOnMainThread(this::openDataSaverPage)
        val context = DataUsageSettings.getAppContext()
        return createResponse(0, context.getString(R.string.jump_to_data_saver_tip))
    }

    private fun submitJumpToDataSaver(): Future<ApiResponse> {
        return executor.submit(Callable { jumpToDataSaver() })
    }

    private fun openDataSaverPage() {
        val context = DataUsageSettings.getAppContext()
        val intent = SubSettingLauncher(context).setDestination(OplusDataSaverSummary::class.java.getName()).setSourceMetricsCategory(0).toIntent()
        // The Intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK together with it clears any task the page would join.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        CommonUtils.startActivitySafely(context, intent)
    }

    private fun createDefaultResponse(): ApiResponse {
        val builder = ApiRequest.Builder()
        return ApiResponse(ApiRequest(builder), 102)
    }

    private fun submitDefault(): Future<ApiResponse> {
        return executor.submit(Callable { createDefaultResponse() })
    }

    private fun createResponse(code: Int, message: String): ApiResponse {
        return ApiResponse(ApiRequest(ApiRequest.Builder(message)), code)
    }

    companion object {
        private const val TAG = "Traffic_OAssist_TrafficOAssistApiHelper"
        private const val API_JUMP_TO_DATA_SAVER = "jump_to_data_saver"
    }
}
