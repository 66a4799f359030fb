/*
 * Binds a list of mosques to rows that show the name and region name, and reports row taps through
 * onItemClick.
 */
package uz.masjid.masjidlar.activity.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.item_search.view.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.model.Mosque

class SearchResultsAdapter : RecyclerView.Adapter<SearchResultsAdapter.ViewHolder>() {

    var items: List<Mosque> = emptyList()
    var onItemClick: ((Mosque) -> Unit)? = null

    /**
     * Replaces the list reference and redraws every row, with no per-item diffing.
     */
    fun setData(data: List<Mosque>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position], onItemClick)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The callback is captured at bind time, so changing onItemClick later only affects rows
         * bound afterwards. A mosque with no region shows an empty subtitle.
         */
        fun bind(mosque: Mosque, onItemClick: ((Mosque) -> Unit)?) {
            itemView.title.text = mosque.name
            itemView.subTitle.text = mosque.extraRegion?.name
            itemView.setOnClickListener { onItemClick?.invoke(mosque) }
        }

    }

}
