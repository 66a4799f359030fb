/*
 * Provides a MosqueMapActivity with a Gson instance and a MosquesDataProvider. The injector keeps
 * two providers. On each injectMembers call it takes one value from each and assigns it through a
 * static setter, Gson first and the data provider second.
 */
package uz.masjid.masjidlar.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.MosquesDataProvider;

public final class MosqueMapActivity_MembersInjector implements MembersInjector<MosqueMapActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<MosquesDataProvider> mosqueDataProvider;

  public MosqueMapActivity_MembersInjector(Provider<Gson> gsonProvider,
      Provider<MosquesDataProvider> mosqueDataProvider) {
    this.gsonProvider = gsonProvider;
    this.mosqueDataProvider = mosqueDataProvider;
  }

  public static MembersInjector<MosqueMapActivity> create(Provider<Gson> gsonProvider,
      Provider<MosquesDataProvider> mosqueDataProvider) {
    return new MosqueMapActivity_MembersInjector(gsonProvider, mosqueDataProvider);
  }

  @Override
  public void injectMembers(MosqueMapActivity instance) {
    injectGson(instance, gsonProvider.get());
    injectMosqueDataProvider(instance, mosqueDataProvider.get());
  }

  public static void injectGson(MosqueMapActivity instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * The parameter and the activity field share a name with the injector's Provider field, but they
   * hold the resolved MosquesDataProvider rather than the Provider.
   */
  public static void injectMosqueDataProvider(MosqueMapActivity instance,
      MosquesDataProvider mosqueDataProvider) {
    instance.mosqueDataProvider = mosqueDataProvider;
  }
}
