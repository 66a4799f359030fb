/*
 * Loads the region list from the provider and lets the user pick one, with the outcome chosen by
 * the "type" intent extra. The first region fills the mainRegion cell and the rest are inflated
 * into the honeycomb, and every cell calls one shared click handler. With "initial_select" the
 * pick is saved and MainActivity opens. With "select_region" the pick is saved, notifications are
 * refreshed if enabled, and the screen closes. Other types open DistrictsActivity, and for
 * "add_new_mosque" an OK result from there is passed back to this activity's caller.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.google.gson.Gson
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.data.RegionDataProvider
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.notification.PrayerNotifier
import uz.masjid.masjidlar.util.Settings
import uz.masjid.masjidlar.util.Utils
import uz.masjid.masjidlar.view.HoneycombLayout

class RegionsActivity : BaseActivity() {

    @Inject
    lateinit var regionDataProvider: RegionDataProvider
    @Inject
    lateinit var gson: Gson
    @Inject
    lateinit var settings: Settings
    @Inject
    lateinit var prayerNotifier: PrayerNotifier

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regions)
        setTitle(R.string.regions)
        val type = intent.getStringExtra("type")
        // Only the first-run pick, which SplashActivity starts with "initial_select", gets no up
        // arrow; every other type, including a missing extra, shows one.
        if (type != "initial_select") setHomeAsUp()
        // The progress bar stays until either subscribe callback runs. Both callbacks hide it, but
        // only the success path makes the content ScrollView visible at the end, so an error
        // leaves an empty screen.
        showLoading()
        regionDataProvider.getRegions()
                .subscribe({
                    hideLoading()
                    // One lambda is shared by the main cell and every honeycomb cell, so a tap
                    // behaves the same whichever cell it hits.
                    val regionListener = { region: Region ->
                        when (type) {
                            "initial_select" -> {
                                settings.region = region
                                startActivity(Intent(this, MainActivity::class.java))
                                finish()
                            }
                            "select_region" -> {
                                settings.region = region
                                if (settings.isPrayingTimeNotificationEnabled) {
                                    // The saved scheduled date is reset before
                                    // updateNotifications, the same order SettingsActivity uses
                                    // when the switch is turned on.
                                    settings.notificationScheduledDate = ""
                                    prayerNotifier.updateNotifications()
                                }
                                finish()
                            }
                            else -> openDistricts(region, type)
                        }
                    }
                    // This is null when no region is saved yet, and then no cell is marked
                    // selected.
                    val currentRegionId = settings.region?.id
                    // The first region is shown as the main cell, the rest go into the honeycomb
                    val mainRegion = it.firstOrNull()
                    if (mainRegion != null) {
                        findViewById<TextView>(R.id.mainRegion).text = mainRegion.name
                        findViewById<TextView>(R.id.mainRegion).setOnClickListener {
                            regionListener(mainRegion)
                        }
                        Utils.setDefaultHexBackground(findViewById<TextView>(R.id.mainRegion))
                        // The highlight is applied only in "select_region" mode. For example, a
                        // saved id of 5 selects only the cell whose region id is 5.
                        if (type == "select_region") findViewById<TextView>(R.id.mainRegion).isSelected = currentRegionId == mainRegion.id
                    }
                    it.subList(1, it.size).forEach { region ->
                        val view = layoutInflater.inflate(R.layout.item_honey_cell, findViewById<HoneycombLayout>(R.id.regionHoneycomb), false)
                        view.findViewById<TextView>(R.id.honeyText).text = region.name
                        view.setOnClickListener {
                            regionListener(region)
                        }
                        Utils.setHoneyCellBackground(view)
                        findViewById<HoneycombLayout>(R.id.regionHoneycomb).addView(view)
                        if (type == "select_region") view.isSelected = currentRegionId == region.id
                    }
                    findViewById<ScrollView>(R.id.content).visibility = View.VISIBLE
                }, { hideLoading() })
    }

    private fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun openDistricts(region: Region, type: String?) {
        val intent = Intent(this, DistrictsActivity::class.java)
        intent.putExtra("title", region.name)
        // The region crosses to DistrictsActivity as a JSON string made with the injected Gson,
        // not as a Region object.
        intent.putExtra("region", gson.toJson(region))
        intent.putExtra("type", type)
        when (type) {
            "add_new_mosque" -> {
                // Request code 201 must match the branch in onActivityResult, or the result from
                // DistrictsActivity is ignored.
                startActivityForResult(intent, 201)
            }
            else -> {
                startActivity(intent)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result of adding a new mosque through DistrictsActivity
            201 -> {
                if (resultCode == RESULT_OK) {
                    // An OK result is passed on to this activity's own caller before it closes.
                    // Any other result code leaves the region list open.
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun dependencyInject() {
        // This fills the @Inject fields from the app component, and onCreate reads those fields.
        app.appComponent.inject(this)
    }

}
