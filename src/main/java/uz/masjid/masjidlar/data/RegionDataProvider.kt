/*
 * Supplies region and district lists from the Api, using locally stored regions as a fallback or a
 * first emission. getRegions switches to local data on any remote error; getCachedOrRemoteRegions
 * serves an in-memory list once a remote load has filled it.
 */
package uz.masjid.masjidlar.data

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import uz.masjid.masjidlar.api.Api
import uz.masjid.masjidlar.model.District
import uz.masjid.masjidlar.model.Region

class RegionDataProvider @Inject constructor(private val localDataProvider: LocalDataProvider, private val api: Api) {
    /**
     * Filled only by a remote emission in getCachedOrRemoteRegions; while empty, that method reads
     * the local and remote sources again.
     */
    var cachedRegions: List<Region> = emptyList()

    fun getRegions(): Observable<List<Region>> {
        val regions = localDataProvider.regions
        return api.getRegions().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(regions)
    }

    fun getDistricts(regionId: Long): Observable<List<District>> {
        return api.getDistricts(regionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getCachedOrRemoteRegions(): Observable<List<Region>> {
        return if (cachedRegions.isNotEmpty()) {
            Observable.just(cachedRegions)
        } else {
            val regions = localDataProvider.regions
            val regionsRemote = api.getRegions().doOnNext { cachedRegions = it }
            Observable.concat(regions, regionsRemote)
        }

    }
}
