/*
 * Builds the Dagger component once at startup, handing AppModule the Application, and keeps it in
 * appComponent for activities to inject from.
 */
package uz.masjid.masjidlar

import android.app.Application
import uz.masjid.masjidlar.dagger.AppComponent
import uz.masjid.masjidlar.dagger.AppModule
import uz.masjid.masjidlar.dagger.DaggerAppComponent

class App : Application() {
    lateinit var appComponent: AppComponent

    override fun onCreate() {
        super.onCreate()

        appComponent = DaggerAppComponent.builder().appModule(AppModule(this)).build()
    }


}
