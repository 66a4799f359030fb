/*
 * Turns the Retrofit from its provider into the Api by calling NetworkModule.providesApi. It fails
 * with a NullPointerException and the fixed message if that method returns null.
 */
package uz.masjid.masjidlar.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import uz.masjid.masjidlar.api.Api;

public final class NetworkModule_ProvidesApiFactory implements Factory<Api> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesApiFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Fetches Retrofit on each call. In DaggerAppComponent both this factory and the Retrofit
   * provider are DoubleCheck-wrapped, so one cached Retrofit feeds one cached Api.
   */
  @Override
  public Api get() {
    return Preconditions.checkNotNull(
        module.providesApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvidesApiFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesApiFactory(module, retrofitProvider);
  }

  /**
   * Direct form for callers that already hold a Retrofit; same null rule.
   */
  public static Api proxyProvidesApi(NetworkModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
