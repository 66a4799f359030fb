/*
 * Search screen contract: toggle progress and the empty view, display mosques, report network
 * errors.
 */
package uz.masjid.masjidlar.activity.search

import uz.androdev.mvp.MvpView
import uz.masjid.masjidlar.model.Mosque

interface SearchView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun setMosques(mosques: List<Mosque>)

    fun hideEmptyView()

    fun showEmptyView()

    fun showNetworkError()
}
