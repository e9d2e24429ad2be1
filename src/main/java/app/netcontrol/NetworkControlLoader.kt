/*
 * Builds and caches a list of per-app network-control entries, each a map holding the app's name,
 * state text, item type, uid and icon, for apps that hold the INTERNET permission. preLoadData
 * registers a package receiver and starts getData on a single-thread dispatcher. getData starts
 * one buildNetworkItem task per distinct uid, plus one per clone uid, on a three-thread pool, then
 * awaits the tasks in launch order and sorts the results by name. The result goes into the
 * companion's loadedList, which the preload job, the add and remove handlers and getSortedList
 * touch only while holding lock. preLoadData registers the receiver and getSortedList unregisters
 * it, so package changes reach the cached list only between those two calls.
 */
package app.netcontrol

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.text.TextUtils
import android.util.IconDrawableFactory
import android.util.Log
import cache.CacheProvider
import app.datausage.CloneAppUtils
import app.datausage.CommonUtils
import app.datausage.IntentUtils
import app.datausage.LogUtils
import app.datausage.MethodInvoker
import app.datausage.ThirdAppManager
import app.networkcontrol.policy.NetworkingControlWrapper
import app.sort.AppNameComparator
import com.android.settings.datausage.DataUsageUtils
import com.android.settings.Utils
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.TrafficMonitorApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher

class NetworkControlLoader {
    /**
     * Icon cache keyed by the uid as a string; it is created on the first icon lookup.
     */
    private val drawableCacheLazy = lazy { CacheProvider.iconCache() }
    /**
     * Icon edge length in pixels from a dimension resource; it is 0 when the application instance
     * is null.
     */
    private val iconSizeLazy = lazy {
        TrafficMonitorApplication.instance()?.resources?.getDimensionPixelOffset(R.dimen.l) ?: 0
    }

    // Single-thread dispatcher for loading, three-thread pool for building the items
    private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val poolDispatcher = Executors.newFixedThreadPool(3).asCoroutineDispatcher()

    /**
     * Guards loadedList across the preload job, the receiver handlers and getSortedList.
     */
    private val lock = Any()
    /**
     * Stops preLoadData from registering packageReceiver twice, and makes getSortedList unregister
     * it only while it is registered.
     */
    private var receiverRegistered = false

    /**
     * Resets the first-load flag and drops the cached list until the next preLoadData.
     */
    fun clearData() {
        LogUtils.debug(TAG, "clearData: isFirstLoadData = $isFirstLoadData")
        if (isFirstLoadData) {
            isFirstLoadData = false
        }
        // With the list null, handlePackageAdded and handlePackageRemoved reach it only through
        // safe calls, so they do nothing.
        loadedList = null
    }

    /**
     * Each broadcast is handled in a fresh scope on the same single-thread dispatcher as the
     * preload job, so handlers start one at a time on that thread.
     */
    private val packageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or null action ends handling with no work.
            val action = intent?.action ?: return
            when (action) {
                Intent.ACTION_PACKAGE_ADDED,
                "oplus.intent.action.MULTI_APP_PACKAGE_ADDED" -> {
                    CoroutineScope(singleThreadDispatcher).launch { handlePackageAdded(intent) }
                }
                Intent.ACTION_PACKAGE_REMOVED,
                "oplus.intent.action.MULTI_APP_PACKAGE_REMOVED" -> {
                    CoroutineScope(singleThreadDispatcher).launch { handlePackageRemoved(intent) }
                }
            }
        }
    }

    /**
     * The transform of get NetworkControl item detail
     *
     * @param packageInfo package info
     * @param context         The context
     * @param packageManager  The packageManager
     * @param gamesUid        The uid that is left out of the list
     * @param uid             The uid of current App.
     * @param isTabletWithoutMobileData     Whether the device is a tablet without mobile data
     * @param isVirtualCommDevice           Whether the device is a virtual communication device
     * @return The item to show
     */
    private fun buildNetworkItem(
        packageInfo: PackageInfo,
        context: Context,
        packageManager: PackageManager,
        gamesUid: Int,
        uid: Int?,
        isTabletWithoutMobileData: Boolean,
        isVirtualCommDevice: Boolean
    ): Map<String, Any?>? {
        // Keys read elsewhere: "AppUid" is matched by handlePackageRemoved; all five keys are
        // filled only when none of the early returns fire.
        val item = HashMap<String, Any?>()
        val packageName = packageInfo.applicationInfo?.packageName

        // A null result means the package is left out of the list; a missing uid or package name
        // gives null.
        if (uid == null || packageName == null) return null

        LogUtils.debug(TAG, "transformGetNetworkControlItem uid is $uid")
        // This check also rejects the excluded packages, even when they hold the permission.
        if (!hasInternetPermission(context, packageName)) return null

        val userId = UserHandle.getUserId(uid)
        val isDataApp = DataUsageUtils.isDataApp(context, uid)
        val isCloneUser = CloneAppUtils.isCloneUser(userId)
        // isCloneUser is computed before this return; only data apps get an item, and the games
        // uid never does.
        if (!isDataApp || uid == gamesUid) return null

        val appState = ThirdAppManager.getNetworkMode(context, packageName)
        // Reads the uid policy once, so getAppState and resolveItemType work from the same
        // snapshot.
        val cache = DeviceStateCache(
            isTabletWithoutMobileData,
            isVirtualCommDevice,
            NetworkingControlWrapper.INSTANCE.getUidPolicy(uid)
        )
        val extra = CommonUtils.isKeepWifiAppByUid(context, uid)

        item["AppName"] = getAppName(context, packageManager, packageInfo, uid)
        // getAppState may write a corrected policy through setUidPolicy, but AppItem below is
        // still derived from the policy read before that write.
        item["AppState"] = getAppState(context, appState, extra, cache, uid)
        item["AppItem"] = resolveItemType(appState, extra, cache)
        item["AppUid"] = uid
        item["AppIcon"] = getAppIcon(packageManager, packageName, uid)

        // For a clone user, the clone label replaces the name from getAppName, so the shared-user
        // naming rules are overridden.
        if (isCloneUser) item["AppName"] = CloneAppUtils.getCloneAppLabel(
            packageName,
            userId
        )
        return item
    }



    /**
     * Maps the app's network mode and uid policy to an item type: mode "0", "1" or "4" gives 0 and
     * mode "3" gives 1. For any other mode on a phone, policy 4 gives 3 via resolveRejectOrAllow.
     * On a Wi-Fi-only tablet that is not a virtual communication device, a kept-on-Wi-Fi uid gives
     * 0, policy 1 gives 0, policy 4 gives 1, and policy 2 falls through and gives 2.
     */
    private fun resolveItemType(appState: String?, extra: Boolean, cache: DeviceStateCache): Int =
        when (appState) {
            "0", "1", "4" -> 0
            "3" -> 1
            else -> {
                val isWifiOnlyTablet = cache.isWifiOnlyTablet
                val isVirtualCommDevice = cache.isVirtualCommDevice
                val uidPolicy = cache.uidPolicy
                when {
                    isWifiOnlyTablet && !isVirtualCommDevice -> {
                        if (extra) 0 else when (uidPolicy) {
                            1 -> 0
                            4 -> 1
                            else -> resolveRejectOrAllow(uidPolicy)
                        }
                    }
                    else -> resolveRejectOrAllow(uidPolicy)
                }
            }
        }

    /**
     * Policy 1 gives 1, 2 gives 2 and 4 gives 3; every other value, including 0, gives 0.
     */
    private fun NetworkControlLoader.resolveRejectOrAllow(policy: Int): Int = when (policy) {
        1 -> 1
        2 -> 2
        4 -> 3
        else -> 0
    }

    /**
     * Get the App name
     *
     * @param context        The context
     * @param packageManager The packageManager
     * @param packageInfo    The packageInfo
     * @param uid            The uid
     * @return The app name
     */

    private fun getAppName(
        context: Context,
        packageManager: PackageManager,
        packageInfo: PackageInfo?,
        uid: Int
    ): String? {
        // Starts from the package's loaded label, which only the shared-user cases below replace.
        var appName: String? =
            packageInfo?.applicationInfo?.loadLabel(packageManager)?.toString()
        val shareUserId = packageInfo?.sharedUserId
        if (!TextUtils.isEmpty(shareUserId)) {
            if (shareUserId != null) {
                when (shareUserId) {
                    "android.media" -> {
                        appName = getSharedUserAppName(context, appName, uid)
                    }
                    "com.google.uid.shared" -> {
                        appName = context.getString(R.string.a0)
                    }
                    "android.uid.shared" -> {
                        // Gives null if the contacts package is missing, since getAppLabel returns
                        // null then.
                        appName = getAppLabel(context, "com.android.contacts")
                    }
                    "android.uid.system" -> {
                        // The system shared uid, and any shared id not listed, keep the loaded
                        // label.
                        appName
                    }
                }
            }
        }
        return appName
    }

    /**
     * get app state
     *
     * @param context         The context
     * @param appNetWorkState The network state of app
     * @param extra           Whether the uid is kept on Wi-Fi
     * @param cache           The DeviceStateCache
     * @param uid             The uid
     * @return app state
     */

    private fun getAppState(
        context: Context,
        appNetWorkState: String?,
        extra: Boolean,
        cache: DeviceStateCache,
        uid: Int
    ): String {
        // A mode of "0" or "3" returns x1, and "1" or "4" returns y1, without reading the policy;
        // any other or null mode is decided by the policy.
        if (appNetWorkState != null) {
            when (appNetWorkState) {
                "0", "3" -> {
                    return context.getString(R.string.x1)
                }
                "1", "4" -> {
                    return context.getString(R.string.y1)
                }
            }
        }

        val isWifiOnlyTablet = cache.isWifiOnlyTablet
        val isVirtualCommDevice = cache.isVirtualCommDevice
        val uidPolicy = cache.uidPolicy
        // On a Wi-Fi-only tablet that is not a virtual communication device, a kept-on-Wi-Fi uid
        // is forced to policy 1 (written back if different) and always shows x1.
        if (isWifiOnlyTablet && !isVirtualCommDevice) {
            if (extra) {
                if (uidPolicy != 1) {
                    LogUtils.debug(TAG, "ERROR: not correct policy")
                    NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, 1)
                }
                return context.getString(R.string.x1)
            }
            // Policy 0 or 1 shows x1 and policy 4 shows Y; any other policy falls through to the
            // general mapping below, for example 2 shows n.
            if (uidPolicy == 0 || uidPolicy == 1) {
                return context.getString(R.string.x1)
            }
            if (uidPolicy == 4) {
                return context.getString(R.string.Y)
            }
        }

        // uid policy 2 is REJECT_WIFI, 4 is REJECT_ALL
        var netState = when (uidPolicy) {
            1 -> context.getString(R.string.x1)
            2 -> context.getString(R.string.n)
            4 -> context.getString(R.string.Y)
            else -> context.getString(R.string.y1)
        }
        // Kept-on-Wi-Fi uids may not stay rejected. Policy 2 is reset to 0 and shows y1; policy 4
        // is set to 1 and shows x1. Example on a phone with policy 4: netState is first Y, then
        // the policy is rewritten and x1 is returned.
        if (extra) {
            when (uidPolicy) {
                2 -> {
                    LogUtils.debug(TAG, "ERROR: policy is REJECT_WIFI")
                    NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, 0)
                    netState = context.getString(R.string.y1)
                }
                4 -> {
                    LogUtils.debug(TAG, "ERROR: policy is REJECT_ALL")
                    NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, 1)
                    netState = context.getString(R.string.x1)
                }
            }
        }

        return netState
    }

    /**
     * Get the App name of sharedUser
     *
     * @param context The context
     * @param appName The Base appName
     * @param uid     The uid
     * @return The appName of sharedUser
     */

    private fun getSharedUserAppName(context: Context, appName: String?, uid: Int): String? {
        // Example: if the uid holds packages labelled "Foo" and "Bar", the result is "Foo/Bar".
        var retAppName: String? = null
        val pm = context.packageManager
        val packages = pm?.getPackagesForUid(uid)

        if (packages != null && packages.isNotEmpty()) {
            val builder = StringBuilder()
            for (name in packages) {
                try {
                    // A package that vanishes between the two package manager calls is skipped,
                    // and the name is built from the rest.
                    val packageInfo = pm.getPackageInfo(name, 0)
                    val sharePackageName: String? = packageInfo.applicationInfo?.loadLabel(pm)?.toString()

                    if (!TextUtils.isEmpty(sharePackageName)) {
                        builder.append(sharePackageName).append("/")
                    }
                } catch (ne: PackageManager.NameNotFoundException) {
                    LogUtils.debug(TAG, "NameNotFoundException: $ne")
                }
            }
            // drop the trailing "/"
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
            retAppName = builder.toString()
        }

        // If no package yields a label, or the uid has no packages, the caller's base name is
        // returned.
        return if (!TextUtils.isEmpty(retAppName)) retAppName else appName
    }

    /**
     * Get the app icon
     *
     * @param packageManager The packageManager
     * @param packageName    The package name
     * @param uid            The uid
     * @return Drawable
     */

    private fun getAppIcon(packageManager: PackageManager, packageName: String, uid: Int): Drawable? {
        // try to get drawable from cache
        val cached = drawableCacheLazy.value[uid.toString()]
        // A cache hit skips icon loading and scaling; a clone uid has its own entry because the
        // key is the uid.
        if (cached != null) {
            LogUtils.debug(TAG, "getDrawable: form cached")
            return cached
        }

        // get drawable from package manager
        val badged: Drawable? = try {
            // Uses the user id from the uid, so icons of other users, such as clone users, get
            // that user's badge.
            val factory = IconDrawableFactory.newInstance(TrafficMonitorApplication.instance())
            Utils.getBadgedIcon(factory, packageManager, packageName, UserHandle.getUserId(uid))
        } catch (e: Exception) {
            Log.e(TAG, "Exception", e)
            null
        }

        // fall back to the default app icon
        val drawable = badged ?: Resources.getSystem()
                .getDrawable(android.R.drawable.sym_def_app_icon)

        // The scaled icon, not the raw one, is cached, so later hits need no scaling.
        val scaled = drawable?.let {
            CommonUtils.scaleDrawable(it, iconSize(), iconSize())
        }
        drawableCacheLazy.value.put(uid.toString(), scaled)
        return scaled
    }

    /**
     * Get the name of specified app's
     *
     * @param context     The context
     * @param packageName The package name of detail app
     * @return The app name
     */

    private fun getAppLabel(context: Context, packageName: String): String? {
        val pm = context.packageManager
        // An unknown package yields a null label.
        val ai: ApplicationInfo? = try {
            pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "NameNotFoundException", e)
            null
        }

        return ai?.let { it.loadLabel(pm); it.loadLabel(pm).toString() }
    }

    /**
     * Reads the app network state list from a platform security manager by reflection: first the
     * static getInstance(Context), then getAppNetworkStateList on the result.
     */
    suspend fun getMIITData(context: Context?): List<*>? {
        if (context == null) return null
        return try {
            val instance: Any? = MethodInvoker.invokeStatic(
                null,
                "android.os.customize.OplusCustomizeSecurityManager",
                "getInstance",
                arrayOf<Class<*>>(Context::class.java),
                arrayOf(context)
            )
            // A missing manager instance, a result that is not a List, or any Throwable during the
            // calls all give null.
            if (instance == null) return null
            val res = MethodInvoker.invoke(instance, "getAppNetworkStateList") as? List<*>
            LogUtils.debug(TAG, "getMIITData result size: ${res?.size}")
            res
        } catch (e: Throwable) {
            LogUtils.error(TAG, "getMIITData failed. ${e.message}")
            null
        }
    }

    /**
     * get the size of icons
     *
     * @return The size of icons
     */
    private fun iconSize(): Int = iconSizeLazy.value

    /**
     * Does the Package has internet Permission
     *
     * @param context     context
     * @param packageName package name
     * @return Whether to have permission
     */
    private fun hasInternetPermission(context: Context, packageName: String): Boolean {
        // An exception from the permission check counts as not granted.
        var internetPermission = try {
            context.packageManager.checkPermission(Manifest.permission.INTERNET, packageName) ==
                    PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) {
            false.also { Log.e(TAG, "Exception", e) }
        }
        // is in excluded packages
        for (excluded in excludedPackages) {
            if (excluded == packageName) {
                internetPermission = false
            }
        }
        return internetPermission
    }

    fun getSortedList(): List<Map<String, Any?>> {
        if (receiverRegistered) {
            TrafficMonitorApplication.instance().unregisterReceiver(packageReceiver)
            receiverRegistered = false
        }
        val result: List<Map<String, Any?>>
        // The list is sorted in place and copied under lock, so later add and remove handling does
        // not change the copy the caller gets.
        synchronized(lock) {
            Collections.sort(loadedList, AppNameComparator())
            result = ArrayList(loadedList)
        }
        return result
    }

    /**
     * Immutable per-item snapshot of the device flags and the uid's policy.
     */
    private data class DeviceStateCache(
        val isWifiOnlyTablet: Boolean,
        val isVirtualCommDevice: Boolean,
        val uidPolicy: Int
    )

    suspend fun getData(context: Context, coroutineScope: CoroutineScope): MutableList<Map<String, Any?>> {
        val pm = context.packageManager
        val list = ArrayList<Map<String, Any?>>()
        /**
         * Dedupes by uid, so packages that share a uid produce one item, built from the first such
         * package; a null uid is deduped the same way.
         */
        val uidMap = HashMap<Int?, Any?>()

        LogUtils.debug(TAG, "getData")
        /**
         * The device flags are read once per load and passed to every task.
         */
        val isTabletWithoutMobileData: Boolean = CommonUtils.isTabletWithoutMobileData()
        val isVirtualCommDevice: Boolean = CommonUtils.isVirtualCommDevice()
        try {
            // get installed package info, return when there is none
            val appsInfo = CommonUtils.getInstalledPackages(context) ?: return list
            ThirdAppManager.filterForbiddenPackages(context, appsInfo as MutableList<PackageInfo>)
            LogUtils.debug(TAG, "getAllInstallPacks size:${appsInfo.size}")

            // Tasks are created in launch order and awaited in that order, so exceptions surface
            // in the same sequence.
            val deferredItems = mutableListOf<Deferred<Map<String, Any?>?>>()
            val appsList: MutableList<PackageInfo> = ArrayList()

            for (packageInfo in appsInfo) {
                // exclude ignored packages
                if (CommonUtils.isIgnoredGmsPackage(packageInfo.packageName)) {
                    continue
                }
                appsList.add(packageInfo)
            }

            for (packageInfo in appsList) {
                // get app_item info
                val uid = packageInfo.applicationInfo?.uid
                if (uidMap[uid] == null) {
                    uidMap[uid] = "UidExist"
                    deferredItems.add(
                        coroutineScope.async(poolDispatcher) {
                            buildNetworkItem(
                                packageInfo, context, pm, gamesUid, uid,
                                isTabletWithoutMobileData, isVirtualCommDevice
                            )
                        }
                    )
                    // union clone app uids
                    if (CloneAppUtils.isMultiAppSupported) {
                        // Each clone uid gets its own task built from the same package info, so
                        // clone entries use the clone uid for the user, the policy and the icon
                        // key.
                        val cloneUids = CloneAppUtils.getCloneAppUids(packageInfo.packageName)
                        cloneUids?.forEach { cloneUid ->
                            val uidInt = cloneUid.toInt()
                            deferredItems.add(
                                coroutineScope.async(poolDispatcher) {
                                    buildNetworkItem(
                                        packageInfo, context, pm,
                                        gamesUid, uidInt,
                                        isTabletWithoutMobileData, isVirtualCommDevice
                                    )
                                }
                            )
                        }
                    }
                }
            }

            // wait all deferred items and append non-null results
            for (deferred in deferredItems) {
                // Null results are dropped. If any task throws, the catch below keeps the items
                // gathered so far, and they are still sorted and returned.
                deferred.await()?.let { list.add(it) }
            }

            LogUtils.debug(TAG, "getAllInstallPacks listItem:${list.size}")
        } catch (e: Exception) {
            LogUtils.error(TAG, "Exception = $e")
        }

        // sort list by app name
        Collections.sort(list, AppNameComparator())
        LogUtils.debug(TAG, "getData end")
        return list
    }

    fun preLoadData() {
        if (!receiverRegistered) {
            registerReceiver()
            receiverRegistered = true
        }
        // Stays true until clearData resets it.
        isFirstLoadData = true
        // getData gets this job's scope, so its async tasks are children of preloadJob and are
        // cancelled with it.
        preloadJob = CoroutineScope(singleThreadDispatcher).launch {
            val data = getData(TrafficMonitorApplication.instance(), this)
            synchronized(lock) {
                // Replaces the shared list under lock, which also discards any items the handlers
                // added to the previous list.
                loadedList = data
            }
            LogUtils.debug(TAG, "preLoadNetworkControlData: pre load data complete")
            // The callback runs on the loader's single thread, not the main thread.
            mFirstLoadFinish?.onFirstLoadFinish()
        }
    }

    abstract class FirstLoadCallback {
        abstract fun onFirstLoadFinish()
    }

    private fun registerReceiver() {
        // The "package" data scheme is needed because package broadcasts carry a package: URI;
        // without it the filter would match none of them.
        val intentFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        intentFilter.addAction("oplus.intent.action.MULTI_APP_PACKAGE_REMOVED")
        intentFilter.addAction("oplus.intent.action.MULTI_APP_PACKAGE_ADDED")
        intentFilter.addDataScheme("package")
        TrafficMonitorApplication.instance().registerReceiver(packageReceiver, intentFilter)
    }

    private suspend fun handlePackageAdded(intent: Intent) {
        // The package name is the scheme-specific part of the package: URI; a missing uid reads as
        // 0 and, like a missing name, ends handling.
        val packageName = intent.data?.schemeSpecificPart
        val uid = IntentUtils.getInt(intent, Intent.EXTRA_UID, 0)
        if (uid == 0 || packageName == null) return

        try {
            // Uses the companion's package manager, taken from the application.
            val pi = pm.getPackageInfo(packageName, 0)
            val isTabletWithoutMobileData = CommonUtils.isTabletWithoutMobileData()
            val isVirtualCommDevice = CommonUtils.isVirtualCommDevice()
            val context = TrafficMonitorApplication.instance()
            val item = buildNetworkItem(
                pi, context, pm, gamesUid, uid,
                isTabletWithoutMobileData, isVirtualCommDevice
            )
            // The new item is appended unsorted; getSortedList sorts it into place.
            synchronized(lock) {
                if (item != null) {
                    loadedList?.add(item)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // A package already gone by the time it is looked up is ignored.
            LogUtils.debug(TAG, "NameNotFoundException: $e")
        }
    }

    private suspend fun handlePackageRemoved(intent: Intent) {
        // receive remove package intent
        val uid = IntentUtils.getInt(intent, Intent.EXTRA_UID, 0)
        if (uid == 0) return
        // Scans under lock and keeps the last entry whose AppUid equals the uid, then removes only
        // that entry.
        var toRemove: Map<String, Any?>? = null
        synchronized(lock) {
            loadedList?.forEach { map ->
                if (map["AppUid"] == uid) {
                    toRemove = map
                }
            }
            toRemove?.let { loadedList?.remove(it) }
        }
    }

    companion object{
        /**
         * Only the loader sets this, in preLoadData.
         */
        var preloadJob: Job? = null
            private set
        var isFirstLoadData = false
        var mFirstLoadFinish: FirstLoadCallback? = null
        /**
         * Held in the companion, so every loader instance shares this list and its lock
         * discipline.
         */
        var loadedList: MutableList<Map<String, Any?>>? = ArrayList()
        private val pm = TrafficMonitorApplication.instance().packageManager
        private const val TAG = "NetworkControlLoader"
        // Excluded packages
        private val excludedPackages = arrayOf<String>("com.nearme.deamon", "com.redteamobile.roaming.deamon")
        // Uid of com.oplus.games, whose items are left out of the list
        private val gamesUid: Int by lazy {
            CommonUtils.getUidFromPkg(TrafficMonitorApplication.instance(), "com.oplus.games")
        }
        /**
         * Only one callback is held; setting a new one replaces the old.
         */
        fun setFirstLoadFinish(mFirstLoadFinish: FirstLoadCallback) {
            this.mFirstLoadFinish = mFirstLoadFinish
        }

    }
}
