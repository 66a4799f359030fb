/*
 * Shows districts in a RecyclerView, each row with the district name and its mosque count, and
 * forwards row taps to an optional handler. The caller replaces the whole list through setData.
 * Each holder is inflated and given its background once in onCreateViewHolder, then refilled by
 * bind whenever a position is shown.
 */
package uz.masjid.masjidlar.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.model.District
import uz.masjid.masjidlar.util.Utils

class DistrictAdapter : RecyclerView.Adapter<DistrictAdapter.ViewHolder>() {

    /**
     * Replaced wholesale by setData; it starts empty, so no rows appear until then.
     */
    private var items: List<District> = listOf()
    /**
     * Captured by each row's click lambda during bind, so a handler set later reaches only rows
     * bound after it; null makes taps do nothing.
     */
    var itemHandler: ItemHandler? = null

    fun setData(data: List<District>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent?.context).inflate(R.layout.list_text_item_extra_info, parent, false)
        val backgroundHolder = itemView.findViewById<View>(R.id.backgroundHolder)
        Utils.setDefaultHexBackground(backgroundHolder)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position], itemHandler)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(district: District, itemHandler: ItemHandler?) {
            itemView.findViewById<TextView>(R.id.title).text = district.name
            // A null mosqueCount leaves the extra info text empty.
            itemView.findViewById<TextView>(R.id.extraInfo).text = district.mosqueCount?.toString()

            Utils.setInfoHexBackground(itemView.findViewById(R.id.extraInfo))

            itemView.setOnClickListener {
                itemHandler?.onDistrictClick(district)
            }
        }
    }

    interface ItemHandler {
        fun onDistrictClick(district: District)
    }
}
