/*
 * Supplies CacheDataProvider instances built from a Context and a Gson, each read from its own
 * Provider. Neither provider is resolved when the factory is built. Resolution waits until get()
 * asks for a provider.
 */
package uz.masjid.masjidlar.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CacheDataProvider_Factory implements Factory<CacheDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public CacheDataProvider_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CacheDataProvider get() {
    // Each call resolves both providers again and constructs a new instance. The context goes
    // first and the Gson second, in the constructor's order.
    return new CacheDataProvider(contextProvider.get(), gsonProvider.get());
  }

  /**
   * This static creator does the same thing as the constructor.
   */
  public static CacheDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new CacheDataProvider_Factory(contextProvider, gsonProvider);
  }
}
