/*
 * Lists regions by name in a RecyclerView and passes a tapped region to an optional handler. The
 * caller replaces the data with setData, which redraws every row; rows use the plain text item
 * layout with no extra styling.
 */
package uz.masjid.masjidlar.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.model.Region

class RegionAdapter : RecyclerView.Adapter<RegionAdapter.ViewHolder>() {

    private var items: List<Region> = listOf()
    /**
     * Passed into bind and captured by the click lambda, so changing it affects only rows bound
     * afterwards.
     */
    var itemHandler: ItemHandler? = null

    fun setData(data: List<Region>) {
        items = data
        // Full redraw, with no per-item change tracking.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent?.context).inflate(R.layout.simple_list_text_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position], itemHandler)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(region: Region, itemHandler: ItemHandler?) {
            itemView.findViewById<TextView>(R.id.title).text = region.name

            itemView.setOnClickListener {
                itemHandler?.onRegionClick(region)
            }
        }
    }

    interface ItemHandler {
        fun onRegionClick(region: Region)
    }
}
