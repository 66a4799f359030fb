/*
 * Sets the Api field of an AllMosquesActivity from a Provider held since construction.
 * injectMembers fetches a value from it on every call and hands it to the static setter.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.api.Api;

public final class AllMosquesActivity_MembersInjector implements MembersInjector<AllMosquesActivity> {
  private final Provider<Api> apiProvider;

  public AllMosquesActivity_MembersInjector(Provider<Api> apiProvider) {
    this.apiProvider = apiProvider;
  }

  public static MembersInjector<AllMosquesActivity> create(Provider<Api> apiProvider) {
    return new AllMosquesActivity_MembersInjector(apiProvider);
  }

  @Override
  public void injectMembers(AllMosquesActivity instance) {
    injectApi(instance, apiProvider.get());
  }

  /**
   * Can be called without an injector when an Api is already at hand.
   */
  public static void injectApi(AllMosquesActivity instance, Api api) {
    instance.api = api;
  }
}
