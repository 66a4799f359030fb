/*
 * Supplies application-wide singletons: the application as Context, the default SharedPreferences
 * for that context, and one Gson.
 */
package uz.masjid.masjidlar.dagger

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Application-wide dependencies: the application context, its default preferences and Gson.
 */
@Module
class AppModule(private val application: Application) {

    @Provides
    @Singleton
    fun providesContext(): Context {
        // The application outlives every screen, so objects holding this context keep no activity
        // alive.
        return application
    }

    @Provides
    @Singleton
    fun providesSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @Singleton
    fun providesGson(): Gson {
        return Gson()
    }
}
