/*
 * Binds a fixed list of CommonUtils.ListData items to card-style rows in a RecyclerView.
 * onCreateViewHolder inflates one row layout, and each ViewHolder looks up its child views lazily
 * and sizes the icon once. bindItem copies each item's title, summary, icon and expand flag into
 * those views on every bind. Clicks go back to the item's own click handler through the holder's
 * current adapter position, so the adapter keeps no selection state of its own.
 */
package datausage.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datausage.BrandResourceUtils
import app.datausage.ChartUtils
import app.datausage.CommonUtils
import app.datausage.LogUtils
import com.coui.appcompat.cardlist.COUICardListHelper
import com.oplus.trafficmonitor.R as AppResources

/**
 * data is read by position and never modified here, and getItemCount reports its size.
 */
internal class DataUsageListAdapter(
    private val context: Context,
    private val data: List<CommonUtils.ListData>,
) : RecyclerView.Adapter<DataUsageListAdapter.ViewHolder>() {

    /**
     * Every visibility is set explicitly on each bind, because recycled holders would otherwise
     * keep the previous row's state.
     */
    fun bindItem(holder: ViewHolder, position: Int) {
        if (data.isNotEmpty() && data.size >= position) {
            holder.summaryView?.apply {
                visibility = View.VISIBLE
                text = data[position].summary
            }
            // An item with no summary and this particular title shows no summary line
            if (TextUtils.isEmpty(data[position].summary) &&
                data[position].title == context.getString(AppResources.string.d)) {
                holder.summaryView?.visibility = View.GONE
            }
            // A null icon hides the whole icon frame, not only the image.
            if (data[position].icon == null) {
                holder.frameLayout?.visibility = View.GONE
            } else {
                holder.frameLayout?.visibility = View.VISIBLE
                holder.iconView?.setImageDrawable(data[position].icon)
            }

            val expand = data[position].expand
            // An expand value of exactly 1 hides the widget frame; null or any other value shows
            // it.
            if (expand != null && expand == 1) {
                holder.widgetFrame?.apply {
                    visibility = View.GONE
                }
            } else {
                holder.widgetFrame?.visibility = View.VISIBLE
            }

            holder.titleView?.text = data[position].title
            // Tags the row with its bound position under AppResources.id.R.
            holder.itemView.setTag(AppResources.id.R, position)
            // The card background depends on the row's place in the group, computed from itemCount
            // and position, so it is recomputed on every bind.
            COUICardListHelper.setItemCardBackground(
                holder.itemView,
                COUICardListHelper.getPositionInGroup(itemCount, position)
            )
        } else {
            LogUtils.error(TAG, "mData is empty or size is small then position ")
        }
    }

    override fun getItemCount(): Int = data.size

    /**
     * viewType is ignored, and every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(AppResources.layout.f, parent, false)
        return ViewHolder(view, inflater)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    inner class ViewHolder(itemView: View, layoutInflater: LayoutInflater) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * Lookups are lazy and nullable, so a layout missing one of these ids only causes that
         * part of binding to be skipped.
         */
        val iconView: ImageView? by lazy {
            itemView.findViewById<ImageView?>(android.R.id.icon) }
        val frameLayout: FrameLayout? by lazy {
            itemView.findViewById<FrameLayout?>(AppResources.id.P) }
        val titleView: TextView? by lazy {
            itemView.findViewById<TextView?>(android.R.id.title) }
        val summaryView: TextView? by lazy {
            itemView.findViewById<TextView?>(android.R.id.summary) }
        val widgetFrame: LinearLayout? by lazy {
            itemView.findViewById<LinearLayout?>(android.R.id.widget_frame) }

        /**
         * Reading widgetFrame here triggers its lazy lookup. The extra layout is inflated into it
         * only when isExportBrand returns false.
         */
        init {
            if (!BrandResourceUtils.isExportBrand()) {
                layoutInflater.inflate(AppResources.layout.k, widgetFrame, true)
            }
            itemView.setOnClickListener(this)
            // Icons are shown at a fixed 36dp size
            iconView?.let {
                val params = it.layoutParams
                params.width = ChartUtils.dpToPx(
                    this@DataUsageListAdapter.context,
                    36f
                )
                params.height = ChartUtils.dpToPx(
                    this@DataUsageListAdapter.context,
                    36f)
                it.layoutParams = params
            }
            // FIT_XY stretches the drawable to the 36dp box regardless of its aspect ratio, and
            // the icon's parent is forced visible.
            iconView?.scaleType = ImageView.ScaleType.FIT_XY
            (iconView?.parent as? View)?.visibility = View.VISIBLE
        }

        override fun onClick(v: View) {
            LogUtils.debug(TAG,
                "onClick adapterPosition:${adapterPosition}")
            // A holder that is being removed or is not yet laid out reports NO_POSITION, which
            // cannot index data.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            data[adapterPosition].click.onClick(v)
        }
    }

    companion object {
        private const val TAG = "DataUsageListAdapter"
    }
}
