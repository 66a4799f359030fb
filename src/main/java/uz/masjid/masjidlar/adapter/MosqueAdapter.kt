/*
 * Lists mosques by name in a RecyclerView and reports a tapped mosque to an optional handler.
 * setData swaps in a new list and redraws all rows. Each holder's title view gets its default
 * background once at creation and its text at every bind.
 */
package uz.masjid.masjidlar.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.util.Utils

class MosqueAdapter : RecyclerView.Adapter<MosqueAdapter.ViewHolder>() {

    private var items: List<Mosque> = listOf()
    /**
     * Captured by each row's click listener during bind; null makes taps do nothing, and a handler
     * set later reaches only rows bound after it.
     */
    var itemHandler: ItemHandler? = null

    fun setData(data: List<Mosque>) {
        items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent?.context).inflate(R.layout.simple_list_text_item, parent, false)
            Utils.setDefaultHexBackground(itemView.findViewById(R.id.title))
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder?.bind(items[position], itemHandler)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mosque: Mosque, itemHandler: ItemHandler?) {
            itemView.findViewById<TextView>(R.id.title).text = mosque.name

            itemView.setOnClickListener {
                itemHandler?.onMosqueClick(mosque)
            }
        }
    }

    interface ItemHandler {
        fun onMosqueClick(mosque: Mosque)
    }
}
