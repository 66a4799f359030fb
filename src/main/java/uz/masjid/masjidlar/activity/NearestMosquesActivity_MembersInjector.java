/*
 * Hands a NearestMosquesActivity its Settings and MosquesDataProvider. Two providers are held from
 * construction. Every injectMembers call reads Settings first and the data provider second,
 * writing each into the activity through a static setter.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.MosquesDataProvider;
import uz.masjid.masjidlar.util.Settings;

public final class NearestMosquesActivity_MembersInjector implements MembersInjector<NearestMosquesActivity> {
  private final Provider<Settings> settingsProvider;

  private final Provider<MosquesDataProvider> mosqueDataProvider;

  public NearestMosquesActivity_MembersInjector(Provider<Settings> settingsProvider,
      Provider<MosquesDataProvider> mosqueDataProvider) {
    this.settingsProvider = settingsProvider;
    this.mosqueDataProvider = mosqueDataProvider;
  }

  public static MembersInjector<NearestMosquesActivity> create(
      Provider<Settings> settingsProvider, Provider<MosquesDataProvider> mosqueDataProvider) {
    return new NearestMosquesActivity_MembersInjector(settingsProvider, mosqueDataProvider);
  }

  @Override
  public void injectMembers(NearestMosquesActivity instance) {
    injectSettings(instance, settingsProvider.get());
    injectMosqueDataProvider(instance, mosqueDataProvider.get());
  }

  /**
   * Static, so a caller holding a Settings object can set the field without building an injector
   * or a Provider.
   */
  public static void injectSettings(NearestMosquesActivity instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Assigns without checks; a null argument leaves the field null.
   */
  public static void injectMosqueDataProvider(NearestMosquesActivity instance,
      MosquesDataProvider mosqueDataProvider) {
    instance.mosqueDataProvider = mosqueDataProvider;
  }
}
