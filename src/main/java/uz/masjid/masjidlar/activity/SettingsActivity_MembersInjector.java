/*
 * Injects a SettingsActivity with a Settings object and a PrayerNotifier. Both providers arrive
 * through the constructor or create and are kept unchanged. injectMembers fetches Settings first,
 * then the PrayerNotifier, and assigns each through its static setter.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.notification.PrayerNotifier;
import uz.masjid.masjidlar.util.Settings;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<Settings> settingsProvider;

  private final Provider<PrayerNotifier> prayerNotifierProvider;

  public SettingsActivity_MembersInjector(Provider<Settings> settingsProvider,
      Provider<PrayerNotifier> prayerNotifierProvider) {
    this.settingsProvider = settingsProvider;
    this.prayerNotifierProvider = prayerNotifierProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<Settings> settingsProvider,
      Provider<PrayerNotifier> prayerNotifierProvider) {
    return new SettingsActivity_MembersInjector(settingsProvider, prayerNotifierProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A new get() on every call means a second injection of the same activity overwrites both
    // fields with the providers' current results.
    injectSettings(instance, settingsProvider.get());
    injectPrayerNotifier(instance, prayerNotifierProvider.get());
  }

  public static void injectSettings(SettingsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectPrayerNotifier(SettingsActivity instance,
      PrayerNotifier prayerNotifier) {
    instance.prayerNotifier = prayerNotifier;
  }
}
