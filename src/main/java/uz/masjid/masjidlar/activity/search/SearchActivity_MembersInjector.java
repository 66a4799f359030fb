/*
 * Fills the presenter and Gson fields of a SearchActivity. injectMembers takes values from the two
 * providers it was created with and passes them to the static setters, which write the activity's
 * fields directly and can also be called on their own.
 */
package uz.masjid.masjidlar.activity.search;

import com.google.gson.Gson;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchPresenter> presenterProvider;

  private final Provider<Gson> gsonProvider;

  public SearchActivity_MembersInjector(
      Provider<SearchPresenter> presenterProvider, Provider<Gson> gsonProvider) {
    this.presenterProvider = presenterProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchPresenter> presenterProvider, Provider<Gson> gsonProvider) {
    return new SearchActivity_MembersInjector(presenterProvider, gsonProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A new lazy holder is made on each call, so no SearchPresenter is built until the activity
    // calls get(), and later get() calls on that holder return the same presenter. The Gson is
    // fetched immediately.
    injectPresenterProvider(instance, DoubleCheck.lazy(presenterProvider));
    injectGson(instance, gsonProvider.get());
  }

  public static void injectPresenterProvider(
      SearchActivity instance, Lazy<SearchPresenter> presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }

  public static void injectGson(SearchActivity instance, Gson gson) {
    instance.gson = gson;
  }
}
