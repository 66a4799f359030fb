/*
 * Supplies Settings instances built from SharedPreferences and a Gson, each taken from its own
 * Provider. Both providers stay unresolved until get() runs. Each get() call therefore builds a
 * new Settings from the providers' current results.
 */
package uz.masjid.masjidlar.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Settings_Factory implements Factory<Settings> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<Gson> gsonProvider;

  public Settings_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Settings get() {
    // The preferences are resolved first and the Gson second, in the constructor's parameter
    // order.
    return new Settings(preferencesProvider.get(), gsonProvider.get());
  }

  /**
   * This static creator forwards both providers unchanged to the constructor.
   */
  public static Settings_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new Settings_Factory(preferencesProvider, gsonProvider);
  }
}
