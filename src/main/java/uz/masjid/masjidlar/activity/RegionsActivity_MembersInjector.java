/*
 * Equips a RegionsActivity with four dependencies: a RegionDataProvider, Settings, a Gson instance
 * and a PrayerNotifier. The injector stores one provider per dependency. injectMembers draws a
 * value from each in that fixed order and writes it to the activity through one static setter per
 * field. Because the setters are public and static, one field can be replaced on its own without
 * touching the others.
 */
package uz.masjid.masjidlar.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.RegionDataProvider;
import uz.masjid.masjidlar.notification.PrayerNotifier;
import uz.masjid.masjidlar.util.Settings;

public final class RegionsActivity_MembersInjector implements MembersInjector<RegionsActivity> {
  private final Provider<RegionDataProvider> regionDataProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<PrayerNotifier> prayerNotifierProvider;

  /**
   * Providers are kept exactly as passed, with no null check; a null one only fails when
   * injectMembers reaches its get() call.
   */
  public RegionsActivity_MembersInjector(Provider<RegionDataProvider> regionDataProvider,
      Provider<Settings> settingsProvider, Provider<Gson> gsonProvider,
      Provider<PrayerNotifier> prayerNotifierProvider) {
    this.regionDataProvider = regionDataProvider;
    this.settingsProvider = settingsProvider;
    this.gsonProvider = gsonProvider;
    this.prayerNotifierProvider = prayerNotifierProvider;
  }

  public static MembersInjector<RegionsActivity> create(
      Provider<RegionDataProvider> regionDataProvider, Provider<Settings> settingsProvider,
      Provider<Gson> gsonProvider, Provider<PrayerNotifier> prayerNotifierProvider) {
    return new RegionsActivity_MembersInjector(regionDataProvider, settingsProvider, gsonProvider, prayerNotifierProvider);
  }

  @Override
  public void injectMembers(RegionsActivity instance) {
    // If a get() throws partway, the fields earlier in this sequence are already set and the later
    // ones are not.
    injectRegionDataProvider(instance, regionDataProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectGson(instance, gsonProvider.get());
    injectPrayerNotifier(instance, prayerNotifierProvider.get());
  }

  public static void injectRegionDataProvider(RegionsActivity instance,
      RegionDataProvider regionDataProvider) {
    instance.regionDataProvider = regionDataProvider;
  }

  public static void injectSettings(RegionsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectGson(RegionsActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectPrayerNotifier(RegionsActivity instance,
      PrayerNotifier prayerNotifier) {
    instance.prayerNotifier = prayerNotifier;
  }
}
