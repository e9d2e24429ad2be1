/*
 * Calls a customize security manager class, looked up by name at runtime through MethodInvoker, to
 * read one app's network state and to push a JSON list of network states. Each public call first
 * gets the manager through its static getInstance(Context). If that step or the call itself fails,
 * the error is logged; the read then yields false and the write does nothing.
 */
package app.datausage

import android.content.Context

object ReflectionUtils {

    private const val CUSTOMIZE_SECURITY_MANAGER_CLASS_NAME = "android.os.customize.OplusCustomizeSecurityManager"

    /** 获取全局安全服务控制管理器 */
    @JvmStatic
    private fun getSecurityManager(context: Context): Any? {
        return kotlin.runCatching {
            MethodInvoker.invoke(
                null, CUSTOMIZE_SECURITY_MANAGER_CLASS_NAME, "getInstance",
                arrayOf<Class<*>>(Context::class.java), arrayOf(context))
        }.onFailure {
            LogUtils.errorThrowable("ReflectionUtils", "Failed to get security manager instance", it)
        }.getOrNull()
    }

    /** 获取单个应用的联网状态 */
    @JvmStatic
    fun getAppNetworkState(context: Context?, uid: Int): Boolean {
        if (context == null) {
            LogUtils.error("ReflectionUtils", "Context is null")
            return false
        }
        // False comes back when context is null, when no manager is obtained, or when the call or
        // the Boolean cast throws, so a false result cannot be told apart from a real false state.
        return getSecurityManager(context)?.let { securityManager ->
            kotlin.runCatching {
                MethodInvoker.invoke(
                    securityManager, CUSTOMIZE_SECURITY_MANAGER_CLASS_NAME,
                    "getAppNetworkState",
                    arrayOf<Class<*>>(Integer.TYPE), arrayOf(uid)) as Boolean
            }.onFailure {
                LogUtils.error("ReflectionUtils", "Failed to load single network state ${it.message}")
            }.getOrDefault(false)
        } ?: false
    }

    /** 更新联网状态数据 */
    @JvmStatic
    fun setAppNetworkStateList(context: Context?, jsonData: String?) {
        if (context == null || jsonData == null) {
            LogUtils.error("ReflectionUtils", "Context or jsonData is null")
            return
        }
        // A missing manager skips the update, leaving only the error already logged by
        // getSecurityManager.
        getSecurityManager(context)?.let { securityManager ->
            kotlin.runCatching {
                MethodInvoker.invoke(
                    securityManager, CUSTOMIZE_SECURITY_MANAGER_CLASS_NAME,
                    "setAppNetworkStateList",
                    arrayOf<Class<*>>(String::class.java), arrayOf(jsonData))
            }.onFailure {
                LogUtils.errorThrowable("ReflectionUtils", "Failed to update network state", it)
            }
        }
    }

}
