/*
 * Supplies TimesDataProvider instances. Each one combines a LocalDataProvider with the Settings,
 * both read lazily from providers. Building one therefore also resolves whatever the Settings
 * provider returns. That Settings value in turn depends on SharedPreferences and Gson.
 */
package uz.masjid.masjidlar.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.masjid.masjidlar.util.Settings;

public final class TimesDataProvider_Factory implements Factory<TimesDataProvider> {
  private final Provider<LocalDataProvider> localDataProvider;

  private final Provider<Settings> settingsProvider;

  public TimesDataProvider_Factory(Provider<LocalDataProvider> localDataProvider,
      Provider<Settings> settingsProvider) {
    this.localDataProvider = localDataProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public TimesDataProvider get() {
    // Each call resolves the LocalDataProvider first and the Settings second. Both are passed in
    // the constructor's order.
    return new TimesDataProvider(localDataProvider.get(), settingsProvider.get());
  }

  /**
   * This static creator takes the local data provider first and the settings provider second, as
   * the constructor does.
   */
  public static TimesDataProvider_Factory create(Provider<LocalDataProvider> localDataProvider,
      Provider<Settings> settingsProvider) {
    return new TimesDataProvider_Factory(localDataProvider, settingsProvider);
  }
}
