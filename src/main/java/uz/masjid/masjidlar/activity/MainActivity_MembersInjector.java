/*
 * Gives a MainActivity its TimesDataProvider, Settings and PrayerNotifier. The three providers
 * passed to the constructor or to create are stored unchanged. Each injectMembers call reads one
 * value from every provider and writes it to the activity through the static setters. Those
 * setters assign fields directly, so the fields must be reachable from this package.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.TimesDataProvider;
import uz.masjid.masjidlar.notification.PrayerNotifier;
import uz.masjid.masjidlar.util.Settings;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<TimesDataProvider> timesDataProvider;

  private final Provider<Settings> settingsProvider;

  private final Provider<PrayerNotifier> prayerNotifierProvider;

  /**
   * No argument is checked for null; a null provider only shows up when injectMembers calls get()
   * on it.
   */
  public MainActivity_MembersInjector(Provider<TimesDataProvider> timesDataProvider,
      Provider<Settings> settingsProvider, Provider<PrayerNotifier> prayerNotifierProvider) {
    this.timesDataProvider = timesDataProvider;
    this.settingsProvider = settingsProvider;
    this.prayerNotifierProvider = prayerNotifierProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<TimesDataProvider> timesDataProvider, Provider<Settings> settingsProvider,
      Provider<PrayerNotifier> prayerNotifierProvider) {
    return new MainActivity_MembersInjector(timesDataProvider, settingsProvider, prayerNotifierProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Runs TimesDataProvider, then Settings, then PrayerNotifier; a failure in one get() leaves
    // the later fields unset.
    injectTimesDataProvider(instance, timesDataProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectPrayerNotifier(instance, prayerNotifierProvider.get());
  }

  public static void injectTimesDataProvider(MainActivity instance,
      TimesDataProvider timesDataProvider) {
    instance.timesDataProvider = timesDataProvider;
  }

  public static void injectSettings(MainActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectPrayerNotifier(MainActivity instance, PrayerNotifier prayerNotifier) {
    instance.prayerNotifier = prayerNotifier;
  }
}
