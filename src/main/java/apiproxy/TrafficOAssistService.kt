package apiproxy

import com.oplus.pantanal.oassist.service.OAssistService
import oassist.ApiResponse
import java.util.concurrent.Future

/** The app's OAssist service: hands the assistant's matchApi and callApi to the helper. */
class TrafficOAssistService : OAssistService() {
    private val helper = TrafficOAssistApiHelper()

    override fun matchApi(apiName: String, params: List<Any>): ApiInfo? = helper.matchApi(apiName, params)

    override fun callApi(api: ApiInfo): Future<ApiResponse> = helper.callApi(api)
}
