/*
 * Runs searches for the search screen. The input is transliterated from Latin to Cyrillic and sent
 * to the api on an io thread, and the results are tagged with a region and handed to the view on
 * the main thread. Regions come from loadRegions and are kept in a map keyed by id, so a search
 * that finishes before they arrive leaves its mosques without a region. lastSearchQuery suppresses
 * repeats of the query already shown.
 */
package uz.masjid.masjidlar.activity.search

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import uz.androdev.mvp.Presenter
import uz.masjid.masjidlar.api.Api
import uz.masjid.masjidlar.data.RegionDataProvider
import uz.masjid.masjidlar.model.Region

class SearchPresenter(val api: Api, var regionDataProvider: RegionDataProvider) : Presenter<SearchView>() {

    /**
     * Filled only in loadRegions' success callback, on the main thread; a region with a null id is
     * stored under key 0.
     */
    var regions: MutableMap<Long, Region> = mutableMapOf()
    /**
     * Set after a successful response or a blank input. A failed query can therefore be retried,
     * while repeating the query the list already shows is ignored.
     */
    var lastSearchQuery = ""

    /**
     * Failures go to an empty handler, so the map stays as it was and results get no region name.
     */
    fun loadRegions() {
        regionDataProvider
                .getCachedOrRemoteRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.forEach { region ->
                        regions[region.id ?: 0] = region
                    }
                }, {})
    }

    fun search(query: String) {

        // Compares the raw text, not the converted one, so "masjid" and "masjid " count as
        // different queries and both reach the api.
        if (lastSearchQuery == query) {
            return
        }

        val searchQuery = convertToCyrillic(query)

        view?.hideEmptyView()

        // Blank input clears the list without a request, so the next query searches again.
        if (!query.isBlank()) {

            view?.showProgress()

            api.search(searchQuery)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        val searchResult = it.filterNotNull()
                        searchResult.forEach { mosque ->
                            mosque.extraRegion = regions[mosque.provinceId ?: -1]
                        }
                        searchResult
                    }
                    .subscribe({
                        view?.hideProgress()
                        lastSearchQuery = query
                        if (it.isEmpty()) {
                            view?.setMosques(emptyList())
                            view?.showEmptyView()
                        } else {
                            view?.setMosques(it)
                        }
                    }, {
                        view?.hideProgress()
                        // Only an IOException shows the network message; other errors just restore
                        // the button, and lastSearchQuery stays unchanged in every error case.
                        when (it) {
                            is IOException -> view?.showNetworkError()
                        }
                    })

        } else {
            lastSearchQuery = query
            view?.setMosques(emptyList())
        }

    }

    /**
     * Replacements run in order, so the two-letter pairs and apostrophe forms must come before the
     * single letters or they would be split. For example, "Shahar" trims and lowercases to
     * "shahar", "sh" gives "шahar", and the single letters then give "шаҳар".
     */
    private fun convertToCyrillic(query: String): String {

        return query.trim().toLowerCase()
                .replace("o‘".toRegex(), "ў")
                .replace("o'".toRegex(), "ў")
                .replace("o’".toRegex(), "ў")
                .replace("oʻ".toRegex(), "ў")
                .replace("oʹ".toRegex(), "ў")
                .replace("g‘".toRegex(), "ғ")
                .replace("g'".toRegex(), "ғ")
                .replace("g’".toRegex(), "ғ")
                .replace("gʻ".toRegex(), "ғ")
                .replace("gʹ".toRegex(), "ғ")
                .replace("ch".toRegex(), "ч")
                .replace("sh".toRegex(), "ш")
                .replace("yo".toRegex(), "ё")
                .replace(" е".toRegex(), " э")
                .replace("ya".toRegex(), "я")
                .replace("yu".toRegex(), "ю")
                .replace("c".toRegex(), "с")
                .replace("a".toRegex(), "а")
                .replace("b".toRegex(), "б")
                .replace("d".toRegex(), "д")
                .replace("e".toRegex(), "е")
                .replace("f".toRegex(), "ф")
                .replace("g".toRegex(), "г")
                .replace("h".toRegex(), "ҳ")
                .replace("i".toRegex(), "и")
                .replace("j".toRegex(), "ж")
                .replace("k".toRegex(), "к")
                .replace("l".toRegex(), "л")
                .replace("m".toRegex(), "м")
                .replace("n".toRegex(), "н")
                .replace("o".toRegex(), "о")
                .replace("p".toRegex(), "п")
                .replace("q".toRegex(), "қ")
                .replace("r".toRegex(), "р")
                .replace("s".toRegex(), "с")
                .replace("t".toRegex(), "т")
                .replace("u".toRegex(), "у")
                .replace("v".toRegex(), "в")
                .replace("w".toRegex(), "в")
                .replace("x".toRegex(), "х")
                .replace("y".toRegex(), "й")
                .replace("z".toRegex(), "з")

    }

}
