/*
 * Fills the MosquesDataProvider field of an AddMosqueActivity. Each time injectMembers runs, it
 * asks the stored provider for a value and writes that value straight into the activity's field.
 */
package uz.masjid.masjidlar.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uz.masjid.masjidlar.data.MosquesDataProvider;

public final class AddMosqueActivity_MembersInjector implements MembersInjector<AddMosqueActivity> {
  private final Provider<MosquesDataProvider> mosqueProvider;

  public AddMosqueActivity_MembersInjector(Provider<MosquesDataProvider> mosqueProvider) {
    this.mosqueProvider = mosqueProvider;
  }

  public static MembersInjector<AddMosqueActivity> create(
      Provider<MosquesDataProvider> mosqueProvider) {
    return new AddMosqueActivity_MembersInjector(mosqueProvider);
  }

  @Override
  public void injectMembers(AddMosqueActivity instance) {
    // A null provider fails here with a NullPointerException before the activity is touched.
    injectMosqueProvider(instance, mosqueProvider.get());
  }

  public static void injectMosqueProvider(AddMosqueActivity instance,
      MosquesDataProvider mosqueProvider) {
    instance.mosqueProvider = mosqueProvider;
  }
}
