/*
 * Builds the HTTP stack in order: an OkHttpClient with timeouts, then a Retrofit on top of it with
 * Gson and RxJava2, then the Api proxy. All three are singletons, so every caller shares one
 * client and its connection pool.
 */
package uz.masjid.masjidlar.dagger

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import uz.masjid.masjidlar.api.Api

/**
 * Network dependencies module
 */
@Module
class NetworkModule {

    @Provides
    @Singleton
    fun providesOkHttpClient(): OkHttpClient {

        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE makes the interceptor log nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // If either the 30-second read limit or the 30-second connect limit is exceeded, the call
        // fails and the Observable emits an error.
        return OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build()
    }

    @Provides
    @Singleton
    fun providesRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {

        // The Gson converter and the RxJava2 adapter let Api methods return Observables of parsed
        // models. The system property "masjidlar.api.url" points the app at another server.
        return Retrofit.Builder()
                .baseUrl(System.getProperty("masjidlar.api.url", API_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    fun providesApi(retrofit: Retrofit): Api {

        // Creates a proxy that implements every Api method from its annotations.
        return retrofit.create(Api::class.java)
    }

    companion object {
        /**
         * Retrofit requires the base URL to end with a slash, so relative Api paths such as
         * provinces are appended after v1/.
         */
        const val API_URL = "https://api.prayer-service.example/api/v1/"
    }
}
