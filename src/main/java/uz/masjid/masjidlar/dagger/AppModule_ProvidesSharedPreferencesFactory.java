/*
 * Supplies SharedPreferences by passing a Context, taken from the provider at call time, to
 * AppModule.providesSharedPreferences. Both the instance method and the static proxy reject a null
 * result with a NullPointerException carrying the fixed message.
 */
package uz.masjid.masjidlar.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidesSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvidesSharedPreferencesFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Nothing is cached here: each get() resolves the Context and calls the module again.
   * DaggerAppComponent wraps this factory in DoubleCheck so that it yields one instance.
   */
  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.providesSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesSharedPreferencesFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvidesSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Same null rule for callers that already hold the module and the Context.
   */
  public static SharedPreferences proxyProvidesSharedPreferences(
      AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesSharedPreferences(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
