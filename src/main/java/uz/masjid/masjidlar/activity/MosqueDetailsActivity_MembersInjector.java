/*
 * Injects a MosqueDetailsActivity with a MosquesDataProvider and a Gson instance. Both providers
 * are stored at construction. injectMembers reads each once per call, the data provider first and
 * then Gson, and hands the results to static setters.
 */
package uz.masjid.masjidlar.activity;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.MosquesDataProvider;

public final class MosqueDetailsActivity_MembersInjector implements MembersInjector<MosqueDetailsActivity> {
  private final Provider<MosquesDataProvider> dataProvider;

  private final Provider<Gson> gsonProvider;

  public MosqueDetailsActivity_MembersInjector(Provider<MosquesDataProvider> dataProvider,
      Provider<Gson> gsonProvider) {
    this.dataProvider = dataProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<MosqueDetailsActivity> create(
      Provider<MosquesDataProvider> dataProvider, Provider<Gson> gsonProvider) {
    return new MosqueDetailsActivity_MembersInjector(dataProvider, gsonProvider);
  }

  @Override
  public void injectMembers(MosqueDetailsActivity instance) {
    injectDataProvider(instance, dataProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns the field directly, so the activity field cannot be private; passing null simply
   * stores null.
   */
  public static void injectDataProvider(MosqueDetailsActivity instance,
      MosquesDataProvider dataProvider) {
    instance.dataProvider = dataProvider;
  }

  public static void injectGson(MosqueDetailsActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
