/*
 * Supplies PrayerNotifier to the graph as one shared instance.
 */
package uz.masjid.masjidlar.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import uz.masjid.masjidlar.data.TimesDataProvider
import uz.masjid.masjidlar.notification.PrayerNotifier

@Module
class DataModule {

    /**
     * Context and TimesDataProvider come from other bindings in the graph.
     */
    @Provides
    @Singleton
    fun providesPrayerNotifier(context: Context, timesDataProvider: TimesDataProvider): PrayerNotifier {
        return PrayerNotifier(context, timesDataProvider)
    }
}
