/*
 * Shows a RecyclerView list of per-app network rows, each a map holding AppName, AppState, AppUid,
 * AppIcon and AppItem, with one header row in front while DataUsageSettings.isFamilyChild() holds.
 * Every bind of a normal row builds a fresh COUIClickSelectMenu. A precise click fills the
 * holder's options through initClickMenu, and picking an option writes a UID policy through
 * NetworkingControlWrapper, rewrites the row map and refreshes the row. While the header shows,
 * adapter positions run one ahead of data indices, so toDataIndex and refreshItem convert between
 * them. Packages in the miit list are shown disabled with a fixed summary.
 */
package com.oplus.trafficmonitor.view.networkcontrol

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.COUIFastScroller
import androidx.recyclerview.widget.RecyclerView
import com.coui.appcompat.cardlist.COUICardListHelper
import com.coui.appcompat.poplist.COUIClickSelectMenu
import com.coui.appcompat.poplist.PopupListItem
import com.oplus.trafficmonitor.R
import datasource.DataSource
import app.datausage.ChartUtils
import app.datausage.CommonUtils
import app.datausage.DataUsageSettings
import app.datausage.LogUtils
import app.datausage.SysFeatureUtils
import app.datausage.ThirdAppManager
import app.networkcontrol.policy.NetworkControlUtils
import app.networkcontrol.policy.NetworkingControlWrapper

class NetworkControlAdapter(
    private val context: Context?,
    private val items: MutableList<MutableMap<String, Any>>,
    private val dataSource: DataSource?
) : RecyclerView.Adapter<NetworkControlAdapter.ViewHolder>() {
    /**
     * Snapshot of the data source's miit list taken at construction; after that only
     * updateMiitList replaces it.
     */
    private var miitPackages: List<String?>? = dataSource?.miitPackages?.value
    private var listener: OnItemClickListener? = null
    private var mFastScroller: COUIFastScroller? = null
    /**
     * Whether the header's title is visible; it also makes updateThumbTop add the title's measured
     * height to the fast scroller margin.
     */
    private var mItemAdded = false
    /**
     * Whether a header row sits at adapter position 0; refreshItem reads the setting again on each
     * refresh.
     */
    private var mShouldHeaderShow = DataUsageSettings.isFamilyChild()
    /**
     * Menus keyed by data index, holding the menu from the latest bind of that index;
     * initClickMenu falls back to mLastCreateClickSelectMenu when the index has none.
     */
    private val mClickMenuMap: MutableMap<Int, COUIClickSelectMenu> = HashMap()
    private var mLastCreateClickSelectMenu: COUIClickSelectMenu? = null
    /**
     * Set on a precise click so that dismissActiveMenu can close the menu the user last opened.
     */
    private var mActiveClickSelectMenu: COUIClickSelectMenu? = null
    private var mIsHasForbiddenItem = false

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    companion object {
        private const val TAG = "datausage_NetworkControlAdapter"
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_HEAD = 1
    }

    fun setFastScroller(fastScroller: COUIFastScroller) {
        this.mFastScroller = fastScroller
    }

    fun setClickListener(clickListener: OnItemClickListener) {
        listener = clickListener
    }

    /**
     * index is a data index, not an adapter position; refreshItem shifts it by one when the header
     * shows, so index 2 notifies position 3.
     */
    fun updateItem(index: Int, listMap: MutableMap<String, Any>, needRefresh: Boolean = true) {
        LogUtils.debug(TAG, "update, index : $index")
        items[index] = listMap
        if (needRefresh) {
            refreshItem(index)
        }
    }

    /**
     * The header row counts as one extra item on top of the data rows.
     */
    override fun getItemCount(): Int {
        return if (mShouldHeaderShow) {
            items.size + 1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0 && mShouldHeaderShow) {
            ITEM_TYPE_HEAD
        } else {
            ITEM_TYPE_NORMAL
        }
    }

    fun dismissActiveMenu() {
        mActiveClickSelectMenu?.dismiss()
        mActiveClickSelectMenu = null
    }

    fun getListMap(index: Int): MutableMap<String, Any> {
        return items[index]
    }

    fun isItemAdded(): Boolean {
        return mItemAdded
    }

    fun isHeaderShown(): Boolean = mShouldHeaderShow

    private fun isDefaultState(appState: String?): Boolean {
        return appState == context?.getString(R.string.y1)
    }

    /**
     * Reads the family-child setting again before notifying. If the header appeared or vanished,
     * every position shifts by one, so only a full refresh is correct; otherwise just the one row
     * is notified.
     */
    private fun refreshItem(index: Int) {
        val oldHeaderShow = mShouldHeaderShow
        mShouldHeaderShow = DataUsageSettings.isFamilyChild()
        if (oldHeaderShow != mShouldHeaderShow) {
            this.notifyDataSetChanged()
        } else if (mShouldHeaderShow) {
            this.notifyItemChanged(index + 1)
        } else {
            this.notifyItemChanged(index)
        }
    }

    /**
     * Position 0 is left as is; bindItem only calls this for non-header rows, which sit at
     * position 1 or later while the header shows.
     */
    private fun toDataIndex(position: Int): Int {
        return if (position > 0 && mShouldHeaderShow) {
            position - 1
        } else {
            position
        }
    }

    /**
     * position is a data index, since bindItem passes tmpPosition. The options are set in three
     * passes and a later pass replaces an earlier one: the names from getOptionNames, then the
     * single y1 option for restrict-hidden packages, then the keep-WiFi options.
     */
    private fun initClickMenu(holder: ViewHolder, position: Int) {
        if (context == null) return
        val listMap = getListMap(position)
        // AppItem holds the index of the option currently applied; it decides which menu entry is
        // checked.
        var selectIndex = items[position]["AppItem"] as Int
        LogUtils.debug(TAG, "initClickMenu selectIndex: $selectIndex")

        val pm = context.packageManager
        val pkgNames = pm.getPackagesForUid(listMap["AppUid"] as Int)
        var strArray = NetworkControlUtils.getOptionNames(context, pkgNames)
        var keepWifi: String? = null
        var pkgName: String? = null
        pkgNames?.let {
            if (it.isNotEmpty()) {
                // Only the first package of a shared UID is checked for a network mode; the result
                // is later passed to the policy and label lookups.
                keepWifi = ThirdAppManager.getNetworkMode(context, it[0])
                pkgName = it[0]
            }
        }

        val restrictHideList = SysFeatureUtils.getRestrictHideList()
        // Applies only when the feature list is non-empty and the UID's first package name is
        // non-empty.
        if (restrictHideList != null && restrictHideList.isNotEmpty() && pkgNames != null && pkgNames.isNotEmpty() && !TextUtils.isEmpty(pkgNames[0])) {
            if (restrictHideList.contains(pkgNames[0])) {
                if (selectIndex != 0) {
                    // Packages restricted by feature are reset to the default policy
                    runCatching {
                        val uid = listMap["AppUid"] as Int
                        val policyValue = NetworkControlUtils.getPolicyValue(0, null)
                        NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, policyValue)
                        listMap["AppState"] = NetworkControlUtils.getOptionLabel(0, null, context)
                        listMap["AppItem"] = 0
                        updateItem(position, listMap)
                    }.onFailure { e ->
                        LogUtils.error(TAG, "isCustomRestrictHideByFeature setUidPolicy Exception e: ${e.message}")
                    }
                    selectIndex = 0
                }
                strArray = arrayOf<CharSequence>(context.getString(R.string.y1))
            }
        }

        val isWifiOnlyTablet = CommonUtils.isTabletWithoutMobileData()
        // True only when the first package name is non-empty and CommonUtils.isKeepWifiPackage
        // accepts it.
        val isWifi = !(pkgName.isNullOrEmpty() || !CommonUtils.isKeepWifiPackage(pkgName))
        // Replaces any earlier option set: a tablet without mobile data gets only x1, every other
        // device gets y1 followed by x1.
        if (pkgNames != null && pkgNames.isNotEmpty() && isWifi) {
            strArray = if (isWifiOnlyTablet) {
                arrayOf<CharSequence>(context.getString(R.string.x1))
            } else {
                arrayOf<CharSequence>(
                    context.getString(R.string.y1),
                    context.getString(R.string.x1)
                )
            }
        }

        val menuData = holder.menuData
        menuData.clear()
        for (option in strArray) {
            menuData.add(PopupListItem(option as String, true))
        }

        // Saved for the item-click handler in bindItem: first is the network mode, passed as
        // forbiddenStrResId, and second is the package list, whose presence lets a selection go
        // through.
        holder.boundData = Pair(keepWifi, pkgNames)

        val clickMenu = mClickMenuMap[position] ?: mLastCreateClickSelectMenu
        // Marks the current option on the holder's list before the menu shows it.
        updateCheckedState(holder.menuData, selectIndex)

        clickMenu?.registerForClickSelectItems(holder.itemView, holder.menuData)
    }

    /**
     * Refreshes only when the miit list really changed. Two null or empty lists count as equal,
     * and so do lists of the same size where the new one contains every old entry, so [a, b] and
     * [b, a] cause no refresh.
     */
    fun updateMiitList(newList: List<String?>?) {
        if ((newList.isNullOrEmpty()) && (miitPackages.isNullOrEmpty())) {
            LogUtils.debug(TAG, "Both lists are null, return")
            return
        }

        if (newList != null && miitPackages != null &&
            newList.size == miitPackages!!.size &&
            newList.containsAll(miitPackages!!)
        ) {
            LogUtils.debug(TAG, "MIIT data equal, return")
            return
        }

        LogUtils.debug(TAG, "MIIT data changed, old: $miitPackages, new: $newList")
        miitPackages = newList
        notifyDataSetChanged()
    }

    /**
     * Acts only on adapter position 0. The margin is dimen p, plus the title's measured height
     * while mItemAdded is set; a title not yet measured adds 0.
     */
    private fun updateThumbTop(holder: ViewHolder, position: Int) {
        if (position == 0 && mFastScroller != null) {
            var thumbTopMargin = context?.resources?.getDimensionPixelSize(R.dimen.p) ?: 0
            if (mItemAdded) {
                thumbTopMargin += holder.titleView?.measuredHeight ?: 0
            }
            LogUtils.debug(TAG, "setFastScrollerThumbTop top=$thumbTopMargin")
            mFastScroller?.setThumbTopMargin(thumbTopMargin)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolderView = if (viewType == ITEM_TYPE_HEAD) {
            // Recomputes the header title flag each time a header holder is created, starting from
            // its current value.
            setHeaderViewShow(mItemAdded)
            layoutInflater.inflate(R.layout.o, parent, false)
        } else {
            layoutInflater.inflate(R.layout.m, parent, false)
        }
        return ViewHolder(viewHolderView, layoutInflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Sets the title flag to the argument. When it is false and the header is active, the flag is
     * worked out again by scanning the rows: it turns true at the first row whose state equals y1
     * and whose first package passes isFamilyAppOrChild, and the scan stops there.
     */
    private fun setHeaderViewShow(shouldHeaderShow: Boolean) {
        mItemAdded = shouldHeaderShow
        if (!shouldHeaderShow && mShouldHeaderShow) {
            for (item in items) {
                // Every row map must hold a String under AppState, or this cast throws during the
                // scan.
                val appState = item["AppState"] as String
                if (isDefaultState(appState)) {
                    val pkgNames = context?.packageManager?.getPackagesForUid(item["AppUid"] as Int)
                    if (!pkgNames.isNullOrEmpty()) {
                        mItemAdded = DataUsageSettings.isFamilyAppOrChild(pkgNames[0])
                        if (mItemAdded) {
                            break
                        }
                    }
                }
            }
        }
        LogUtils.debug(TAG, "setHeaderViewShow, mShouldHeaderShow=$mItemAdded")
    }

    /**
     * True only when the state text equals y1 and the UID's first package passes
     * isFamilyAppOrChild; bindItem then disables the row and hides its check view.
     */
    private fun isCustomRestrictHide(index: Int, appState: String?): Boolean {
        val isCustomRestrictHide = appState == context?.getString(R.string.y1)
        if (!isCustomRestrictHide) {
            return false
        }
        val pkgNames = context?.packageManager?.getPackagesForUid(
            items[index]["AppUid"] as Int
        )
        if (pkgNames == null || pkgNames.isEmpty()) {
            return false
        }
        return DataUsageSettings.isFamilyAppOrChild(pkgNames[0])
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        LogUtils.debug(TAG, "onBindViewHolder, position : $position")
        updateThumbTop(holder, position)
        if (getItemViewType(position) == ITEM_TYPE_HEAD) {
            LogUtils.debug(TAG, "onBindViewHolder, ITEM_TYPE_HEAD")
            // The header title embeds the family guard name; with no context the text becomes
            // null.
            holder.titleView?.text = context?.run {
                getString(R.string.G0, DataUsageSettings.getFamilyGuardName(context))
            }
            holder.titleView?.visibility = if (mItemAdded) View.VISIBLE else View.GONE
            // Runs again after 100 ms, once layout has likely measured the title, so that its
            // height counts in the thumb margin.
            holder.titleView?.postDelayed({
                updateThumbTop(holder, position)
            }, 100)
            return
        }

        val tmpPosition = toDataIndex(position)
        holder.itemView.setTag(R.id.D0, items[tmpPosition]["AppName"])
        holder.nameView?.text = items[tmpPosition]["AppName"] as String
        holder.summaryView?.visibility = View.VISIBLE

        val summary = items[tmpPosition]["AppState"] as String
        var isInterceptWiFiAppAdded = false

        val pkgName = CommonUtils.getPackageNamesForUid(context, items[tmpPosition]["AppUid"] as Int)
        val isWifiOnlyTablet = CommonUtils.isTabletWithoutMobileData()
        // Such rows are collapsed to zero height rather than removed, so item counts and data
        // indices stay the same. The return also skips the menu wiring for this row.
        if (isWifiOnlyTablet && !pkgName.isNullOrEmpty() && CommonUtils.isKeepWifiPackage(pkgName)) {
            LogUtils.debug(TAG, "Hide item for WiFi Only tablet keep WiFi app: " + LogUtils.maskText(pkgName))
            holder.itemView.visibility = View.GONE
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = 0
            holder.itemView.layoutParams = layoutParams
            return
        } else {
            holder.itemView.visibility = View.VISIBLE
            val layoutParams = holder.itemView.layoutParams
            // A recycled holder may have been collapsed before, so its inflated height is put
            // back.
            if (layoutParams != null && layoutParams.height != holder.defaultItemHeight) {
                layoutParams.height = holder.defaultItemHeight
                holder.itemView.layoutParams = layoutParams
            }
            isInterceptWiFiAppAdded = isCustomRestrictHide(tmpPosition, summary)
            val currentMiitPackages = miitPackages
            // A miit match overrides the state summary with string Y and disables the row,
            // whatever isCustomRestrictHide returned.
            if (currentMiitPackages != null && currentMiitPackages.any { it == pkgName }) {
                mIsHasForbiddenItem = true
                val text = context?.getString(R.string.Y)
                LogUtils.debug(TAG, "MIIT disable pkgName: " + LogUtils.maskText(pkgName))
                holder.summaryView?.text = text
                holder.itemView.isEnabled = false
                isInterceptWiFiAppAdded = true
            } else {
                holder.summaryView?.text = summary
            }
            holder.itemView.isEnabled = !isInterceptWiFiAppAdded
            holder.checkView?.visibility =
                if (isInterceptWiFiAppAdded) View.INVISIBLE else View.VISIBLE
        }

        holder.iconView?.setImageDrawable(items[tmpPosition]["AppIcon"] as? Drawable)
        holder.itemView.setTag(R.id.R, tmpPosition)
        // The listener receives the data index, not the adapter position.
        holder.itemView.setOnClickListener {
            listener?.onClick(tmpPosition)
        }

        // A new menu is made on every bind. Until initClickMenu runs on a precise click, it is
        // registered with the holder's placeholder option list.
        val clickSelectMenu = COUIClickSelectMenu(context)
        clickSelectMenu.registerForClickSelectItems(holder.itemView, holder.menuData)
        clickSelectMenu.setHelperEnabled(true)
        clickSelectMenu.setOnPreciseClickListener { view, x, y ->
            mActiveClickSelectMenu = clickSelectMenu
            initClickMenu(holder, tmpPosition)
        }
        // which is the index of the chosen option in the list that initClickMenu last built for
        // this holder.
        clickSelectMenu.setOnItemClickListener { _, _, which, _ ->
            if (context == null) return@setOnItemClickListener
            val forbiddenStrResId = holder.boundData?.first
            val packageName = holder.boundData?.second
            // Nothing happens unless boundData holds a package list, which needs initClickMenu to
            // have run and the UID to have packages.
            packageName?.let { pkgNames ->
                LogUtils.debug(
                    TAG,
                    "createSingleChoiceBottomDialog: chick which = $which"
                )
                val listMap = getListMap(tmpPosition)
                // The menu is dismissed on both outcomes; a failure at any step is only logged,
                // and steps done before it stay in effect.
                runCatching {
                    val uid = listMap["AppUid"] as Int
                    val policyValue = NetworkControlUtils.getPolicyValue(which, forbiddenStrResId)
                    NetworkingControlWrapper.INSTANCE.setUidPolicy(uid, policyValue)
                    NetworkControlUtils.reportStatus(
                        context,
                        pkgNames.getOrNull(0),
                        policyValue
                    )
                    listMap["AppState"] =
                        NetworkControlUtils.getOptionLabel(which, forbiddenStrResId, context)
                    listMap["AppItem"] = which
                    updateCheckedState(holder.menuData, which)
                    updateItem(tmpPosition, listMap)
                    // pkgName here is the value bindItem read. Choosing y1 for a family app turns
                    // the header title on; with the header shown, index -1 maps to adapter
                    // position 0, the header row.
                    if (DataUsageSettings.isFamilyApp(pkgName)) {
                        if (isDefaultState(listMap["AppState"] as String)) {
                            setHeaderViewShow(true)
                            refreshItem(-1)
                        }
                    }
                    NetworkControlUtils.applyKeepWifiPolicy(
                        policyValue,
                        pkgNames,
                        context,
                        listMap["AppUid"] as Int
                    )
                }.onFailure { e ->
                    LogUtils.error(TAG, "onSingleClick setUidPolicy Exception e: ${e.message}")
                    clickSelectMenu.dismiss()
                }.onSuccess {
                    clickSelectMenu.dismiss()
                }
            }
        }
        // Kept so that initClickMenu has a menu to use for indices missing from the map.
        mLastCreateClickSelectMenu = clickSelectMenu
        mClickMenuMap[tmpPosition] = clickSelectMenu

        // The card shape depends on the row's place among all data rows, including rows collapsed
        // to zero height.
        COUICardListHelper.setItemCardBackground(
            holder.itemView,
            COUICardListHelper.getPositionInGroup(items.size, tmpPosition)
        )
    }

    /**
     * Only the option at selectIndex ends up both checked and checkable. An index outside the
     * list, such as -1, leaves every option unchecked.
     */
    private fun updateCheckedState(menuData: ArrayList<PopupListItem>, selectIndex: Int) {
        val size = menuData.size
        for (i in 0 until size) {
            menuData[i].setChecked(i == selectIndex)
            menuData[i].setCheckable(i == selectIndex)
        }
    }

    inner class ViewHolder(itemView: View, layoutInflater: LayoutInflater) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Written by initClickMenu and read by the menu's item-click handler; it is null until the
         * first precise click.
         */
        var boundData: Pair<String?, Array<String>?>? = null

        /**
         * The row height from the inflated layout, used to restore a row that was collapsed.
         */
        val defaultItemHeight: Int =
            itemView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Lookups are lazy and yield null when the inflated layout lacks the id, which lets one
         * holder class serve both the header and the row layouts.
         */
        val iconView: ImageView? by lazy { itemView.findViewById(R.id.b) }
        private val frameLayout: FrameLayout? by lazy { itemView.findViewById(R.id.P) }
        val nameView: TextView? by lazy { itemView.findViewById(R.id.D0) }
        val summaryView: TextView? by lazy { itemView.findViewById(R.id.x0) }
        private val frameContainer: LinearLayout? by lazy { itemView.findViewById(android.R.id.widget_frame) }
        val checkView: ImageView? by lazy { itemView.findViewById(R.id.n) }
        val titleView: TextView? by lazy { itemView.findViewById(R.id.N) }
        /**
         * Starts with one placeholder entry so the menu has something to register; initClickMenu
         * clears and refills it.
         */
        val menuData: ArrayList<PopupListItem> =
            arrayListOf(PopupListItem("init_title", true))

        /**
         * Layout k is inflated into widget_frame when that frame exists. The icon is forced to a
         * 36 dp square drawn with FIT_XY, and its parent is made visible.
         */
        init {
            if (frameContainer != null) {
                layoutInflater.inflate(R.layout.k, frameContainer, true)
            }
            iconView?.let {
                val layoutParams = it.layoutParams
                layoutParams.width = ChartUtils.dpToPx(context, 36f)
                layoutParams.height = ChartUtils.dpToPx(context, 36f)
                it.layoutParams = layoutParams
                it.scaleType = ImageView.ScaleType.FIT_XY
                (it.parent as View).visibility = View.VISIBLE
            }
        }
    }
}
