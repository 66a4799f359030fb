/*
 * Assembles the singleton Dagger graph from the app, network, data and presenter modules, and
 * injects fields into each listed activity.
 */
package uz.masjid.masjidlar.dagger

import dagger.Component
import javax.inject.Singleton
import uz.masjid.masjidlar.activity.AddMosqueActivity
import uz.masjid.masjidlar.activity.AllMosquesActivity
import uz.masjid.masjidlar.activity.DistrictsActivity
import uz.masjid.masjidlar.activity.MainActivity
import uz.masjid.masjidlar.activity.MosqueDetailsActivity
import uz.masjid.masjidlar.activity.MosqueMapActivity
import uz.masjid.masjidlar.activity.MosquesActivity
import uz.masjid.masjidlar.activity.NearestMosquesActivity
import uz.masjid.masjidlar.activity.RegionsActivity
import uz.masjid.masjidlar.activity.SettingsActivity
import uz.masjid.masjidlar.activity.SplashActivity
import uz.masjid.masjidlar.activity.TaqwimActivity
import uz.masjid.masjidlar.activity.search.SearchActivity

@Component(modules = [AppModule::class, NetworkModule::class, DataModule::class, PresenterModule::class])
@Singleton
interface AppComponent {
    fun inject(mosqueMapActivity: MosqueMapActivity)
    fun inject(mosquesActivity: MosquesActivity)
    fun inject(districtsActivity: DistrictsActivity)
    fun inject(regionsActivity: RegionsActivity)
    fun inject(mosqueDetailsActivity: MosqueDetailsActivity)
    fun inject(mainActivity: MainActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(taqwimActivity: TaqwimActivity)
    fun inject(nearestMosquesActivity: NearestMosquesActivity)
    fun inject(allMosquesActivity: AllMosquesActivity)
    fun inject(addActivity: AddMosqueActivity)
    fun inject(settingsActivity: SettingsActivity)
    fun inject(searchActivity: SearchActivity)
}
