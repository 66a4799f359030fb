/*
 * Wraps the remote Api for mosque lists, adding a mosque and directions. Every call subscribes on
 * the IO scheduler and delivers on the Android main thread, so subscribers may update views
 * directly. Null entries are removed from mosque lists, and the directions response is narrowed to
 * at most one Route.
 */
package uz.masjid.masjidlar.data

import android.content.Context

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import uz.masjid.masjidlar.api.Api
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.model.maps.Route

class MosquesDataProvider @Inject
constructor(
    private var context: Context,
    private var gson: Gson,
    private var api: Api
) {
    // filterNotNull comes after observeOn, so null items are dropped on the main thread. An empty
    // list passes through as an empty list.
    fun getMosques(districtId: Long): Observable<List<Mosque>> {
        return api.getMosques(districtId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { mosques ->
                mosques.filterNotNull()
            }
    }

    fun getNearestMosques(latitude: Double, longitude: Double): Observable<List<Mosque>> {
        return api.getNearestMosques(latitude, longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { mosques ->
                mosques.filterNotNull()
            }
    }

    // Sends a Mosque built from the arguments, with null as its first value and true as its fifth,
    // and emits the Mosque the server returns.
    fun addNewMosque(
        name: String,
        latitude: Double,
        longitude: Double,
        districtId: Long,
        regionId: Long
    ): Observable<Mosque> {
        return api.addNewMosque(
            Mosque(null, name, regionId, districtId, true, latitude, longitude)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getRoute(
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
        apiKey: String
    ): Observable<Route> {
        // Coordinates are appended in Kotlin's Double string form, e.g. 41.31 and 69.24 give
        // origin=41.31,69.24.
        // The system property "masjidlar.directions.url" points the request at another server.
        val url = System.getProperty("masjidlar.directions.url", "https://maps.googleapis.com/maps/api/directions/json") + "?origin=" +
                startLatitude +
                "," +
                startLongitude +
                "&" +
                "destination=" +
                endLatitude +
                "," +
                endLongitude +
                "&" +
                "key=" +
                apiKey
        // Each response becomes at most one Route. A non-OK status, or a null or empty routes
        // list, gives a stream that completes without emitting.
        return api.getDirection(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { directionsResponse ->
                Observable.create<Route> { emitter ->
                    if (directionsResponse.status == "OK") {
                        directionsResponse.routes?.getOrNull(0)?.let {
                            emitter.onNext(it)
                        }
                    }
                    // Completion is signalled on every path, so subscribers finish even when no
                    // route was emitted.
                    emitter.onComplete()
                }

            }

    }

}
