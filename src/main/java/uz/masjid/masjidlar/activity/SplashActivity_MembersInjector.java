/*
 * Sets the single Settings field of a SplashActivity. injectMembers asks the stored provider for a
 * value each time it runs and writes it directly into the activity.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.util.Settings;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Settings> settingsProvider;

  public SplashActivity_MembersInjector(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Settings> settingsProvider) {
    return new SplashActivity_MembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSettings(instance, settingsProvider.get());
  }

  /**
   * Needs no injector instance; a null settings argument is stored as is.
   */
  public static void injectSettings(SplashActivity instance, Settings settings) {
    instance.settings = settings;
  }
}
