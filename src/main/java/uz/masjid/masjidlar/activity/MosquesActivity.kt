/*
 * Lists the mosques of one district, fetched through MosquesDataProvider using the district id
 * from the launching intent, with a region parsed from JSON that supplies fallback coordinates.
 * onCreate reads the extras, wires the list click handler and the suggest button, then calls
 * loadData. loadData switches between the progress bar, the list, the empty view and the error
 * text as the request succeeds or fails. The subscription is kept in request so that onDestroy can
 * dispose it.
 */
package uz.masjid.masjidlar.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.io.Serializable
import javax.inject.Inject
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.adapter.MosqueAdapter
import uz.masjid.masjidlar.data.MosquesDataProvider
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.util.Utils

class MosquesActivity : BaseActivity() {

    @Inject lateinit var mosqueDataProvider: MosquesDataProvider
    @Inject lateinit var gson : Gson

    private var region: Region? = null
    private var districtId: Long = 0
    private var adapter: MosqueAdapter = MosqueAdapter()
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_mosques)

        setHomeAsUp()
        title = intent.getStringExtra("title")
        // Region stays nullable, so every later read of its id or coordinates falls back to 0
        // through ?: defaults.
        region = gson.fromJson(intent.getStringExtra("region"), Region::class.java)

        findViewById<RecyclerView>(R.id.mosquesRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mosquesRecyclerView).adapter = adapter

        // A tapped mosque opens on the map with the region's coordinates, which are 0.0 when the
        // region is absent.
        adapter.itemHandler = object : MosqueAdapter.ItemHandler{
            override fun onMosqueClick(mosque: Mosque) {
                openMosque(mosque, region?.latitude ?: 0.0, region?.longitude ?: 0.0)
            }
        }

        districtId = intent.getLongExtra("district_id", 0)
        // A missing district_id extra reads as 0 and counts as invalid, so the activity closes
        // before loading data or attaching the remaining listeners.
        if(districtId == 0L){
            finish()
            return
        }

        loadData()

        // Tapping the error text reruns the whole load, which serves as the retry path after a
        // network or unknown failure.
        findViewById<TextView>(R.id.errorView).setOnClickListener {
            loadData()
        }

        Utils.setGlossyHexBackground(findViewById<Button>(R.id.buttonSuggestNewMosque))

        findViewById<Button>(R.id.buttonSuggestNewMosque).setOnClickListener {
            val intent = Intent(this, AddMosqueActivity::class.java)
            intent.putExtra("district_id", districtId)
            intent.putExtra("region_id", region?.id ?: 0L)
            intent.putExtra("title", title)

            // Coordinates are forwarded only when both are positive. A region at 0.0, or with no
            // region at all, sends no latitude or longitude extras.
            if((region?.latitude ?: 0.0) > 0 && (region?.longitude ?: 0.0) > 0){
                // The casts to Serializable? pick the putExtra overload that accepts the nullable
                // Double values.
                intent.putExtra("latitude", region?.latitude as Serializable?)
                intent.putExtra("longitude", region?.longitude as Serializable?)
            }
            startActivityForResult(intent, 201)

            // The button is hidden once the add screen starts, and this class never shows it
            // again.
            findViewById<Button>(R.id.buttonSuggestNewMosque).visibility = View.GONE
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_all_mosques, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item gives a null itemId, which matches no branch and goes to the superclass.
        when(item?.itemId) {

            R.id.actionAllMosques -> {
                val intent = Intent(this, AllMosquesActivity::class.java)
                intent.putExtra("title", this@MosquesActivity.intent.getStringExtra("title"))
                intent.putExtra("type", "type_district")
                intent.putExtra("id", districtId)
                startActivity(intent)
                return true
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Resets the views to a loading state, then subscribes and stores the Disposable in request.
     */
    private fun loadData() {
        hideErrorView()
        showLoading()
        hideContent()

        request = mosqueDataProvider.getMosques(districtId)
                .subscribe({
                    hideLoading()
                    // An empty result shows the empty view and leaves the list hidden.
                    if(it.isEmpty()) {
                        showEmptyView()
                    } else {
                        showContent()
                        adapter.setData(it)
                    }
                }, {
                    hideLoading()
                    // IOException is treated as a lost connection. Any other error shows the
                    // generic try-later message.
                    if(it is IOException){
                        showNoNetwork()
                    } else {
                        showUnknownError()
                    }
                })
    }

    override fun dependencyInject() {
        getApp().appComponent.inject(this)
    }

    override fun onDestroy() {
        // The request is disposed so its callbacks no longer update views once the activity is
        // destroyed.
        request?.dispose()
        super.onDestroy()
    }

    private fun showLoading(){
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    private fun hideLoading(){
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    private fun showContent(){
        findViewById<RecyclerView>(R.id.mosquesRecyclerView).visibility = View.VISIBLE
    }

    private fun hideContent(){
        findViewById<RecyclerView>(R.id.mosquesRecyclerView).visibility = View.GONE
    }

    private fun showNoNetwork() {
        findViewById<TextView>(R.id.errorView).setText(R.string.no_network)
        findViewById<TextView>(R.id.errorView).visibility = View.VISIBLE
    }

    private fun showUnknownError() {
        findViewById<TextView>(R.id.errorView).setText(R.string.an_error_occurred_try_later)
        findViewById<TextView>(R.id.errorView).visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        findViewById<TextView>(R.id.errorView).visibility = View.GONE
    }

    private fun showEmptyView() {
        findViewById<LinearLayout>(R.id.emptyView).visibility = View.VISIBLE

    }

    /**
     * The mosque travels as JSON. Coordinates use the same positive-only rule as the suggest
     * button, so 0.0 fallbacks add no extras.
     */
    private fun openMosque(mosque : Mosque, latitude:Double, longitude: Double){
        val intent = Intent(this, MosqueMapActivity::class.java)
        intent.putExtra("mosque",gson.toJson(mosque))
        if(latitude>0 && longitude > 0){
            intent.putExtra("latitude",latitude)
            intent.putExtra("longitude",longitude)
        }
        startActivity(intent)

    }

}
