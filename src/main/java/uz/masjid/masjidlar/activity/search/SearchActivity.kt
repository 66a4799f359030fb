/*
 * Shows a search screen whose input and button pass the typed text to SearchPresenter, which calls
 * back through the SearchView methods to toggle progress, the empty view, network errors and the
 * result list. Results go into SearchResultsAdapter, and tapping one opens MosqueMapActivity with
 * that mosque serialized as JSON. The regions used for result subtitles are requested once, at the
 * end of onCreate.
 */
package uz.masjid.masjidlar.activity.search

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import com.google.gson.Gson
import dagger.Lazy
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_search.*
import uz.masjid.masjidlar.R
import uz.masjid.masjidlar.activity.BaseMvpActivity
import uz.masjid.masjidlar.activity.MosqueMapActivity
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.util.gone
import uz.masjid.masjidlar.util.show

class SearchActivity : BaseMvpActivity<SearchView, SearchPresenter>(), SearchView {

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var presenterProvider: Lazy<SearchPresenter>

    val adapter = SearchResultsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        searchRecyclerView.layoutManager = LinearLayoutManager(this)
        searchRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The mosque travels as a Gson JSON string under the "mosque" extra, so the receiving
        // screen must read that key and parse it back into a Mosque.
        adapter.onItemClick = {
            val intent = Intent(this, MosqueMapActivity::class.java)
            intent.putExtra("mosque", gson.toJson(it))
            startActivity(intent)
        }

        searchRecyclerView.adapter = adapter

        buttonSearch.setOnClickListener {
            presenter.search(searchInput.text.toString())
        }
        // Returning true consumes the keyboard's search action; any other action returns false and
        // keeps its default handling.
        searchInput.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                presenter.search(searchInput.text.toString())
                searchInput.requestFocus()
                true
            } else {
                false
            }
        }

        presenter.loadRegions()
    }

    /**
     * The button is hidden while a request runs, so it cannot send another search until
     * hideProgress shows it again.
     */
    override fun showProgress() {
        buttonSearch.gone()
        progressBar.show()
    }

    override fun hideProgress() {
        progressBar.gone()
        buttonSearch.show()
    }

    override fun showEmptyView() {
        emptyView.show()
    }

    override fun hideEmptyView() {
        emptyView.gone()
    }

    override fun showNetworkError() {
        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show()
    }

    override fun setMosques(mosques: List<Mosque>) {
        adapter.setData(mosques)
    }

    /**
     * Reads the lateinit-injected provider, so dependencyInject must have run before this is
     * called.
     */
    override fun createPresenter(): SearchPresenter = presenterProvider.get()

    override fun getMvpView(): SearchView = this

    override fun dependencyInject() {
        app.appComponent.inject(this)
    }

}
