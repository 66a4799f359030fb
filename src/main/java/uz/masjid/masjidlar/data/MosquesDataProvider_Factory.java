/*
 * Supplies MosquesDataProvider instances that need three dependencies: a Context, a Gson and the
 * Api. The three providers are kept unresolved in fields. On every get() they are resolved in the
 * order context, gson, api. The results are handed straight to the MosquesDataProvider
 * constructor.
 */
package uz.masjid.masjidlar.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.masjid.masjidlar.api.Api;

public final class MosquesDataProvider_Factory implements Factory<MosquesDataProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Api> apiProvider;

  public MosquesDataProvider_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<Api> apiProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public MosquesDataProvider get() {
    // Argument order must match the constructor: context, then Gson, then Api.
    return new MosquesDataProvider(contextProvider.get(), gsonProvider.get(), apiProvider.get());
  }

  /**
   * This static creator forwards the three providers unchanged and in the same order to the
   * constructor.
   */
  public static MosquesDataProvider_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<Api> apiProvider) {
    return new MosquesDataProvider_Factory(contextProvider, gsonProvider, apiProvider);
  }
}
