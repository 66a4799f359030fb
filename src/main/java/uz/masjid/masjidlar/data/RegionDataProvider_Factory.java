/*
 * Supplies RegionDataProvider instances. Each one combines a LocalDataProvider with the Api, both
 * taken from providers. The LocalDataProvider comes through a Provider rather than directly, so it
 * is resolved only when get() runs.
 */
package uz.masjid.masjidlar.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import uz.masjid.masjidlar.api.Api;

public final class RegionDataProvider_Factory implements Factory<RegionDataProvider> {
  private final Provider<LocalDataProvider> localDataProvider;

  private final Provider<Api> apiProvider;

  public RegionDataProvider_Factory(Provider<LocalDataProvider> localDataProvider,
      Provider<Api> apiProvider) {
    this.localDataProvider = localDataProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RegionDataProvider get() {
    // The LocalDataProvider is resolved first and the Api second. Whatever the local provider
    // returns is passed straight in.
    return new RegionDataProvider(localDataProvider.get(), apiProvider.get());
  }

  /**
   * This static creator mirrors the constructor, taking the local data provider before the Api
   * provider.
   */
  public static RegionDataProvider_Factory create(
      Provider<LocalDataProvider> localDataProvider, Provider<Api> apiProvider) {
    return new RegionDataProvider_Factory(localDataProvider, apiProvider);
  }
}
