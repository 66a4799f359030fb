/*
 * Produces a PrayerNotifier by passing a Context and a TimesDataProvider, each fetched from its
 * provider at call time, to DataModule.providesPrayerNotifier. A null result from that module
 * method raises a NullPointerException with the fixed message.
 */
package uz.masjid.masjidlar.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.TimesDataProvider;
import uz.masjid.masjidlar.notification.PrayerNotifier;

public final class DataModule_ProvidesPrayerNotifierFactory
    implements Factory<PrayerNotifier> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TimesDataProvider> timesDataProvider;

  public DataModule_ProvidesPrayerNotifierFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<TimesDataProvider> timesDataProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.timesDataProvider = timesDataProvider;
  }

  /**
   * Resolves both dependencies on every call and caches nothing. DaggerAppComponent wraps this
   * factory in DoubleCheck, so in that graph the module method runs once per component, with a
   * TimesDataProvider built at that moment.
   */
  @Override
  public PrayerNotifier get() {
    return Preconditions.checkNotNull(
        module.providesPrayerNotifier(contextProvider.get(), timesDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataModule_ProvidesPrayerNotifierFactory create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<TimesDataProvider> timesDataProvider) {
    return new DataModule_ProvidesPrayerNotifierFactory(module, contextProvider, timesDataProvider);
  }

  /**
   * Same null rule without providers, for callers that already hold the module, Context and
   * TimesDataProvider.
   */
  public static PrayerNotifier proxyProvidesPrayerNotifier(
      DataModule instance, Context context, TimesDataProvider timesDataProvider) {
    return Preconditions.checkNotNull(
        instance.providesPrayerNotifier(context, timesDataProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
