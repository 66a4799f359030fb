/*
 * Fills a MosquesActivity's MosquesDataProvider and Gson fields. create and the public constructor
 * both just store the two providers. injectMembers then calls get() on each, data provider first,
 * and passes the values to the static setters that assign the fields.
 */
package uz.masjid.masjidlar.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.MosquesDataProvider;

public final class MosquesActivity_MembersInjector implements MembersInjector<MosquesActivity> {
  private final Provider<MosquesDataProvider> mosqueDataProvider;

  private final Provider<Gson> gsonProvider;

  public MosquesActivity_MembersInjector(Provider<MosquesDataProvider> mosqueDataProvider,
      Provider<Gson> gsonProvider) {
    this.mosqueDataProvider = mosqueDataProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MosquesActivity> create(
      Provider<MosquesDataProvider> mosqueDataProvider, Provider<Gson> gsonProvider) {
    return new MosquesActivity_MembersInjector(mosqueDataProvider, gsonProvider);
  }

  @Override
  public void injectMembers(MosquesActivity instance) {
    // get() runs on every injection, so injecting the same activity twice assigns whatever the
    // providers return the second time.
    injectMosqueDataProvider(instance, mosqueDataProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  public static void injectMosqueDataProvider(MosquesActivity instance,
      MosquesDataProvider mosqueDataProvider) {
    instance.mosqueDataProvider = mosqueDataProvider;
  }

  public static void injectGson(MosquesActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
