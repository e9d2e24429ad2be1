/*
 * Collects shared helpers for the data usage screens: SIM and subscription lookups, package and
 * uid resolution, per-SIM warning and limit values kept in shared preferences, activity launches
 * that report failure as false instead of throwing, window inset handling and drawable scaling.
 * Many methods accept a nullable Context and return a sentinel such as false, null, -1, -1000 or
 * an empty string when it is missing. The object keeps mutable state in its fields: the SIM count
 * from getCardNumber, per-uid flags in uidStates, the last user id checked by isMultiSystemUser,
 * and display names from getSubscriptionDisplayName. Paired preference methods, such as
 * setNotRemindStatus with clearNotRemindStatus or setDataWarningValue with getDataWarningValue,
 * only see each other's writes because they share file names and keys.
 */
package app.datausage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.StatusBarManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkTemplate
import android.os.Build
import android.os.SystemProperties
import android.os.UserHandle
import android.telephony.OplusOSTelephonyManager
import android.telephony.OplusTelephonyManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.ImageView

import androidx.core.view.WindowInsetsCompat

import app.traffic.pco.ExpOperatorManager

import com.android.settings.datausage.DataUsageUtils
import com.coui.appcompat.contextutil.COUIContextUtil
import com.oplus.multiuser.OplusMultiUserManager
import com.oplus.trafficmonitor.CustomTrafficSetting
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.TrafficMonitorApplication

import theme.ColorAttrs

import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

object CommonUtils {
    @SuppressLint("StaticFieldLeak")
    private var displayName1: CharSequence? = ""
    @SuppressLint("StaticFieldLeak")
    private var displayName2: CharSequence? = ""

    /**
     * SIM count last written by getCardNumber and exposed through cachedCardNumber. It stays 0
     * until getCardNumber has run once.
     */
    private var cardNumber: Int = 0
    /**
     * Lookup table for bytesToHex. Indexes 0 to 15 map to lowercase hex digits, so all output is
     * lowercase.
     */
    private val hexDigits = "0123456789abcdef".toCharArray()
    /**
     * 获取 Google Play 服务相关包名列表。
     * 包括：
     * - com.google.android.gms（Google Play 服务核心）
     * - com.google.android.gsf（Google 服务框架）
     * - com.android.vending（Google Play 商店）
     */
    private val gmsPackages = arrayOf(
        "com.google.android.gms",
        "com.google.android.gsf",
        "com.android.vending"
    )

    /** 需要允许使用WLAN网络的app包名列表*/
    private val keepWifiPackages: List<String> = listOf(
        "com.oplus.ota",
    )


    /**
     * Single-entry cache for isMultiSystemUser. The starting value of -1 matches no non-negative
     * user id, so the first real query always asks the manager.
     */
    private var lastUserId = -1
    private var isMultiSystemUser = false

    /**
     * Tri-state flag per uid. setUidState stores 1 or 0, and getUidState returns -1 for any uid
     * that was never set or was cleared by clearUidStates. The concurrent map accepts reads and
     * writes from several threads without an external lock.
     */
    private val uidStates = ConcurrentHashMap<Int, Int>()

    /**
     * Returns the cached count without querying the subscription manager. Call getCardNumber to
     * get a fresh value.
     */
    val cachedCardNumber: Int
        get() = cardNumber

    @JvmStatic
    fun getSubId(slotIndex: Int): Int {
        // Only the first subscription id for the slot is used. A null or empty array, or a first
        // id of 0 or below, yields -1. Example: ids [3] return 3, while [] or [0] return -1.
        val subIds = SubscriptionManager.getSubId(slotIndex)
        val subId =
            if (subIds != null && subIds.isNotEmpty() && subIds[0] > 0) {
                subIds[0]
            } else {
                -1
            }
        LogUtils.debug("datausage_CommonUtils", "getSubId subId=$subId")
        return subId
    }
    /**
     * Builds a Date from today's year, month and day with the time fields left at zero. The result
     * is local midnight of the current day, in epoch milliseconds.
     */
    private fun getTodayStartMillis(): Long {
        val todayStartDate = Date()
        val todayStart = Date(todayStartDate.year, todayStartDate.month, todayStartDate.date).time
        LogUtils.debug("datausage_CommonUtils", "todayStart:$todayStart")
        return todayStart
    }

    /**
     * Renders the drawable at its intrinsic size through drawableToBitmap, then scales it with a
     * filtered matrix to exactly width by height. Example: a 48x48 drawable scaled to 24x36 uses
     * factors 0.5 and 0.75. A drawable that reports no intrinsic size (0, or -1 as colour
     * drawables do) gets null, because a bitmap of that size cannot be created.
     */
    @JvmStatic
    fun scaleDrawable(drawable: Drawable, width: Int, height: Int): BitmapDrawable? {
        val originalWidth = drawable.intrinsicWidth
        val originalHeight = drawable.intrinsicHeight

        if (originalWidth > 0 && originalHeight > 0) {
            val originalBitmap = drawableToBitmap(drawable)

            val matrix = Matrix()
            val scaleWidth = width.toFloat() / originalWidth.toFloat()
            val scaleHeight = height.toFloat() / originalHeight.toFloat()
            matrix.postScale(scaleWidth, scaleHeight)

            val scaledBitmap = Bitmap.createBitmap(
                originalBitmap,
                0,
                0,
                originalWidth,
                originalHeight,
                matrix,
                true
            )

            originalBitmap.recycle()

            return BitmapDrawable(scaledBitmap)
        } else {
            LogUtils.error("datausage_CommonUtils", "Invalid drawable dimensions: width=$originalWidth, height=$originalHeight")
            return null
        }
    }
    /**
     * 判断是否为需要屏蔽的 GMS 包名。
     *
     * 当前逻辑：
     * 1. 读取组件 meta-data 中的 `IgnoreGmsUserSet` 开关；
     * 2. 若未开启 GMS 支持（`SysFeatureUtils.getCachedGoogleServices() == false`）且该开关为 true，包名属于 [gmsPackages] 时返回 true；
     * 3. 其余情况一律返回 false（不拦截）。
     */
    @JvmStatic
    fun isIgnoredGmsPackage(packageName: String?): Boolean {
        // The meta-data switch is read again on every call and is not cached. A null packageName
        // never matches gmsPackages, so null always yields false.
        val feature = SysFeatureUtils.hasMetaDataValue(TrafficMonitorApplication.context, AppResources.getShortLabel(), "IgnoreGmsUserSet", "true")
        return (!SysFeatureUtils.getCachedGoogleServices() && feature
                && gmsPackages.contains(packageName))
    }
    /**
     * 判断是否为需要保持WLAN连接(即使开启了省流量模式也不限制)的应用程序。
     * @param pkgName 应用程序的包名。
     * @return 如果是需要保持WLAN连接的应用程序，则返回true；否则返回false。
     */
    @JvmStatic
    fun isKeepWifiPackage(pkgName: String?): Boolean {
        // Null and empty names are rejected before the exact, case-sensitive lookup in
        // keepWifiPackages.
        if (pkgName.isNullOrEmpty()) {
            return false
        }
        return keepWifiPackages.contains(pkgName)
    }
    @JvmStatic
    fun isKeepWifiAppByPackageInfo(context: Context?, packageInfo: PackageInfo?): Boolean {
        if (context == null || packageInfo == null) {
            LogUtils.debug("datausage_CommonUtils", "isKeepWifiAppByPackageInfo: context or packageInfo is null")
            return false
        }

        // The package's own name is not checked. Its uid is resolved back to package names, so for
        // a shared uid the answer depends on which package the manager lists first.
        val appInfo = packageInfo.applicationInfo
        if (appInfo == null) {
            return false
        }

        val uid = appInfo.uid
        // Uids of 0 or below are rejected, and this includes the root uid.
        if (uid <= 0) {
            LogUtils.debug("datausage_CommonUtils", "isKeepWifiAppByPackageInfo: invalid uid=$uid")
            return false
        }

        val packages = context.packageManager.getPackagesForUid(uid)
        if (packages.isNullOrEmpty()) {
            LogUtils.debug("datausage_CommonUtils", "isKeepWifiAppByPackageInfo: no packages found for uid=$uid")
            return false
        }

        /** 只取第一个包名即可*/
        return isKeepWifiPackage(packages[0])
    }
    @JvmStatic
    fun isKeepWifiAppByUid(context: Context?, uid: Int): Boolean {
        // Performs the same lookup as isKeepWifiAppByPackageInfo, starting directly from a uid. A
        // null context or a uid of 0 or below returns false without calling the package manager.
        if (context == null || uid <= 0) {
            LogUtils.debug("datausage_CommonUtils", "isKeepWifiAppByUid: context is null or invalid uid=$uid")
            return false
        }

        val packages = context.packageManager.getPackagesForUid(uid)
        if (packages.isNullOrEmpty()) {
            LogUtils.debug("datausage_CommonUtils", "isKeepWifiAppByUid: no packages found for uid=$uid")
            return false
        }

        /** 只取第一个包名即可*/
        return isKeepWifiPackage(packages[0])
    }
    @JvmStatic
    fun isMobileNetworkTemplate(template: NetworkTemplate?): Boolean {
        if (template == null) {
            LogUtils.debug("datausage_CommonUtils", "NetworkTemplate is null")
            return false
        }

        // Only the match rule is inspected, so any mobile or carrier template counts, whatever its
        // subscriber or other fields hold.
        val matchRule = template.matchRule
        LogUtils.debug("datausage_CommonUtils", "matchRule = $matchRule")

        if (matchRule == NetworkTemplate.MATCH_MOBILE || matchRule == NetworkTemplate.MATCH_CARRIER) {
            return true
        }

        return false
    }
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean {
        // Uses the smallest width in dp, which does not change with rotation. A value of 480
        // counts as large; 479 does not.
        return context.resources.configuration.smallestScreenWidthDp >= 480
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false

        // A missing service, no active network or missing capabilities each return false early,
        // before any capability test.
        val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?: return false

        // 获取当前活动的网络（可能是 Wi-Fi、蜂窝网络等）
        val activeNetwork = cm.activeNetwork ?: return false

        // 获取该网络的能力详情
        val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false

        // 判断网络是否有基本联网能力
        val hasInternetCapability = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        // 判断是否通过系统验证（防止假连接/劫持）
        val isValidated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        LogUtils.debug("datausage_CommonUtils",
            "isNetworkAvailable: hasInternet=$hasInternetCapability, isValidated=$isValidated")

        // 仅当同时满足“有互联网能力”和“验证通过”时，才认为网络真正可用
        return hasInternetCapability && isValidated
    }
    @JvmStatic
    fun isSimDataAvailable(): Boolean {
        // 检查SIM卡数量是否大于0，未开启 GMS 服务，钱包链接不为空，且不是虚拟通信设备
        return (getCardNumber() > 0
                && !SysFeatureUtils.getCachedGoogleServices()
                && !SysFeatureUtils.getWalletUri().isNullOrEmpty()
                && !SysFeatureUtils.getWalletH5Uri().isNullOrEmpty()
                && !isVirtualCommDevice()
                )
    }
    /**
     * 是否平板
     */
    @JvmStatic
    fun isTabletDevice(): Boolean {
        // Uses a substring match on the build characteristics property. A value that lists several
        // traits separated by commas still counts if one of them contains "tablet".
        @SuppressLint("PrivateApi") val isOlsoPad = SystemProperties.get("ro.build.characteristics")
        LogUtils.debug("datausage_CommonUtils", "isOlsoPad=$isOlsoPad")
        return isOlsoPad.contains("tablet")
    }
    @JvmStatic
    private fun isNotRemindSelected(@SuppressLint("UseKtx") context: Context?, packageName: String?): Boolean {
        // Reads the boolean that setNotRemindStatus writes under the package-name key. A null
        // context, an empty name or a missing entry gives false.
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        val sharedPreferences =
            context?.getSharedPreferences(
                "app_user_selected_not_remind_status",
                Context.MODE_MULTI_PROCESS
            )
        return sharedPreferences?.getBoolean(packageName, false)?:false
    }
    @JvmStatic
    fun isVirtualCommDevice(): Boolean {
        // Creates a new telephony manager on every call. The value comes from
        // FieldReader.readField under the given name, and null returns false. Otherwise the value
        // is cast to Int, which throws for any other type, and only 2 counts as a virtual
        // communication device.
        val otm = OplusTelephonyManager(TrafficMonitorApplication.context)

        val getVirtualcommDeviceType = FieldReader.readField(otm, "getVirtualcommDeviceType") ?: return false
        val getVirtualcommDeviceTypeResult = getVirtualcommDeviceType as Int
        LogUtils.debug("datausage_CommonUtils", "isVirtualCommDeviceConsumer type=$getVirtualcommDeviceTypeResult")
        return getVirtualcommDeviceTypeResult == 2
    }
    @JvmStatic
    fun isTabletWithoutMobileData(): Boolean {
        // True only for a tablet that reports no mobile data; a device that is not a tablet always
        // gets false.
        if (isTabletDevice() && !DataUsageUtils.hasMobileData(TrafficMonitorApplication.context)) {
            return true
        }
        return false
    }
    /**
     * 设置为竖屏，或跟随用户设置
     */
    @JvmStatic
    fun setPortraitOrientation(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The folding mode comes from DataUsageSettings and is compared with the portrait
        // orientation constant. Rotation is left to the user when fold remapping is not disabled
        // and either the mode is portrait or the device is a tablet. In every other case the
        // activity is locked to portrait.
        val mode = DataUsageSettings.getFoldingMode(activity)

        // 未禁用折叠重映射且（竖直或平板）时跟随用户设置，否则设置为竖屏
        if (!SysFeatureUtils.isFoldRemapDisplayDisabled() && (mode == Configuration.ORIENTATION_PORTRAIT || isTabletDevice())) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    /**
     *
     * 跟随用户设置，或跟随下层 Activity 的方向
     */
    @JvmStatic
    fun setLandscapeOrientation(activity: Activity?) {
        if (activity == null) {
            return
        }

        // Uses the same test as setPortraitOrientation. Only the fallback differs: it takes the
        // orientation of the activity beneath instead of forcing portrait.
        val mode = DataUsageSettings.getFoldingMode(activity)

        // 未禁用折叠重映射且（竖直或平板）时跟随用户设置，否则跟随下层 Activity 的方向
        if (!SysFeatureUtils.isFoldRemapDisplayDisabled() && (mode == Configuration.ORIENTATION_PORTRAIT || isTabletDevice())) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND
        }
    }
    /**
     * 将字节数组转换为十六进制字符串。
     *
     * @param bytes 要转换的字节数组。
     * @return 转换后的十六进制字符串。
     */
    @JvmStatic
    fun bytesToHex(bytes: ByteArray): String {
        // 创建一个字符数组，用于存储十六进制字符
        val hexChars = CharArray(bytes.size * 2)
        // 遍历字节数组
        for (index in bytes.indices) {
            // Example: byte 0x1A gives value 26, with high nibble 1 and low nibble 10, producing
            // "1a". Byte -1 gives (-1 and 0xFF) ushr 4 = 15 and -1 and 0x0F = 15, producing "ff".
            // Kotlin applies infix calls left to right, so the mask comes before the shift, and
            // this keeps negative bytes within 0 to 15.
            val value = bytes[index].toInt()
            // 获取字节的高四位，转换为十六进制字符
            val highBits = value and 0xFF ushr 4
            // 获取字节的低四位，转换为十六进制字符
            val lowBits = value and 0x0F
            // 将高四位转换为对应的十六进制字符
            hexChars[index * 2] = hexDigits[highBits]
            // 将低四位转换为对应的十六进制字符
            hexChars[index * 2 + 1] = hexDigits[lowBits]
        }
        // 将字符数组转换为字符串并返回
        return String(hexChars)
    }
    /**
     * 发送广播的安全方式封装。
     */
    @JvmStatic
    fun sendBroadcastSafely(context: Context?, intent: Intent?, receiverPermission: String?): Boolean {
        // All three arguments are required. The intent is sent as the system user, and only
        // receivers holding receiverPermission get it.
        if (intent == null || context == null || receiverPermission == null) {
            LogUtils.debug("datausage_CommonUtils", " intent or context or receiverPermission is null")
            return false
        }

        // Any exception from the send is logged and turned into false. True only means the call
        // returned, not that any receiver ran.
        return try {
            context.sendBroadcastAsUser(intent, UserHandle.SYSTEM, receiverPermission)
            true
        } catch (e: Exception) {
            LogUtils.debug("datausage_CommonUtils", e.message)
            false
        }
    }
    /**
     * 判断两个应用名是否一致（允许大小写和空格差异）
     */
    @JvmStatic
    private fun isSameAppName(target: String, current: String): Boolean {
        // 完全相同直接返回 true
        if (target == current) return true

        // 去除所有空白字符后，做忽略大小写比较
        val targetNormalized = target.replace(Regex("\\s+"), "")
        // Example: "My App" and "myapp" match once whitespace is removed and case is ignored.
        // "My-App" and "myapp" do not match, because other characters are kept.
        val currentNormalized = current.replace(Regex("\\s+"), "")
        return targetNormalized.equals(currentNormalized, ignoreCase = true)
    }
    /**
     * 清除所有uid的状态记录。
     */
    @JvmStatic
    fun clearUidStates() {
        // After clearing, getUidState returns -1 for every uid until setUidState is called again.
        uidStates.clear()
    }
    /**
     * 记录某uid的状态，true 记为 1，false 记为 0。
     * @param uid       应用的 uid
     * @param state     要记录的状态
     */
    @JvmStatic
    fun setUidState(uid: Int, state: Boolean) {
        uidStates[uid] = if (state) 1 else 0
    }

    @JvmStatic
    fun setDataWarningPercent(context: Context?, key: String?, percent: Int) {
        // The stored key is "data_warning_percent" followed by the key argument: key "sim1" is
        // stored as "data_warning_percentsim1", and a null key becomes the text "null". commit
        // writes synchronously, so the value is persisted when the method returns. A null context
        // makes every step a no-op.
        val sp = context?.getSharedPreferences("data_warning_percent_sp", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putInt("data_warning_percent" + key, percent)
        editor?.commit()
    }

    /**
     * 清除指定应用的网络控制提醒状态。
     * 包名为空时，按 uid 查找记录的包名。
     * @param context 上下文对象。
     * @param packageName 应用的包名。
     * @param uid 应用的用户ID。
     */
    @SuppressLint("UseKtx")
    @JvmStatic
    fun clearNotRemindStatus(context: Context?, packageName: String?, uid: Int) {
        LogUtils.debug("datausage_CommonUtils", "clear packageName: $packageName ,uid: $uid")
        // A negative uid returns here, before any preference is read or changed.
        if (uid < 0) {
            return
        }
        var pckName = packageName
        val sharedPreferences = context?.getSharedPreferences("app_user_selected_not_remind_status", Context.MODE_MULTI_PROCESS)
        val editor = sharedPreferences?.edit()
        // setNotRemindStatus also stores uid-to-package entries, and this is how the package is
        // recovered when only the uid is known.
        if (TextUtils.isEmpty(packageName)) {
            pckName = sharedPreferences?.getString(uid.toString(), "")
        }
        // Both the package entry and the uid mapping are removed, so a later isNotRemindSelected
        // returns false for that package.
        editor?.remove(pckName)
        editor?.remove(uid.toString())
        editor?.commit()
    }

    @JvmStatic
    fun setDataWarningValue(context: Context?, simSlot: Int, value: Long) {
        val sp = context?.getSharedPreferences("data_warning_value", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        // Stored in the "data_warning_value" file under buildSimKey; slot 1 gives
        // "key_datausage_number_sim_1". getDataWarningValue reads the same key and reports -1 when
        // it is unset.
        editor?.putLong(buildSimKey(simSlot), value)
        LogUtils.debug("datausage_CommonUtils", "setDataWarningValue: key = " + buildSimKey(simSlot) + ",value =  " + DataUsageUtils.formatDataUsage(context, value))
        editor?.commit()
    }

    @JvmStatic
    fun setIsSetDataWarning(context: Context?, simSlot: Int, isSetDataWarning: Boolean) {
        // Paired with getIsSetDataWarning, which reads the same file and key and defaults to
        // false.
        val sp = context?.getSharedPreferences("is_set_data_warning", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putBoolean(buildSimKey(simSlot), isSetDataWarning)
        LogUtils.debug("datausage_CommonUtils", "setIsSetDataWarning: key = " + buildSimKey(simSlot) + ",value =  " + isSetDataWarning)
        editor?.commit()
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight

        // Any drawable that is not fully opaque gets a bitmap with alpha. Opaque ones use the
        // 16-bit RGB_565 format, which uses half the memory but has no alpha channel.
        val config = if (drawable.opacity != PixelFormat.OPAQUE) {
            Bitmap.Config.ARGB_8888
        } else {
            Bitmap.Config.RGB_565
        }

        val bitmap = Bitmap.createBitmap(width, height, config)
        val canvas = Canvas(bitmap)

        // Bounds must be set before drawing, because draw paints into the drawable's current
        // bounds. As a side effect, the bounds of the caller's drawable are changed.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)

        return bitmap
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun applyWindowInsetsForActivity(view: View?, activity: Activity?) {
        // The listener runs on every inset dispatch, so padding, margins and bar colour are
        // recomputed whenever the insets change. The activity is captured and may be null; in that
        // case applyBottomInsets passes the insets through unchanged.
        if (view != null) {
            view.setOnApplyWindowInsetsListener { view, insets ->
                applyBottomInsets(activity, view, insets)
            }
        }
    }

    /**
     * 根据应用名称查找第一个安装的应用包（PackageInfo）
     */
    @JvmStatic
    fun findFirstInstalledAppByName(context: Context?, targetName: String?): PackageInfo? {
        // 合并所有前置校验（参数合法性 + 系统服务依赖）
        if (context == null || targetName.isNullOrEmpty()) {
            LogUtils.debug("datausage_CommonUtils", "findFirstInstalledAppByName: context is null or targetName is empty")
            return null
        }

        val pm = context.packageManager ?: return null
        // Labels are loaded for installed packages in list order until one matches, so the cost
        // grows with the number of packages. Packages with no application info, a missing label
        // resource or an empty label are skipped.
        val installedPackages = getInstalledPackages(context) ?: return null

        // 遍历查找第一个名称匹配的应用
        return installedPackages.firstOrNull { packageInfo ->
            // 跳过没有 ApplicationInfo 的包
            val appInfo = packageInfo.applicationInfo ?: return@firstOrNull false

            // 安全加载应用标签（捕获资源未找到异常）
            val appName = try {
                appInfo.loadLabel(pm)?.toString()
            } catch (e: Resources.NotFoundException) {
                LogUtils.errorThrowable("datausage_CommonUtils", "Failed to load label for ${packageInfo.packageName}", e)
                return@firstOrNull false
            }

            // 校验应用名有效性（非空）
            if (appName.isNullOrEmpty()) {
                return@firstOrNull false
            }

            // 匹配目标名称
            val isMatch = isSameAppName(targetName, appName)
            if (isMatch) {
                Log.d("datausage_CommonUtils", "findFirstInstalledAppByName: found match for '$targetName' -> appName='$appName', packageName=${packageInfo.packageName}")
            }
            isMatch
        }.also { resultPackage ->
            // 未找到时记录日志
            if (resultPackage == null) {
                LogUtils.debug("datausage_CommonUtils", "findFirstInstalledAppByName: no match found for '$targetName'")
            }
        }
    }

    @JvmStatic
    private fun applyBottomInsets(activity: Activity?, view: View, insets: WindowInsets): WindowInsets {
        if (activity != null) {
            // With a taskbar, a bottom inset below the navigation_bar_inset_limit dimension gets a
            // transparent bar and no padding. Example: with a 40 px limit, an inset of 24 gives
            // zero padding, while an inset of 48 gives 48 px bottom padding and the themed bar
            // colour.
            if (SysFeatureUtils.isTaskbarEnabled()) {
                val window = activity.window
                // getInsetsIgnoringVisibility reports the bar height even while the bars are
                // hidden, so the padding does not change when they toggle.
                val bottomInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom
                val limit = activity.resources.getDimensionPixelSize(R.dimen.navigation_bar_inset_limit)
                Log.d("datausage_CommonUtils", "setUnderStatusBarIgnoringVisibility: bottom = $bottomInsets, limit = $limit")
                if (bottomInsets < limit) {
                    window.navigationBarColor = Color.TRANSPARENT
                    view.setPadding(0, 0, 0, 0)
                } else {
                    window.navigationBarColor = COUIContextUtil.getAttrColor(activity, ColorAttrs.barBackgroundColor)
                    view.setPadding(0, 0, 0, bottomInsets)
                }
            } else {
                // Without a taskbar, margins are used instead of padding. The cast requires the
                // view's layout params to be MarginLayoutParams. Left and right margins follow the
                // navigation bar insets, so the view also clears bars placed at the sides.
                val imeInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = imeInsets.left
                params.rightMargin = imeInsets.right
                // When the settings report the navigation bar hidden, the bottom margin is dropped
                // so the content reaches the bottom edge.
                if (DataUsageSettings.isNavigationBarHidden(activity)) {
                    params.bottomMargin = 0
                } else {
                    params.bottomMargin = imeInsets.bottom
                }
                // Assigning layoutParams back requests a new layout with the changed margins.
                view.layoutParams = params
            }
        }
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun addStatusBarInset(viewGroup: ViewGroup?, context: Context) {
        if (viewGroup != null) {
            // The listener stays attached until addStatusBarPlaceholder sees a positive status bar
            // height; it then removes the listener.
            viewGroup.setOnApplyWindowInsetsListener { view, insets ->
                addStatusBarPlaceholder(viewGroup, context, view, insets)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    private fun addStatusBarPlaceholder(viewGroup: ViewGroup, context: Context, view: View, insets: WindowInsets): WindowInsets {
        val statusBarInsets = insets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars())
        val top = statusBarInsets.top
        LogUtils.debug("datausage_CommonUtils", "top = $top")

        // A top inset of 0 or less adds nothing and leaves the listener in place, so a later
        // dispatch can still add the placeholder.
        if (top <= 0) {
            return insets
        }

        // Removing the listener before adding the view makes this a one-shot step. The placeholder
        // is inserted once, sized to the status bar height at that moment, and is not resized if
        // the height changes later.
        viewGroup.setOnApplyWindowInsetsListener(null)
        val placeholderView = ImageView(context).apply {
            val bgColor = COUIContextUtil.getAttrColor(context, ColorAttrs.barBackgroundColor, Color.TRANSPARENT)
            setBackgroundColor(bgColor)
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                top
            )
        }
        // Index 0 puts the placeholder before all existing children, so in a vertical layout it
        // sits on top.
        viewGroup.addView(placeholderView, 0)
        return insets
    }

    @JvmStatic
    fun setNotRemindStatus(context: Context?, packageName: String?, uid: Int, isChecked: Boolean) {
        // An empty package name writes nothing, so no uid mapping is stored either.
        if (TextUtils.isEmpty(packageName)) {
            return
        }
        val sharedPreferences = context?.getSharedPreferences(
            "app_user_selected_not_remind_status",
            Context.MODE_MULTI_PROCESS
        )
        val editor = sharedPreferences?.edit()
        editor?.putBoolean(packageName, isChecked)
        // The uid-to-package mapping lets clearNotRemindStatus find the package from the uid
        // alone. A later call for another package with the same uid overwrites this mapping.
        editor?.putString(uid.toString(), packageName)
        editor?.commit()
    }

    @JvmStatic
    fun getDataLimitValue(context: Context?, simSlot: Int): Long {
        if (context == null) {
            return -1L
        }
        val sp = context.getSharedPreferences("data_limit_value", Context.MODE_PRIVATE)
        LogUtils.debug("datausage_CommonUtils", "getDataLimitValue: key = " + buildSimKey(simSlot) + ",value =  " + DataUsageUtils.formatDataUsage(context, sp.getLong(buildSimKey(simSlot), -1L)))
        var defaultValue = sp.getLong(buildSimKey(simSlot), -1L)
        // An unset limit (-1) is replaced with 100 GiB, which is 107,374,182,400 bytes, when
        // operator PCO is supported. A stored value, even 0, is returned as it is.
        if (defaultValue == -1L && ExpOperatorManager.isOperatorPcoSupported()) {
            // 100GB
            defaultValue = 100L * 1024 * 1024 * 1024
        }
        LogUtils.debug("datausage_CommonUtils", "getDataLimitValue--value:$defaultValue")

        return defaultValue
    }

    @JvmStatic
    fun startActivityAsUserSafely(context: Context?, intent: Intent?, userHandle: UserHandle?): Boolean {
        if (intent == null || userHandle == null) {
            // 参数非法，记录日志
            LogUtils.debug("datausage_CommonUtils", "intent or userHandle is null")
            return false
        }

        // Any throwable from the launch, such as a missing target activity or a permission error,
        // is logged and reported as false.
        return runCatching {
            // addFlags changes the caller's intent object. A null context also takes this branch,
            // because null is not an Activity.
            if (context !is android.app.Activity) {
                // 非Activity上下文需添加NEW_TASK标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivityAsUser(intent, userHandle)
            true
        }.onFailure { exception ->
            // 统一异常处理
            LogUtils.error("datausage_CommonUtils", "startActivityAsUserSafely, exception: ${exception.message}")
        }.isSuccess
    }

    private fun buildSimKey(simSlot: Int): String {
        // Shared key builder for every per-SIM preference file; slot 0 gives
        // "key_datausage_number_sim_0". Each method uses its own file, so the same key holds a
        // separate value in each file.
        return "key_datausage_number_sim_$simSlot"
    }

    @JvmStatic
    fun startActivityForResultAsUserSafely(activity: Activity?, intent: Intent?, requestCode: Int, userHandle: UserHandle?): Boolean {
        if (intent == null || userHandle == null) {
            // 参数非法，记录日志
            LogUtils.debug("datausage_CommonUtils", "intent or userHandle is null")
            return false
        }

        return runCatching {
            // Unlike startActivityAsUserSafely, this does not change the intent's flags.
            activity?.startActivityForResultAsUser(intent, requestCode, userHandle)
            true
        }.onFailure { exception ->
            // 统一异常处理
            LogUtils.error("datausage_CommonUtils", "startActivityForResultAsUserSafely, exception: ${exception.message}")
        }.isSuccess
    }

    @JvmStatic
    fun getDataWarningPercent(context: Context?, key: String?): Int? {
        val sp = context?.getSharedPreferences("data_warning_percent_sp", Context.MODE_PRIVATE)
        // Returns -1 when nothing was stored, and null only when the context is null. The key is
        // built the same way as in setDataWarningPercent.
        return sp?.getInt("data_warning_percent" + key, -1)
    }

    @JvmStatic
    fun startActivityForResultSafely(activity: Activity?, intent: Intent?, requestCode: Int): Boolean {
        if (intent == null) {
            // 参数非法，记录日志
            LogUtils.debug("datausage_CommonUtils", "intent is null")
            return false
        }

        return runCatching {
            activity?.startActivityForResult(intent, requestCode)
            true
        }.onFailure { exception ->
            // 统一异常处理
            LogUtils.error("datausage_CommonUtils", "startActivityForResultSafely, exception: ${exception.message}")
        }.isSuccess
    }

    @JvmStatic
    fun getDataWarningValue(context: Context?, simSlot: Int): Long {
        if (context == null) {
            return -1L
        }
        val sp = context.getSharedPreferences("data_warning_value", Context.MODE_PRIVATE)
        LogUtils.debug("datausage_CommonUtils", "getDataWarningValue: key = " + buildSimKey(simSlot) + ",value =  " + DataUsageUtils.formatDataUsage(context, sp.getLong(buildSimKey(simSlot), -1L)))

        // -1 means no warning value has been stored for that slot. Unlike getDataLimitValue, no
        // default is substituted.
        return sp.getLong(buildSimKey(simSlot), -1L)
    }

    @JvmStatic
    fun startActivitySafely(context: Context?, intent: Intent?): Boolean {
        if (intent == null) {
            // 参数非法，记录日志
            LogUtils.debug("datausage_CommonUtils", "intent is null")
            return false
        }

        return runCatching {
            if (context !is android.app.Activity) {
                // 非Activity上下文需添加NEW_TASK标志
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context?.startActivity(intent)
            true
        }.onFailure { exception ->
            // 统一异常处理
            LogUtils.error("datausage_CommonUtils", "startActivitySafely, exception: ${exception.message}")
        }.isSuccess
    }

    @JvmStatic
    fun getHashPackageName2(appName: String): String {
        val androidVersion = Build.VERSION.RELEASE
        val androidVersionBytes: ByteArray
        val packageNameBytes: ByteArray
        try {
            // Hashes twice with SHA-256. First the platform release string is hashed and
            // hex-encoded with bytesToHex, and that 64-character hex is appended to appName. The
            // combined text is then hashed and hex-encoded again, giving 64 lowercase hex
            // characters. The same appName therefore yields a different result after the release
            // string changes. digest() resets the MessageDigest, so one instance serves both
            // rounds.
            val messageDigest = MessageDigest.getInstance("SHA-256")
            androidVersionBytes = messageDigest.digest(androidVersion.toByteArray(StandardCharsets.UTF_8))
            var preHashKey = appName + bytesToHex(androidVersionBytes)
            packageNameBytes = messageDigest.digest(preHashKey.toByteArray(StandardCharsets.UTF_8))
            preHashKey = bytesToHex(packageNameBytes)
            return preHashKey
        } catch (e: NoSuchAlgorithmException) {
            Log.e("datausage_CommonUtils", "CatchException getHashPackageName():$e")
        }
        // Reached only when SHA-256 is unavailable.
        return ""
    }

    @JvmStatic
    fun getIsSetDataLimit(context: Context, simSlot: Int): Boolean {
        // Reads the "is_set_data_limit" file. Unlike the neighbouring getters, this one requires a
        // non-null context.
        val sp = context.getSharedPreferences("is_set_data_limit", Context.MODE_PRIVATE)
        LogUtils.debug("datausage_CommonUtils", "getIsSetDataLimit: key = " + buildSimKey(simSlot) + ",value =  " + sp.getBoolean(buildSimKey(simSlot), false))

        return sp.getBoolean(buildSimKey(simSlot), false)
    }

    @JvmStatic
    fun getIsSetDataWarning(context: Context?, simSlot: Int): Boolean {
        if (context == null) {
            return false
        }
        val sp = context.getSharedPreferences("is_set_data_warning", Context.MODE_PRIVATE)
        LogUtils.debug("datausage_CommonUtils", "getIsSetDataWarning: key = " + buildSimKey(simSlot) + ",value =  " + sp.getBoolean(buildSimKey(simSlot), false))

        return sp.getBoolean(buildSimKey(simSlot), false)
    }

    @JvmStatic
    fun getMainUserUidForPackage(context: Context?, packageName: String?): Int {
        if (context == null || packageName.isNullOrEmpty()) {
            // -1000 is this method's failure value, while getUidForPkgName uses -1. Callers must
            // check the sentinel of the method they actually call.
            return -1000 // 参数非法
        }
        return try {
            val pm = context.packageManager
            val info = pm.getApplicationInfo(packageName, 0)
            val uid = info.uid
            // UserHandle.getUid(0, uid) keeps the app id part and places it under user 0. Example:
            // uid 1010123 (user 10, app id 10123) becomes 10123, and a uid already in user 0 is
            // unchanged.
            UserHandle.getUid(0, uid) // 始终返回主用户的UID
        } catch (e: Throwable) {
            LogUtils.error("datausage_CommonUtils", "getMainUserUidForPackage error: ${e.message}")
            -1000 // 安全默认值
        }
    }

    @JvmStatic
    fun getUidState(uid: Int): Int {
        // Returns the 1 or 0 stored by setUidState, or -1 when no entry exists.
        return uidStates[uid] ?: -1
    }

    private fun getNetworkControlShowTime(context: Context?, packageName: String?): Long {
        val sharedPreferences =
            context?.getSharedPreferences(
                "app_network_control_show_time",
                Context.MODE_PRIVATE
            )
        // The key is packageName plus "date". A result of 0 means no time is recorded, and
        // shouldShowNetworkControlDialog treats that as never shown.
        return sharedPreferences?.getLong(packageName + "date", 0)?:0L
    }

    fun getNetworkType(context: Context?): Int {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the legacy active network info and returns its type constant, or -1 when no network
        // is active.
        val networkInfo = cm.activeNetworkInfo
        if (networkInfo == null) {
            LogUtils.error("datausage_CommonUtils", "networkInfo is null")
            return -1
        }
        val networkType = networkInfo.type

        LogUtils.error("datausage_CommonUtils", "getNetworkType networkType = $networkType")
        return networkType
    }

    fun getPackageNamesForUid(context: Context?, uid: Int): String? {
        val packages: Array<String>? = context?.packageManager?.getPackagesForUid(uid)
        if (packages == null) {
            return ""
        }
        // Joins every name with ':' and no leading separator; ["a.b", "c.d"] gives "a.b:c.d". A
        // null context or an unknown uid gives an empty string rather than null.
        return packages.mapIndexed { index, pkg ->
            if (index == 0) pkg else ":$pkg"
        }.joinToString(separator = "")
    }

    fun getSimSlotIndex(subId: Int): Int {
        val slotIndex = SubscriptionManager.getSlotIndex(subId)
        // Any slot index that the subscription manager treats as invalid is normalised to
        // INVALID_SIM_SLOT_INDEX.
        return if (!SubscriptionManager.isValidSlotIndex(slotIndex)) {
            SubscriptionManager.INVALID_SIM_SLOT_INDEX
        } else slotIndex
    }

    fun getUidForPkgName(context: Context?, packageName: String?): Int {
        var uid = -1
        if (context == null || packageName == null) {
            return uid
        }
        val pm = context.packageManager
        // Only NameNotFoundException is caught, so an unknown package leaves the uid at -1.
        try {
            uid = pm.getApplicationInfo(packageName, 0).uid
        } catch (exception: PackageManager.NameNotFoundException) {
            LogUtils.error("datausage_CommonUtils", "Exception = $exception")
        }
        LogUtils.debug("datausage_CommonUtils", "getUidForPkgName:$uid")
        return uid
    }

    fun getUidFromPkg(context: Context?, packageName: String?): Int {
        // Starts at -1000 and keeps that value for a null name, a null context or an unknown
        // package.
        var uid = -1000
        var info: ApplicationInfo? = null
        if (packageName == null) {
            return -1000
        }
        val pm = context?.packageManager
        try {
            if (pm != null) {
                info = pm.getApplicationInfo(packageName, 0)
            }
            if (info != null) {
                uid = info.uid
            }
        } catch (exception: PackageManager.NameNotFoundException) {
            LogUtils.error("datausage_CommonUtils", "Exception = $exception")
        }
        LogUtils.debug("datausage_CommonUtils", "getUidFromPkg:$uid")
        return uid
    }

    fun hasInternetPermission(context: Context?, packageName: String?): Boolean {
        if (packageName == null) return false
        return try {
            // Checks whether INTERNET is granted to the package. With a null context the
            // comparison is null == PERMISSION_GRANTED, which is false.
            val pm = context?.packageManager
            pm?.checkPermission(Manifest.permission.INTERNET, packageName) ==
                    PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            Log.e("datausage_CommonUtils", "Exception", e)
            false
        }
    }

    fun hasSoftSimCard(context: Context?): Boolean {
        if (context == null) {
            Log.e("datausage_CommonUtils", "hasSoftSimCard false, context is null")
            return false
        }
        // Queried from the vendor telephony manager for the given context on every call, without
        // caching.
        val isOplusHasSoftSimCard = OplusOSTelephonyManager.getDefault(context).isOplusHasSoftSimCard
        LogUtils.debug("datausage_CommonUtils", "hasSoftSimCard $isOplusHasSoftSimCard")
        return isOplusHasSoftSimCard
    }

    fun disableHomeMenuKey(dialog: Dialog?): Unit {
        dialog?.window?.let { window ->
            val attrs = window.attributes ?: return
            // Sets the ignoreHomeMenuKey field to 1 through FieldReader on the attributes object.
            // Assigning it back to window.attributes is what makes the window apply the change. A
            // null dialog, window or attributes object does nothing.
            FieldReader.setField(attrs, "ignoreHomeMenuKey", 1)
            window.attributes = attrs
        }
    }

    fun isAppInstalled(context: Context?, packageName: String): Boolean {
        if (context == null) {
            LogUtils.debug("datausage_CommonUtils", "isAppInstalled context is null")
            return false
        }
        // Only NameNotFoundException becomes false here; any other exception reaches the caller.
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.debug("datausage_CommonUtils", "isAppInstalled" + e)
            null
        }
        val result = packageInfo != null
        LogUtils.debug("datausage_CommonUtils", "isAppInstalled, packageName:$packageName,result:$result")
        return result
    }

    /**
     * 判断是否需要弹出联网控制提示。
     */
    fun shouldShowNetworkControlDialog(context: Context?, pkg: String?): Boolean {
        // The checks run in a fixed order and the first decisive one wins. Ignored GMS packages
        // never get the dialog. When the data-app limit is on and the package's uid is not a data
        // app, the dialog shows even if the user chose not to be reminded. Otherwise any of three
        // things suppresses it: an earlier showing while the limit is on, network access already
        // allowed, or a stored not-remind choice.
        val todayStart = getTodayStartMillis()
        val lastShownDate = getNetworkControlShowTime(context, pkg)
        // 如果是 GMS，需要检查是否在忽略列表中
        if (isIgnoredGmsPackage(pkg)) {
            return false
        }
        // getUidFromPkg returns -1000 for an unknown package, and that value is passed to
        // isDataApp unchanged.
        if (CustomTrafficSetting.isDataAppLimitEnabled() && !DataUsageUtils.isDataApp(context, getUidFromPkg(context, pkg))) {
            // 开启数据应用限制且不是数据应用时，直接弹出
            return true
        } else if (CustomTrafficSetting.isLimitEnabled() && lastShownDate != 0L) {
            // limit且之前有弹窗过，弹出之后不弹。
            return false
        } else if (ThirdAppManager.instance.isNetworkAllowed(context, pkg)) {
            // 已允许联网，不需要弹窗
            return false
        } else if (isNotRemindSelected(context, pkg)) {
            // 用户选择过不再提醒，不弹
            return false
        }
        return true
    }


    fun isMultiSystemUser(userId: Int): Boolean {
        // Only the last user id is cached. Repeated calls with the same id skip the manager, while
        // alternating ids query it every time. The cached answer is never refreshed for the same
        // id, so a change in that user's status is only seen after another id has been queried.
        if (userId == lastUserId) {
            return isMultiSystemUser
        }
        LogUtils.debug("datausage_CommonUtils", "needMoveToDeletedList userId:$userId")
        lastUserId = userId
        val agent = OplusMultiUserManager.getInstance()
        isMultiSystemUser = agent.isMultiSystemUserId(userId)
        if (isMultiSystemUser) {
            LogUtils.debug("datausage_CommonUtils", "needMoveToDeletedList is MultiSystem status !")
        }
        return isMultiSystemUser
    }

    fun setDataLimitValue(context: Context?, simSlot: Int, value: Long) {
        val sp = context?.getSharedPreferences("data_limit_value", Context.MODE_PRIVATE)
        val editor = sp?.edit()
        editor?.putLong(buildSimKey(simSlot), value)
        LogUtils.debug("datausage_CommonUtils", "setDataLimitValue: key = " + buildSimKey(simSlot) + ",value =  " + DataUsageUtils.formatDataUsage(context, value))
        editor?.commit()
    }

    fun disableStatusBar(context: Context?) {
        if (context != null) {
            val statusBarManager = context.getSystemService(Context.STATUS_BAR_SERVICE) as StatusBarManager
            // DISABLE_EXPAND stops the status bar from being pulled down. enableStatusBar passes 0
            // to clear it again, so the two must be called in pairs.
            statusBarManager.disable(StatusBarManager.DISABLE_EXPAND)
        }
    }

    fun enableStatusBar(context: Context?) {
        if (context != null) {
            val statusBarManager = context.getSystemService(Context.STATUS_BAR_SERVICE) as StatusBarManager
            statusBarManager.disable(0)
        }
    }

    /** 返回系统已安装所有应用的包信息列表（未过滤）。 */
    fun getInstalledPackages(context: Context?): List<PackageInfo>? {
        // A null context gives null. Flag 0 requests no extra package details, so fields such as
        // permissions are not filled.
        return context?.packageManager?.getInstalledPackages(0)
    }
    fun getCardNumber(): Int {
        // Counts active subscriptions only, so an inserted SIM that is not active is not counted,
        // and a null list counts as 0. The count is also cached in cardNumber for
        // cachedCardNumber.
        val subInfo: List<SubscriptionInfo>? =
            SubscriptionManager.from(TrafficMonitorApplication.context).activeSubscriptionInfoList
        val num = subInfo?.size ?: 0
        cardNumber = num
        LogUtils.debug("datausage_CommonUtils", "getCardNumber $num")
        return num
    }

    fun getSubscriptionDisplayName(simSlot: Int, subId: Int): CharSequence? {
        val mSubscriptionManager = TrafficMonitorApplication.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

        // Returns null when the subscription id has no active subscription, and the cached names
        // are then left unchanged. Slot 1 updates displayName1, and any other slot, including 0,
        // updates displayName2.
        val sir: SubscriptionInfo? = mSubscriptionManager.getActiveSubscriptionInfo(subId)
        if (sir != null) {
            if (simSlot == 1) {
                displayName1 = sir.displayName
            } else {
                displayName2 = sir.displayName
            }
            return sir.displayName
        }
        return null
    }

    /**
     * Best-effort method to get the application's name (label) for a given package.
     * Returns null when the package can not be resolved, and an empty string when it has no label.
     */
    fun getAppLabel(context: Context?, packageName: String?): String? {
        val pm = context?.packageManager
        if (packageName == null || pm == null) return null
        val appInfo: ApplicationInfo? = try {
            pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("datausage_CommonUtils", "NameNotFoundException", e)
            null
        }
        if (appInfo == null) return null

        // A null label from loadLabel becomes an empty string, which is how a resolved package
        // without a label is told apart from an unresolved one.
        return appInfo.loadLabel(pm)?.toString() ?: ""
    }

    /**
     * Exposes the same list that isKeepWifiPackage checks. Callers can only read it through the
     * List interface.
     */
    val cachedKeepWifiPackages: List<String>
        get() = keepWifiPackages

    /**
     * Row model for a list entry. All display fields may be null, but a click listener is always
     * required.
     */
    data class ListData(
        val summary: CharSequence?,
        val icon: BitmapDrawable?,
        val title: CharSequence?,
        val expand: Int?,
        val click: View.OnClickListener
    )

}
