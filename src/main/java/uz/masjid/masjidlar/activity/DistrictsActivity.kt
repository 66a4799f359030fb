/*
 * Shows the districts of one region in a list and sends a tapped district either to mosque
 * creation or to that district's mosque list. onCreate decodes the region from the "region" JSON
 * extra, wires the adapter's click handler, then calls loadData. loadData switches between the
 * progress bar, the list and the error text around the districts request. A successful add-mosque
 * result closes this screen with RESULT_OK. The options menu opens all mosques of the region.
 */
package uz.masjid.masjidlar.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_districts.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.adapter.DistrictAdapter
import uz.masjid.masjidlar.data.RegionDataProvider
import uz.masjid.masjidlar.model.District
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.util.Settings

class DistrictsActivity : BaseActivity() {

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var regionDataProvider: RegionDataProvider

    /**
     * Stays 0 until onCreate reads the region; 0 is treated as "no usable region" and closes the
     * screen.
     */
    private var regionId: Long = 0
    private var adapter = DistrictAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_districts)
        setHomeAsUp()

        val title = intent.getStringExtra("title")
        if (title != null) {
            setTitle(title)
        }

        val region = gson.fromJson(intent.getStringExtra("region"), Region::class.java)
        // A region with a null id becomes 0 here, so the activity finishes before any views are
        // wired or data is requested.
        regionId = region.id ?: 0L
        if (regionId == 0L) {
            finish()
            return
        }

        // Only "add_new_mosque" changes what a click does; any other value, including a missing
        // extra, opens the district's mosque list.
        val type = intent.getStringExtra("type")

        districtsRecyclerView.layoutManager = LinearLayoutManager(this)
        districtsRecyclerView.adapter = adapter
        adapter.itemHandler = object : DistrictAdapter.ItemHandler {
            override fun onDistrictClick(district: District) {
                when (type) {
                    "add_new_mosque" -> {
                        val intent = Intent(this@DistrictsActivity, AddMosqueActivity::class.java)
                        intent.putExtra("district_id", district.id)
                        intent.putExtra("region_id", regionId)
                        intent.putExtra("title", district.name)
                        // Coordinates are forwarded only when both are positive, with null counted
                        // as 0.0; a region with latitude 41.3 and no longitude sends neither.
                        if ((region.latitude ?: 0.0) > 0 && (region.longitude ?: 0.0) > 0) {
                            intent.putExtra("latitude", region.latitude)
                            intent.putExtra("longitude", region.longitude)
                        }
                        // Request code 201 is the one onActivityResult checks before passing
                        // success back.
                        startActivityForResult(intent, 201)
                    }
                    else -> {
                        openMosques(region, district)
                    }
                }
            }

        }
        loadData()

        // Tapping the error text repeats the same request, and loadData resets the views first.
        errorView.setOnClickListener {
            loadData()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_all_mosques, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.actionAllMosques -> {
                val intent = Intent(this, AllMosquesActivity::class.java)
                intent.putExtra("title", this.intent.getStringExtra("title"))
                intent.putExtra("type", "type_region")
                // Pairs the "type_region" type with this region's id for AllMosquesActivity.
                intent.putExtra("id", regionId)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears any earlier error and hides the list so a retry starts from the loading state.
     */
    private fun loadData() {
        hideErrorView()
        showLoading()
        hideContent()
        // On success the list becomes visible and the adapter receives the districts; on failure
        // the list stays hidden and only the message differs, with IOException showing the
        // no-network text and any other error the generic one.
        regionDataProvider.getDistricts(regionId).subscribe({
            hideLoading()
            showContent()
            adapter.setData(it)
        }, {
            hideLoading()
            if (it is IOException) {
                showNoNetwork()
            } else {
                showUnknownError()
            }
        })
    }

    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    private fun showContent() {
        districtsRecyclerView.visibility = View.VISIBLE
    }

    private fun hideContent() {
        districtsRecyclerView.visibility = View.GONE
    }

    private fun showNoNetwork() {
        errorView.setText(R.string.no_network)
        errorView.visibility = View.VISIBLE
    }

    private fun showUnknownError() {
        errorView.setText(R.string.an_error_occurred_try_later)
        errorView.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        errorView.visibility = View.GONE
    }

    private fun openMosques(region: Region, district: District) {
        val intent = Intent(this@DistrictsActivity, MosquesActivity::class.java)
        intent.putExtra("title", district.name)
        intent.putExtra("district_id", district.id)
        // The region goes back out as JSON, the same form this screen reads from its own "region"
        // extra.
        intent.putExtra("region", gson.toJson(region))
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored, so only a confirmed new mosque
        // closes this screen and reports RESULT_OK to its own caller.
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun dependencyInject() {
        getApp().appComponent.inject(this)
    }
}
