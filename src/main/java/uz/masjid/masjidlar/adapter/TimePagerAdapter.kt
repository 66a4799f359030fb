/*
 * Builds the six pages of a prayer-time pager, one per prayer from fajr to ishaa, each with a
 * banner, the prayer name, its time, the region name and a countdown field. The banners, titles
 * and times arrays are parallel and indexed by page position, and getCount takes its size from
 * times. Each page created in instantiateItem is kept in views so that setCountDownTimeValue can
 * later write the countdown into it. Click listeners must be assigned before pages are
 * instantiated, because they are attached only at that moment.
 */
package uz.masjid.masjidlar.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.model.PrayerTimes
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.util.DateUtils
import uz.masjid.masjidlar.view.TextViewShadowDips

class TimePagerAdapter(
    var context: Context, prayerTimes: PrayerTimes,
    val region: Region?
) : PagerAdapter() {
    private val banners = arrayOf(
        R.drawable.banner_tong, R.drawable.banner_quyosh, R.drawable.banner_peshin,
        R.drawable.banner_asr, R.drawable.banner_shom, R.drawable.banner_hufton
    )
    private val titles =
        arrayOf(R.string.fajr, R.string.sunrise, R.string.dhuhr, R.string.asr, R.string.maghrib, R.string.ishaa)
    private val times = arrayOf(
        prayerTimes.fajr,
        prayerTimes.sunrise,
        prayerTimes.dhuhr,
        prayerTimes.asr,
        prayerTimes.maghrib,
        prayerTimes.ishaa
    )
    /**
     * Maps a position to its inflated page; filled in instantiateItem and read by
     * setCountDownTimeValue.
     */
    private val views = mutableMapOf<Int, View>()
    /**
     * A null region yields an empty city label.
     */
    private val regionName = region?.name.orEmpty()

    var onItemClick: View.OnClickListener? = null
    var onRegionClick: View.OnClickListener? = null
    var onShareClick: View.OnClickListener? = null

    override fun getCount(): Int {
        return times.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an identity check is enough.
        return view === obj
    }


    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.time_pager_item, collection, false)

        val bannerView = layout.findViewById<ImageView>(R.id.bannerView)
        bannerView.setImageResource(banners[position])

        val centerTime = layout.findViewById<TextViewShadowDips>(R.id.centerTime)
        centerTime.text = times[position]

        val centerTitle = layout.findViewById<TextViewShadowDips>(R.id.centerTitle)
        centerTitle.text = getPageTitle(position)

        val cityTitle = layout.findViewById<TextViewShadowDips>(R.id.city)
        cityTitle.text = regionName

        // The countdown starts blank until setCountDownTimeValue writes to it.
        layout.findViewById<TextViewShadowDips>(R.id.timer).text = ""

        views[position] = layout
        collection.addView(layout)

        layout.findViewById<TextViewShadowDips>(R.id.centerTime)
            .setOnClickListener(onItemClick)

        layout.findViewById<TextViewShadowDips>(R.id.centerTitle)
            .setOnClickListener(onItemClick)

        layout.findViewById<View>(R.id.buttonClock).setOnClickListener(onItemClick)

        layout.findViewById<TextViewShadowDips>(R.id.city).setOnClickListener(onRegionClick)

        layout.findViewById<View>(R.id.buttonShare).setOnClickListener(onShareClick)

        return layout
    }

    fun setCountDownTimeValue(position: Int, ms: Long) {

        // Does nothing if no page has been stored for this position.
        views[position]?.findViewById<TextViewShadowDips>(R.id.timer)?.let {

            // For example, ms = 0 or any negative value clears the timer, while ms > 0 shows the
            // formatted time between "(-" and ")".
            if (ms <= 0) {
                it.text = null

            } else {
                it.text = "(-" + DateUtils.hourMinSec(ms) + ")"
            }

        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(titles[position])
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

}
