/*
 * Declares the Retrofit endpoints for regions, districts, mosques, nearest-mosque lookup, search
 * and adding a mosque. Each call returns an RxJava Observable whose response body Gson parses into
 * the models, using the Retrofit instance that NetworkModule builds.
 */
package uz.masjid.masjidlar.api

import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import uz.masjid.masjidlar.model.District
import uz.masjid.masjidlar.model.Mosque
import uz.masjid.masjidlar.model.Region
import uz.masjid.masjidlar.model.maps.DirectionResult

interface Api {
    @GET("provinces")
    fun getRegions(): Observable<List<Region>>

    @GET("provinces/{id}/districts")
    fun getDistricts(@Path("id") regionId: Long): Observable<List<District>>

    @GET("districts/{id}/mosques")
    fun getMosques(@Path("id") districtId: Long): Observable<List<Mosque>>

    @GET("provinces/{id}/mosques")
    fun getRegionMosques(@Path("id") id: Long): Observable<List<Mosque>>

    @GET("mosques/nearest")
    fun getNearestMosques(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Observable<List<Mosque>>

    @GET
    fun getDirection(@Url url: String): Observable<DirectionResult>

    /**
     * Kotlin callers that omit page and size send page=0 and size=200.
     */
    @GET("search/mosques")
    fun search(@Query("query") query: String, @Query("page") page: Int = 0, @Query("size") size: Int = 200): Observable<MutableList<Mosque>>

    /**
     * Gson serialises the mosque into the request body, and the server's reply is parsed back into
     * a Mosque.
     */
    @POST("mosques")
    fun addNewMosque(@Body mosque: Mosque): Observable<Mosque>

    /**
     * Same endpoint as getMosques.
     */
    @GET("districts/{id}/mosques")
    fun getDistrictMosques(@Path("id") id: Long): Observable<List<Mosque>>
}
