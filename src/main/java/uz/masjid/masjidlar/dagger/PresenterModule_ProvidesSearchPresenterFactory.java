/*
 * Creates a SearchPresenter from an Api and a RegionDataProvider taken from the two providers,
 * through PresenterModule.providesSearchPresenter. It throws a NullPointerException with the fixed
 * message if the module returns null.
 */
package uz.masjid.masjidlar.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import uz.masjid.masjidlar.activity.search.SearchPresenter;
import uz.masjid.masjidlar.api.Api;
import uz.masjid.masjidlar.data.RegionDataProvider;

public final class PresenterModule_ProvidesSearchPresenterFactory
    implements Factory<SearchPresenter> {
  private final PresenterModule module;

  private final Provider<Api> apiProvider;

  private final Provider<RegionDataProvider> regionDataProvider;

  public PresenterModule_ProvidesSearchPresenterFactory(
      PresenterModule module,
      Provider<Api> apiProvider,
      Provider<RegionDataProvider> regionDataProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.regionDataProvider = regionDataProvider;
  }

  /**
   * Nothing is cached: every get() yields a new presenter. With DaggerAppComponent's unscoped
   * RegionDataProvider factory it also yields a new RegionDataProvider and LocalDataProvider,
   * while the Api stays the component's single instance.
   */
  @Override
  public SearchPresenter get() {
    return Preconditions.checkNotNull(
        module.providesSearchPresenter(apiProvider.get(), regionDataProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PresenterModule_ProvidesSearchPresenterFactory create(
      PresenterModule module,
      Provider<Api> apiProvider,
      Provider<RegionDataProvider> regionDataProvider) {
    return new PresenterModule_ProvidesSearchPresenterFactory(module, apiProvider, regionDataProvider);
  }

  /**
   * Direct form for callers already holding the module, Api and RegionDataProvider, with the same
   * null rule.
   */
  public static SearchPresenter proxyProvidesSearchPresenter(
      PresenterModule instance, Api api, RegionDataProvider regionDataProvider) {
    return Preconditions.checkNotNull(
        instance.providesSearchPresenter(api, regionDataProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
