/*
 * Feeds a list view of tool cards. setData filters the incoming list, stores the page name,
 * tracking id and a date string, then triggers a redraw. getView inflates or reuses a row, binds
 * the icon and title, and stores the item in a view tag for the shared click listener. For items
 * whose host is "hour_yiji", the url is rewritten with the stored date before tagging, so setData
 * must run before rows are drawn for that date to be set. A click reads the tag back, opens the
 * item and logs the tracking id.
 */
package com.sylevia.card.tools

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.sylevia.calendar.R
import com.sylevia.http.entity.card.CardCommon
import com.sylevia.http.extractHost
import com.sylevia.http.filterValid
import com.sylevia.log.Logger
import com.sylevia.util.CollectionUtils
import com.sylevia.util2.DisplayUtils
import com.sylevia.util2.GlideImageUtils
import com.sylevia.util2.click.ClickCallback
import com.sylevia.util2.click.ClickListenerWrapper
import com.sylevia.widget.MaskImageView;
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class CardToolAdapter(private val context: Context) : BaseAdapter() {

    /**
     * The pattern writes month and day without leading zeros, and the result becomes the "date"
     * query value.
     */
    private val dateFormat = SimpleDateFormat("yyyy-M-d", Locale.getDefault())
    private var items: List<CardCommon.CardItem?> = ArrayList()
    private var trackingId: String? = null
    private var pageName: String? = null
    private var formattedDate: String? = null

    override fun getCount() = CollectionUtils.size(items)

    override fun getItem(position: Int) = CollectionUtils.getItem(items, position)

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: CardToolItemHolder
        // A new row caches its views in a holder kept as the view tag, so recycled rows skip the
        // lookups.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_card_tools, null)
            holder = CardToolItemHolder()
            // Turns on the icon's color mask with a transparent and a translucent black color.
            holder.icon = (view.findViewById<View>(R.id.iv_icon) as MaskImageView?)?.also {
                it.setColorMaskEnable(true)
                it.setColorStateList(DisplayUtils.createColorStateList(0x00000000, Color.parseColor("#2A000000")))
            }
            holder.titleView = view.findViewById(R.id.tv_title)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CardToolItemHolder
        }

        val item = getItem(position)

        holder.icon?.let {
            GlideImageUtils.loadImageWithPlaceholder(it, item?.imgUrl, R.drawable.main_icon_tools_default)
        }
        holder.titleView?.text = item?.title

        // A null item clears the listener, so a recycled row cannot keep firing the click of the
        // item it showed before.
        if (item == null) {
            view.setOnClickListener(null)
        } else {
            view.setOnClickListener(itemClickListener)
            // This runs on every bind and changes the item's url in place, so the same item is
            // rewritten each time it is shown.
            appendDateToUrl(item)
            view.setTag(R.id.card_tool_item_data, item)
        }

        return view
    }

    /**
     * One listener serves every row, and it finds its item through the tag rather than the
     * position.
     */
    private val itemClickListener = ClickListenerWrapper(object : ClickCallback {
        override fun onClick(v: View) {
            val obj = v.getTag(R.id.card_tool_item_data)
            if (obj is CardCommon.CardItem) {
                obj.onClick(context, pageName)
                Logger.log(trackingId)
            }
        }
    })

    /**
     * A null list returns early, keeping the old items, page name, tracking id and date. A null
     * calendar falls back to the current time.
     */
    fun setData(`list`: List<CardCommon.CardItem?>?, pageName: String?, trackingId: String?, calendar: Calendar?) {
        if (`list` == null) {
            return
        }
        this.items = filterValid(`list`)
        this.pageName = pageName
        this.trackingId = trackingId
        formattedDate = dateFormat.format((calendar ?: Calendar.getInstance()).time)
        notifyDataSetChanged()
    }

    private fun appendDateToUrl(item: CardCommon.CardItem) {
        if (extractHost(item) != "hour_yiji") {
            return
        }
        try {
            // clearQuery drops every existing query parameter, so repeated binds leave one date
            // parameter instead of piling them up. Any parse failure leaves the url as it was.
            val uriBuilder = Uri.parse(item.url).buildUpon().clearQuery()
            uriBuilder.appendQueryParameter("date", formattedDate)
            item.url = uriBuilder.toString()
        } catch (e: Exception) {
        }

    }

    private class CardToolItemHolder {
        var icon: MaskImageView? = null
        var titleView: TextView? = null
    }
}
