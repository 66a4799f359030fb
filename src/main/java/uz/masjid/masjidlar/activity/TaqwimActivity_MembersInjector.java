/*
 * Provides a TaqwimActivity with its Settings and TimesDataProvider. The two providers are stored
 * at construction. Each injectMembers call reads Settings first and the TimesDataProvider second,
 * and the static setters write the values into the activity's fields.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.TimesDataProvider;
import uz.masjid.masjidlar.util.Settings;

public final class TaqwimActivity_MembersInjector implements MembersInjector<TaqwimActivity> {
  private final Provider<Settings> settingsProvider;

  private final Provider<TimesDataProvider> timesDataProvider;

  public TaqwimActivity_MembersInjector(Provider<Settings> settingsProvider,
      Provider<TimesDataProvider> timesDataProvider) {
    this.settingsProvider = settingsProvider;
    this.timesDataProvider = timesDataProvider;
  }

  public static MembersInjector<TaqwimActivity> create(Provider<Settings> settingsProvider,
      Provider<TimesDataProvider> timesDataProvider) {
    return new TaqwimActivity_MembersInjector(settingsProvider, timesDataProvider);
  }

  @Override
  public void injectMembers(TaqwimActivity instance) {
    injectSettings(instance, settingsProvider.get());
    injectTimesDataProvider(instance, timesDataProvider.get());
  }

  public static void injectSettings(TaqwimActivity instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * The injector's field named timesDataProvider is a Provider, while this parameter and the
   * activity field hold the resolved TimesDataProvider itself.
   */
  public static void injectTimesDataProvider(TaqwimActivity instance,
      TimesDataProvider timesDataProvider) {
    instance.timesDataProvider = timesDataProvider;
  }
}
