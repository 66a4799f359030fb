/*
 * Supplies LocalDataProvider instances built from a Context and a Gson, each read from its own
 * Provider. The providers are stored unresolved. Their values are only taken when get() runs, so
 * every call sees whatever the providers return at that moment.
 */
package uz.masjid.masjidlar.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalDataProvider_Factory implements Factory<LocalDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public LocalDataProvider_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LocalDataProvider get() {
    // Each call constructs a new LocalDataProvider from fresh get() results. The constructor order
    // is context first, then Gson.
    return new LocalDataProvider(contextProvider.get(), gsonProvider.get());
  }

  /**
   * This static creator takes the same providers in the same order as the constructor.
   */
  public static LocalDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new LocalDataProvider_Factory(contextProvider, gsonProvider);
  }
}
