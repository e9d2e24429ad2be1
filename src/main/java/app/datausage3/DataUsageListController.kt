/*
 * Turns per-uid network statistics for one SIM slot and one time window into app usage rows and
 * hands them to registered listeners. A caller first passes a template to updateTemplate, which
 * fixes the cycle bounds and the current window, then calls one of the update*ListData methods,
 * which set the window and restart a fragment loader whose result reaches loadNetworkStats.
 * buildAppList then runs on an executor: setItems folds stats buckets into AppUsageItem objects
 * keyed by uid, the loop turns the visible ones into ListData rows with cached labels and icons,
 * and what is left of the device total becomes the system figure. The chart control is refreshed
 * from the same state, and submitListData delivers a copy of the rows on the main thread, at most
 * once per build.
 */
package app.datausage3

import android.app.ActivityManager
import android.app.usage.NetworkStats
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.NetworkTemplate
import android.os.Bundle
import android.os.UserHandle
import android.os.UserManager
import android.text.TextUtils
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import appinfo.AppInfoEntry
import appinfo.AppInfoRepository
import cache.AppIconCache
import cache.AppInfoCache
import cache.CacheProvider
import callback.DataUsageCallback
import com.android.settings.core.SubSettingLauncher
import com.android.settings.datausage.DataUsageUtils
import com.oplus.trafficmonitor.R
import com.oplus.trafficmonitor.TrafficMonitorApplication
import netstats.NetworkStatsLoader
import usage.AppUsageItem
import cycle.CycleHelper
import app.datausage.ChartUtils
import app.datausage.CloneAppUtils
import app.datausage.CommonUtils
import app.datausage.ExecutorProvider
import app.datausage.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The fragment supplies the loader manager and the isAdded guard used before every loader call.
 * slotId picks the loader ids: 1 for the window and 3 for the last cycle when it is 0, otherwise 2
 * and 4. limitToFive caps delivered rows at five. subIdProvider gives the sub id passed when a row
 * is tapped.
 */
class DataUsageListController(
    private val fragment: Fragment,
    private val subIdProvider: DataUsageCallback?,
    private val limitToFive: Boolean,
    private val isSecondary: Boolean,
    private val slotId: Int
) {
    /**
     * Chooses how buildChartCycle gets its bounds: false uses calendar months from ChartUtils,
     * true asks cycleHelper for the template's cycle. updateTemplate only ever sets it to true,
     * and nothing in this class sets it back.
     */
    private var useCustomCycle: Boolean = false
    /**
     * Bytes of the device total not covered by the items summed in buildAppList; never negative,
     * and handed to the chart by refreshChart.
     */
    private var systemSupportServiceTotal: Long = 0
    /**
     * Sum of rx and tx bytes over every bucket of the latest stats result, written at the end of
     * setItems.
     */
    private var totalDeviceBytes: Long = 0
    /**
     * Window in milliseconds read by onCreateLoader when a loader is created, and sent as the
     * selected range by startAppDataUsage.
     */
    private var cycleStart: Long = 0
    private var cycleEnd: Long = 0
    /**
     * Built by updateTemplate. updateLastListData, updateTodayListData, updateYesterdayListData
     * and startAppDataUsage read it, so updateTemplate must run before them or the lateinit access
     * throws.
     */
    private lateinit var chartCycleData: ChartUtils.ChartRangeBounds
    private var itemCount: Int = 0
    private var extraCount: Int = 0
    /**
     * Reset at the start of each build; dataLoaded turns true when the build is done and submitted
     * when its rows were delivered, so submitListData delivers each build at most once.
     */
    private var submitted: Boolean = false
    private var dataLoaded: Boolean = false
    /**
     * Id of the loader most recently created by onCreateLoader; onLoadFinished drops results from
     * any other id.
     */
    private var loaderId: Int = 0
    private var useLastCycle: Boolean = false
    private var isFirstLoad: Boolean = true
    /**
     * Set by updateTemplate and read by onCreateLoader, buildChartCycle, startAppDataUsage and
     * refreshChart, so it must be set before any of them runs.
     */
    private lateinit var template: NetworkTemplate

    private val cycleHelper: CycleHelper = CycleHelper()
    /**
     * Rows in display order, cleared and refilled by each buildAppList; submitListData hands
     * listeners a copy, not this list.
     */
    private val listItems: CopyOnWriteArrayList<CommonUtils.ListData> = CopyOnWriteArrayList<CommonUtils.ListData>()
    /**
     * Aggregated usage per item uid, including items that get no row; passed to the chart with
     * listItems.
     */
    private val uidItemMap: HashMap<Int, AppUsageItem> = HashMap<Int, AppUsageItem>()
    /**
     * Iteration over a CopyOnWriteArrayList works on a snapshot, so adding or removing a listener
     * during a delivery does not disturb the loop.
     */
    private val callbacks: CopyOnWriteArrayList<ListDataListener> = CopyOnWriteArrayList<ListDataListener>()
    /**
     * Taken once at construction; it is null if the fragment was not attached then, in which case
     * buildAppList skips the footer step.
     */
    private val context: Context? = fragment.getContext()
    /**
     * Both caches are fetched on first use through getIconCache and getInfoCache, keyed by the
     * decimal uid string, and touched only for uids above zero.
     */
    private val iconCacheLazy: Lazy<AppIconCache> = lazy { CacheProvider.iconCache() }
    private val infoCacheLazy: Lazy<AppInfoCache> = lazy { CacheProvider.infoCache() }

    /**
     * Source of app labels and icons; release closes it and sets it to null, after which every
     * getEntry call in buildAppList yields null and no rows are added.
     */
    private var appInfoProvider: AppInfoRepository? = AppInfoRepository(TrafficMonitorApplication.getAppContext())

    /**
     * Shared chart control that receives data from refreshChart and footer preferences from
     * buildAppList; release clears it.
     */
    private var chartView: ListItemsControl? = ListItemsControl.companion.getOrCreate(TrafficMonitorApplication.getAppContext())

    /**
     * One callbacks object serves loader ids 1 to 4; every restartLoader call in this class passes
     * it.
     */
    private val loaderCallbacks: LoaderManager.LoaderCallbacks<NetworkStats> =
        object : LoaderManager.LoaderCallbacks<NetworkStats> {
            override fun onLoadFinished(loader: Loader<NetworkStats>, data: NetworkStats) {
                LogUtils.debug("datausage_ListDataObtain", "mNetworkStatsDetailCallbacks onLoadFinished loader.id = " + loader.getId())
                // A result from an older loader is ignored, for example loader 1 finishing after
                // updateLastListData created loader 3.
                if (loader.getId() != loaderId) {
                    return
                }
                this@DataUsageListController.loadNetworkStats(data)
            }

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<NetworkStats> {
                LogUtils.debug(
                    "datausage_ListDataObtain",
                    "mNetworkStatsDetailCallbacks mStart:" + cycleStart + " mEnd:" + cycleEnd + "  id= " + id
                )
                // Recorded before the loader is built so that the check in onLoadFinished accepts
                // this loader's result. The window and template are read now, so later changes to
                // cycleStart or cycleEnd need another restart to take effect.
                this@DataUsageListController.loaderId = id
                val builder: NetworkStatsLoader.Builder =
                    NetworkStatsLoader.Builder(TrafficMonitorApplication.getAppContext()).setStartTime(cycleStart)
                        .setEndTime(cycleEnd)
                return builder.setNetworkTemplate(template).build()
            }

            override fun onLoaderReset(loader: Loader<NetworkStats>) {
                LogUtils.debug(
                    "datausage_ListDataObtain",
                    "mNetworkStatsDetailCallbacks onLoaderReset"
                )
                // loadNetworkStats with null only logs; listeners then learn of the reset through
                // a null list.
                this@DataUsageListController.loadNetworkStats(null)
                val iterator: MutableIterator<*> =
                    this@DataUsageListController.callbacks.iterator()

                while (iterator.hasNext()) {
                    val listDataListener: ListDataListener = iterator.next() as ListDataListener
                    listDataListener.onListDataReady(null)
                }
            }
        }

    /**
     * Each bucket overwrites the package name, so the item keeps the name from the last bucket
     * added, while bytes add up: buckets of 3 MB and 2 MB give 5 MB. The put stores the same
     * object under item.uid again for each bucket.
     */
    private fun accumulateBucket(
        item: AppUsageItem,
        bucket: NetworkStats.Bucket,
        itemMap: HashMap<Int, AppUsageItem>,
        packageNamesForUid: String?
    ) {
        item.setPackageName(packageNamesForUid)
        item.totalBytes += bucket.getRxBytes() + bucket.getTxBytes()
        itemMap.put(item.uid, item)
    }

    /**
     * Runs on the executor thread from loadNetworkStats. Rebuilds listItems and uidItemMap from
     * scratch for each stats result and ends by handing submitListData to
     * com.android.settingslib.utils.ThreadUtils.postOnMainThread.
     */
    private fun buildAppList(data: NetworkStats) {
        // All per-load state is reset first, so rows and map entries from an earlier window never
        // mix with this one.
        this.listItems.clear()
        this.uidItemMap.clear()
        this.itemCount = 0
        this.extraCount = 0
        this.submitted = false
        this.dataLoaded = false
        val context: Context = TrafficMonitorApplication.getAppContext()
        val items: ArrayList<AppUsageItem> = ArrayList<AppUsageItem>()
        // setItems also fills uidItemMap through accumulateBucket with every aggregated item and
        // sets totalDeviceBytes, so the map already holds all items before the loop below.
        this.setItems(context, data, items, this.uidItemMap)
        // Sorted by AppUsageItem's own ordering, which fixes the row order and which rows fall
        // within the first five.
        items.sort()
        LogUtils.debug("datausage_ListDataObtain", "items.size:" + items.size)
        // The games package's uid, kept out of the list even when it counts as a data app.
        val gamesUid: Int = CommonUtils.getUidFromPkg(context, "com.oplus.games")
        // Used as both width and height when scaling icons.
        val iconSize: Int = context.getResources().getDimensionPixelOffset(R.dimen.list_app_icon_size)
        val size: Int = items.size
        var total: Long = 0L

        for (i in 0..<size) {
            val uid: Int = items.get(i).uid
            val dataApp: Boolean = DataUsageUtils.isDataApp(context, uid)
            LogUtils.debug(
                "datausage_ListDataObtain", "uid:" + uid + ",isDataApp:" + dataApp
                        + " , packageName = " + items.get(i).getPackageName()
            )
            // Data apps (except the games app) and special negative uids get a list row;
            // everything else only counts toward the totals
            val showInList: Boolean =
                dataApp && uid != gamesUid || uid < 0 && uid != OTHERSIMUSAGEAPP && uid != ALLSIMUSAGEAPP
            // Items without a row still reach uidItemMap and total, and never trigger the five-row
            // limit.
            if (!showInList) {
                this.uidItemMap.put(uid, items.get(i))
                total += items.get(i).totalBytes
                continue
            }

            val usage: CharSequence = DataUsageUtils.formatDataUsage(context, items.get(i).totalBytes)
            // Lookup order: getEntry with false, then the info cache for positive uids, then
            // getEntry with true, whose result, even null, is stored in the cache for positive
            // uids.
            var info: AppInfoEntry? = this.appInfoProvider?.getEntry(uid, false)
            if (info == null) {
                if (uid > 0) {
                    info = this.getInfoCache().get(uid.toString())
                }
                if (info == null) {
                    info = this.appInfoProvider?.getEntry(uid, true)
                    if (uid > 0) {
                        this.getInfoCache().put(uid.toString(), info)
                    }
                }
            }

            // With no entry no row is added, yet the item is still counted below, and the list
            // size that drives the limit does not grow.
            var icon: Drawable? = null
            if (info != null) {
                var cachedDrawable: Drawable? = null
                if (uid > 0) {
                    cachedDrawable = this.getIconCache().get(uid.toString())
                }

                // Only a cached BitmapDrawable is reused; otherwise the entry's icon is scaled
                // and, for positive uids, cached. A scaled drawable of another type gets through
                // the as? cast below as null, so the row has no icon.
                if (cachedDrawable != null && cachedDrawable is BitmapDrawable == true) {
                    LogUtils.debug(
                        "datausage_ListDataObtain", "bindNetworkStats: get mAppIcons use cache"
                    )
                    icon = cachedDrawable
                } else {
                    LogUtils.debug("datausage_ListDataObtain", "bindNetworkStats: get mAppIcons")
                    val drawable: Drawable? = info.icon
                    if (drawable != null) {
                        icon = CommonUtils.scaleDrawable(drawable, iconSize, iconSize)
                    }

                    if (uid > 0 && icon != null) {
                        this.getIconCache().put(uid.toString(), icon)
                    }
                }

                // For clone users the label comes from CloneAppUtils by package name and user id
                // instead of the entry's label.
                var label: CharSequence? = info.label
                val userId: Int = UserHandle.getUserId(uid)
                if (CloneAppUtils.isCloneUser(userId)) {
                    label =
                        CloneAppUtils.getCloneAppLabel(info.packageName, userId)
                }

                // The click action runs later on tap; each iteration has its own i, so it opens
                // the detail screen for this row's item, with sub id 0 when there is no
                // subIdProvider.
                val listData: CommonUtils.ListData =
                    CommonUtils.ListData(usage, icon as? BitmapDrawable, label, null) {
                        val item: AppUsageItem = items.get(i)
                        val dataUsageCallback: DataUsageCallback? = this.subIdProvider
                        this.startAppDataUsage(item, dataUsageCallback?.getSubId(this.slotId) ?: 0)
                    }
                this.listItems.add(listData)
            }

            this.uidItemMap.put(uid, items.get(i))
            total += items.get(i).totalBytes

            // Only rows that reach this point trigger the limit, and the row just added counts
            // toward the five. The item that hits the limit is still put into uidItemMap and added
            // to total, but all later items are not.
            if (this.limitToFive && this.listItems.size >= 5) {
                break
            }
        }

        LogUtils.debug(
            "datausage_ListDataObtain",
            "uidItems.size:" + this.uidItemMap.size + " mSlotId:" + this.slotId + ", total: " + total + " "
        )
        // This is the device total minus the listed sum when the device total exceeds it, otherwise
        // zero. For example, 500 MB device total and 420 MB listed give 80 MB.
        if (this.totalDeviceBytes - total > 0L) {
            val deviceTotal: Long = this.totalDeviceBytes
            this.systemSupportServiceTotal = deviceTotal - total
        } else {
            this.systemSupportServiceTotal = 0L
        }

        LogUtils.debug(
            "datausage_ListDataObtain", "mSystemSupportServiceTotalBytes = " + DataUsageUtils.formatDataUsage(
                context, this.systemSupportServiceTotal
            )
        )
        // Chart and footer update only when at least one item was aggregated; an empty result
        // leaves the chart as it was.
        if (this.uidItemMap.size > 0) {
            this.refreshChart()
            val context1: Context? = this.context
            if (context1 != null) {
                val chartView: ListItemsControl? = this.chartView
                if (chartView != null) {
                    chartView.addFooterPreferences(
                        context1, this, this.chartCycleData
                    )
                }
            }
        }

        // Set last, once totals and chart are done, so the posted submitListData finds a finished
        // build.
        this.dataLoaded = true
        com.android.settingslib.utils.ThreadUtils.postOnMainThread { this@DataUsageListController.submitListData() }
        return
    }

    /**
     * OTHERSIMUSAGEAPP gathers clone buckets without a usable main app and all buckets of multi
     * system users; ALLSIMUSAGEAPP and 1061 keep their own uid in setItems; NORMALAPP is the
     * single key for every other non-app uid.
     */
    companion object {
        private const val SELECTED_END_VALUE_KEY: String = "selected_cycle_end"
        private const val SELECTED_START_VALUE_KEY: String = "selected_cycle_start"
        private const val SELECTED_START_LIST: String = "network_cycles"
        private const val OTHERSIMUSAGEAPP: Int = -4
        private const val ALLSIMUSAGEAPP: Int = -5
        private const val NORMALAPP: Int = 1000
    }

    /**
     * Without multi-app support the key is replaced by the bucket's main app uid whenever the
     * bucket's user is a clone user, whatever key the caller passed. New items are appended to
     * data in creation order and indexed in items; setIndex receives mainUid, which both callers
     * pass as 0.
     */
    private fun getOrCreateItem(
        uid: Int,
        items: SparseArray<AppUsageItem>,
        bucket: NetworkStats.Bucket,
        mainUid: Int,
        data: ArrayList<AppUsageItem>
    ): AppUsageItem {
        var uid = uid

        val bucketUid: Int = bucket.getUid()

        // Without multi-app support, clone-user traffic is merged into the main app
        if (!CloneAppUtils.isMultiAppSupported) {
            val isClone: Boolean = CloneAppUtils.isCloneUser(UserHandle.getUserId(bucketUid))
            if (isClone) {
                uid = CloneAppUtils.getMainAppUid(bucketUid)
            }
        }

        var result: AppUsageItem? = items.get(uid)

        if (result == null) {
            result = AppUsageItem(uid)
            result.setIndex(mainUid)
            data.add(result)
            items.put(result.uid, result)
        }

        return result
    }

    /**
     * Only the today and yesterday bounds below are the same in both modes; the current and last
     * cycles come from either calendar months or the template.
     */
    private fun buildChartCycle(): ChartUtils.ChartRangeBounds {
        val bounds: ChartUtils.ChartRangeBounds = ChartUtils.ChartRangeBounds()
        if (!this.useCustomCycle) {
            bounds.setStart(ChartUtils.getMonthStart())
            bounds.setEnd(ChartUtils.getMonthEnd())
            bounds.setLastStart(ChartUtils.getLastMonthStart())
            bounds.setLastEnd(ChartUtils.getLastMonthEnd())
        } else {
            val data: CycleHelper.CycleTemplateData = CycleHelper.CycleTemplateData()
            this.cycleHelper.fillTemplateData(this.template, data)
            bounds.setStart(data.firstStart)
            bounds.setEnd(data.firstEnd)
            bounds.setLastStart(data.secondStart)
            bounds.setLastEnd(data.secondEnd)
        }

        bounds.setTodayStart(ChartUtils.getTodayStart())
        // Today spans 86,400,000 ms from its start, and yesterday ends where today starts: with
        // today's start T, today is T to T + 86,400,000 and yesterday is yesterdayStart to T.
        bounds.setTodayEnd(ChartUtils.getTodayStart() + 86400000L)
        bounds.setYesterdayStart(ChartUtils.getYesterdayStart())
        bounds.setYesterdayEnd(ChartUtils.getTodayStart())
        return bounds
    }

    private fun getIconCache(): AppIconCache {
        return this.iconCacheLazy.value
    }

    private fun getInfoCache(): AppInfoCache {
        return this.infoCacheLazy.value
    }

    /**
     * Walks every bucket once, maps its uid to an item key through clone, profile and special-uid
     * rules, and adds its bytes to that item. Buckets skipped by a continue still count toward
     * totalDeviceBytes. The stats object is closed at the end.
     */
    private fun setItems(
        context: Context,
        data: NetworkStats,
        items: ArrayList<AppUsageItem>,
        uidItems: HashMap<Int, AppUsageItem>
    ) {
        val userId: Int = ActivityManager.getCurrentUser()
        val userManager: UserManager = UserManager.get(context)
        val userProfiles: MutableList<UserHandle> = userManager.getUserProfiles()
        val pkgs: SparseArray<AppUsageItem> = SparseArray<AppUsageItem>()
        val bucket: NetworkStats.Bucket = NetworkStats.Bucket()

        var totalBytes: Long = 0L

        // hasNextBucket is checked first; getNextBucket refills the one reused bucket object each
        // pass.
        while (data.hasNextBucket() && data.getNextBucket(bucket)) {
            val bucketUid: Int = bucket.getUid()
            var uid: Int = bucketUid
            val user: Int = UserHandle.getUserId(bucketUid)
            var pkgName: String? = CommonUtils.getPackageNamesForUid(context, bucketUid)
            // This counts every bucket, including skipped ones: the device total.
            totalBytes += bucket.getRxBytes() + bucket.getTxBytes()

            // A clone app bucket outside multi-app goes to OTHERSIMUSAGEAPP when the main app has
            // no package. If only the clone's own uid has no package, it goes to the main app uid
            // and package without multi-app support, otherwise to OTHERSIMUSAGEAPP.
            if (CloneAppUtils.isCloneUser(user) && CloneAppUtils.isCloneAppUid(bucketUid)
                && !CloneAppUtils.isUidInMultiApp(context, bucketUid)
            ) {
                val mainUid: Int = CloneAppUtils.getMainAppUid(bucketUid)
                val mainPkgName: String? = CommonUtils.getPackageNamesForUid(context, mainUid)

                if (TextUtils.isEmpty(mainPkgName)) {
                    LogUtils.debug(
                        "datausage_ListDataObtain", "if main app is not exist set  -4 to " + bucketUid
                    )
                    uid = OTHERSIMUSAGEAPP
                } else if (TextUtils.isEmpty(CommonUtils.getPackageNamesForUid(context, bucketUid))) {
                    if (!CloneAppUtils.isMultiAppSupported) {
                        LogUtils.debug(
                            "datausage_ListDataObtain", "if main app is not exist set  main to " + bucketUid
                        )
                        uid = mainUid
                        pkgName = CommonUtils.getPackageNamesForUid(context, mainUid)
                    } else {
                        LogUtils.debug(
                            "datausage_ListDataObtain", "if main app is not exist set  -4 to " + bucketUid
                        )
                        uid = OTHERSIMUSAGEAPP
                    }
                }
            }

            // App uids of the current user's profiles keep their uid, and those without a package
            // are dropped; app uids of other known users are folded under that user's key.
            if (UserHandle.isApp(uid)) {
                if (userProfiles.contains(UserHandle(user))) {
                    if (TextUtils.isEmpty(pkgName)) {
                        LogUtils.debug(
                            "datausage_ListDataObtain",
                            "setItems, pkg of " + uid + " is empty, byte = " + (bucket.getRxBytes() + bucket.getTxBytes())
                        )
                        continue
                    }

                    // Traffic of other profiles is also summed under the profile's own entry
                    if (!CloneAppUtils.isCloneUser(user) && user != userId) {
                        // The bucket is also added below to its own uid item, so its bytes count
                        // twice: a 2 MB bucket of such a profile adds 2 MB to the profile key's
                        // item and 2 MB to its own.
                        val itemIndex: Int = AppInfoRepository.getUserKey(user)
                        val idx: AppUsageItem = this.getOrCreateItem(itemIndex, pkgs, bucket, 0, items)
                        this.accumulateBucket(idx, bucket, uidItems, pkgName)
                    }
                } else {
                    // Unknown users are dropped here, leaving their bytes only in totalBytes.
                    if (userManager.getUserInfo(user) == null) {
                        LogUtils.debug(
                            "datausage_ListDataObtain",
                            "setItems, uid = " + uid + ", userId = " + user + ", byte = " + (bucket.getRxBytes() + bucket.getTxBytes())
                        )
                        continue
                    }
                    uid = AppInfoRepository.getUserKey(user)
                }
            } else if (uid != OTHERSIMUSAGEAPP && uid != ALLSIMUSAGEAPP && uid != 1061) {
                uid = NORMALAPP
            }

            var index: Int = uid
            // Every bucket of a multi system user goes to OTHERSIMUSAGEAPP, after the uid mapping
            // above.
            if (CommonUtils.isMultiSystemUser(user)) {
                index = OTHERSIMUSAGEAPP
            }

            val item: AppUsageItem = this.getOrCreateItem(index, pkgs, bucket, 0, items)
            this.accumulateBucket(item, bucket, uidItems, pkgName)
        }

        LogUtils.debug("datausage_ListDataObtain", "setItems dumpsys total: " + totalBytes)
        // Stored so that the bytes of skipped buckets (app uids without a package) reach the
        // system row and the rows add up to the total.
        this.totalDeviceBytes = totalBytes
        // The stats object is closed here and must not be read again.
        data.close()
    }

    /**
     * The list is cloned once per delivery; with limitToFive a list of eight rows gives each
     * listener a view of its first five.
     */
    private fun submitListData() {
        if (this.dataLoaded && !this.submitted) {
            this.submitted = true
            val list: CopyOnWriteArrayList<CommonUtils.ListData> =
                this.listItems.clone() as CopyOnWriteArrayList<CommonUtils.ListData>
            LogUtils.debug(
                "datausage_ListDataObtain",
                "submitListData size = " + list.size + ", mLimitFive = " + this.limitToFive
            )
            val iterator: MutableIterator<*> = this.callbacks.iterator()

            while (iterator.hasNext()) {
                val callback: ListDataListener = iterator.next() as ListDataListener
                if (this.limitToFive && list.size > 5) {
                    val firstFive: MutableList<CommonUtils.ListData> = list.subList(0, 5)
                    callback.onListDataReady(firstFive)
                } else {
                    callback.onListDataReady(list)
                }
            }
        }
    }

    /**
     * end is applied only with a non-null start, and a null start leaves both bounds unchanged.
     * New values take effect only at the next onCreateLoader.
     */
    fun updateCycleData(start: Long?, end: Long?) {
        if (start != null) {
            this.cycleStart = start
            if (end != null) {
                this.cycleEnd = end
                LogUtils.debug(
                    "datausage_ListDataObtain",
                    "updateCycleData:" + com.android.settings.Utils.formatDateRange(
                        TrafficMonitorApplication.getAppContext(),
                        this.cycleStart,
                        this.cycleEnd
                    )
                )
            }
        }
    }

    /**
     * Loads the last cycle's bounds under loader 3 for slot 0 and 4 otherwise, so it needs
     * chartCycleData from updateTemplate.
     */
    fun updateLastListData(slotId: Int) {
        LogUtils.debug("datausage_ListDataObtain", "updateLastListData slotId:" + slotId)
        if (fragment.isAdded) {
            // This stays true afterwards and makes release destroy loader 3 or 4 as well as 1 or
            // 2.
            this.useLastCycle = true
            this.updateCycleData(
                this.chartCycleData.getLastStart(),
                this.chartCycleData.getLastEnd()
            )
            if (slotId == 0) {
                this.fragment.getLoaderManager().restartLoader(3, null, this.loaderCallbacks)
            } else {
                this.fragment.getLoaderManager().restartLoader(4, null, this.loaderCallbacks)
            }
        }
    }

    /**
     * Keeps whatever window cycleStart and cycleEnd hold now, for example today's window after
     * updateTodayListData; it does not reset to the current cycle.
     */
    fun updateListData(slotId: Int) {
        LogUtils.debug("datausage_ListDataObtain", "updateListData slotId:" + slotId)
        if (fragment.isAdded) {
            if (slotId == 0) {
                this.fragment.getLoaderManager().restartLoader(1, null, this.loaderCallbacks)
            } else {
                this.fragment.getLoaderManager().restartLoader(2, null, this.loaderCallbacks)
            }
        }
    }

    /**
     * Must run before any loader or list call: it sets the template, builds chartCycleData and
     * sets the window to the current cycle.
     */
    fun updateTemplate(template: NetworkTemplate) {
        LogUtils.debug(
            "datausage_ListDataObtain",
            "updateTemplate mSlotId:" + this.slotId + " "
        )
        this.template = template
        if (CommonUtils.isMobileNetworkTemplate(template)) {
            this.useCustomCycle = true
        }

        this.chartCycleData = this.buildChartCycle()
        val start: Long = this.chartCycleData.getStart()
        val end: Long = this.chartCycleData.getEnd()
        val lastStart: Long = this.chartCycleData.getLastStart()
        val lastEnd: Long = this.chartCycleData.getLastEnd()
        LogUtils.debug(
            "datausage_ListDataObtain",
            "updateTemplate start:" + start + " end:" + end + " lastStart:" + lastStart + " lastEnd:" + lastEnd
        )
        this.updateCycleData(this.chartCycleData.getStart(), this.chartCycleData.getEnd())
        LogUtils.debug(
            "datausage_ListDataObtain",
            "updateTemplate mStart:" + this.cycleStart + " mEnd:" + this.cycleEnd
        )
    }

    /**
     * Today and yesterday share loader ids 1 and 2 with updateListData, so each call replaces that
     * slot's loader.
     */
    fun updateTodayListData(slotId: Int) {
        LogUtils.debug("datausage_ListDataObtain", "updateTodayListData slotId:" + slotId)
        if (fragment.isAdded) {
            this.updateCycleData(
                this.chartCycleData.getTodayStart(),
                this.chartCycleData.getTodayEnd()
            )
            if (slotId == 0) {
                this.fragment.getLoaderManager().restartLoader(1, null, this.loaderCallbacks)
            } else {
                this.fragment.getLoaderManager().restartLoader(2, null, this.loaderCallbacks)
            }
        }
    }

    fun updateYesterdayListData(slotId: Int) {
        LogUtils.debug("datausage_ListDataObtain", "updateYesterdayListData slotId:" + slotId)
        if (fragment.isAdded) {
            this.updateCycleData(
                this.chartCycleData.getYesterdayStart(),
                this.chartCycleData.getYesterdayEnd()
            )
            if (slotId == 0) {
                this.fragment.getLoaderManager().restartLoader(1, null, this.loaderCallbacks)
            } else {
                this.fragment.getLoaderManager().restartLoader(2, null, this.loaderCallbacks)
            }
        }
    }

    /**
     * A listener added twice receives each delivery twice; removeListener takes out one
     * occurrence.
     */
    fun addListener(handle: ListDataListener) {
        this.callbacks.add(handle)
    }

    /**
     * The build runs on the executor, off the thread that received the stats.
     */
    fun loadNetworkStats(data: NetworkStats?) {
        if (data == null) {
            LogUtils.debug("datausage_ListDataObtain", "No network stats data. App list cleared.")
        } else {
            ExecutorProvider.getExecutor().submit(object : java.lang.Runnable {
                override fun run() {
                    this@DataUsageListController.buildAppList(data)
                }
            })
        }
    }

    fun getSlotId(): Int {
        return this.slotId
    }

    /**
     * Clears the chart and closes the repository, then destroys this slot's loaders. Listeners
     * stay registered.
     */
    fun release() {
        val chartView: ListItemsControl? = this.chartView
        if (chartView != null) {
            chartView.clear()
        }

        val provider: AppInfoRepository? = this.appInfoProvider
        if (provider != null) {
            provider.close()
        }

        this.appInfoProvider = null as AppInfoRepository?
        if (this.fragment.isAdded) {
            // Destroys the loaders this slot may have created, chosen by useLastCycle.
            if (this.slotId == 0) {
                if (this.useLastCycle) {
                    this.fragment.getLoaderManager().destroyLoader(3)
                    this.fragment.getLoaderManager().destroyLoader(1)
                } else {
                    this.fragment.getLoaderManager().destroyLoader(1)
                }
            } else if (this.useLastCycle) {
                this.fragment.getLoaderManager().destroyLoader(4)
                this.fragment.getLoaderManager().destroyLoader(2)
            } else {
                this.fragment.getLoaderManager().destroyLoader(2)
            }
        }
    }

    fun removeListener(handle: ListDataListener) {
        this.callbacks.remove(handle)
    }

    /**
     * The bundle's sub_id comes from slotId; selectId is only logged.
     */
    fun startAppDataUsage(item: AppUsageItem, selectId: Int) {
        LogUtils.debug("datausage_ListDataObtain", "startAppDataUsage selectId:" + selectId)
        val bundle: Bundle = Bundle()
        bundle.putParcelable("app_item", item)
        bundle.putParcelable("network_template", this.template)
        bundle.putInt("sub_id", CommonUtils.getSubId(this.slotId))
        // Eight bounds in end-then-start pairs: current cycle, last cycle, today, yesterday.
        val cycles: ArrayList<Long> = ArrayList()
        cycles.add(this.chartCycleData.getEnd())
        cycles.add(this.chartCycleData.getStart())
        cycles.add(this.chartCycleData.getLastEnd())
        cycles.add(this.chartCycleData.getLastStart())
        cycles.add(this.chartCycleData.getTodayEnd())
        cycles.add(this.chartCycleData.getTodayStart())
        cycles.add(this.chartCycleData.getYesterdayEnd())
        cycles.add(this.chartCycleData.getYesterdayStart())
        LogUtils.debug("datausage_ListDataObtain", "startAppDataUsage mEnd:" + this.cycleEnd)
        // The selected range is the window most recently set by an update call, not necessarily
        // the current cycle.
        bundle.putLong(SELECTED_END_VALUE_KEY, this.cycleEnd)
        bundle.putLong(SELECTED_START_VALUE_KEY, this.cycleStart)
        bundle.putSerializable(SELECTED_START_LIST, cycles)

        // Named by class name, so the list builds without the detail screen in the build.
        SubSettingLauncher(this.context).setDestination(
            "com.oplus.trafficmonitor.view.datausagelist.appdatausage.OplusAppDataUsage"
        ).setTitleRes(R.string.app_data_usage_title).setArguments(bundle)
            .setSourceMetricsCategory(341).launch()
    }

    /**
     * Passes the current rows, item map, repository, template, sub id and system total;
     * buildAppList calls it after systemSupportServiceTotal is computed.
     */
    fun refreshChart() {
        this.chartView?.setData(
            this.listItems,
            this.uidItemMap,
            this.appInfoProvider,
            this.template,
            CommonUtils.getSubId(this.slotId),
            this.systemSupportServiceTotal
        )
    }

    /**
     * Receives a copied list after each build, or null when the loader is reset.
     */
    interface ListDataListener {
        fun onListDataReady(data: MutableList<CommonUtils.ListData>?)
    }
}
