/*
 * Provides SearchPresenter from Api and RegionDataProvider.
 */
package uz.masjid.masjidlar.dagger

import dagger.Module
import dagger.Provides
import uz.masjid.masjidlar.activity.search.SearchPresenter
import uz.masjid.masjidlar.api.Api
import uz.masjid.masjidlar.data.RegionDataProvider

@Module
class PresenterModule {

    /**
     * This binding is unscoped, so each injection gets a new presenter.
     */
    @Provides
    fun providesSearchPresenter(api: Api, regionDataProvider: RegionDataProvider): SearchPresenter {
        return SearchPresenter(api, regionDataProvider)
    }
}
