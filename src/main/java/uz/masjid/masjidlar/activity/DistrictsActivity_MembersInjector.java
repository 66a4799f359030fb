/*
 * Supplies a DistrictsActivity with a RegionDataProvider, a Settings object and a Gson instance.
 * The constructor stores three providers. injectMembers asks each one for a value in turn and
 * passes it to a matching static setter, which assigns the activity field directly. The setters
 * can also be called on their own to place a chosen object into a single field.
 */
package uz.masjid.masjidlar.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.RegionDataProvider;
import uz.masjid.masjidlar.util.Settings;

public final class DistrictsActivity_MembersInjector implements MembersInjector<DistrictsActivity> {
  private final Provider<RegionDataProvider> regionDataProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Gson> gsonProvider;

  public DistrictsActivity_MembersInjector(Provider<RegionDataProvider> regionDataProvider,
      Provider<Settings> settingsProvider, Provider<Gson> gsonProvider) {
    this.regionDataProvider = regionDataProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<DistrictsActivity> create(
      Provider<RegionDataProvider> regionDataProvider, Provider<Settings> settingsProvider,
      Provider<Gson> gsonProvider) {
    return new DistrictsActivity_MembersInjector(regionDataProvider, settingsProvider, gsonProvider);
  }

  @Override
  public void injectMembers(DistrictsActivity instance) {
    // Fields are set in the order RegionDataProvider, Settings, Gson. If one get() throws, the
    // fields after it stay as they were.
    injectRegionDataProvider(instance, regionDataProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectRegionDataProvider(DistrictsActivity instance,
      RegionDataProvider regionDataProvider) {
    instance.regionDataProvider = regionDataProvider;
  }

  public static void injectSettings(DistrictsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectGson(DistrictsActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
