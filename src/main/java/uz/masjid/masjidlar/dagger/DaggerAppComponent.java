/*
 * Builds and holds the app's object graph. Builder collects the four modules, the constructor runs
 * initialize once to wire the providers, and the inject methods then write dependencies into
 * thirteen activity types. Context, SharedPreferences, Gson, OkHttpClient, Retrofit, Api and
 * PrayerNotifier are cached, so every activity injected by one component shares them. Settings,
 * LocalDataProvider, RegionDataProvider, TimesDataProvider and MosquesDataProvider are built anew
 * for each injection through the private getters. The search screen receives its presenter lazily,
 * and it is built at most once per injection.
 */
package uz.masjid.masjidlar.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import uz.masjid.masjidlar.activity.AddMosqueActivity;
import uz.masjid.masjidlar.activity.AddMosqueActivity_MembersInjector;
import uz.masjid.masjidlar.activity.AllMosquesActivity;
import uz.masjid.masjidlar.activity.AllMosquesActivity_MembersInjector;
import uz.masjid.masjidlar.activity.DistrictsActivity;
import uz.masjid.masjidlar.activity.DistrictsActivity_MembersInjector;
import uz.masjid.masjidlar.activity.MainActivity;
import uz.masjid.masjidlar.activity.MainActivity_MembersInjector;
import uz.masjid.masjidlar.activity.MosqueDetailsActivity;
import uz.masjid.masjidlar.activity.MosqueDetailsActivity_MembersInjector;
import uz.masjid.masjidlar.activity.MosqueMapActivity;
import uz.masjid.masjidlar.activity.MosqueMapActivity_MembersInjector;
import uz.masjid.masjidlar.activity.MosquesActivity;
import uz.masjid.masjidlar.activity.MosquesActivity_MembersInjector;
import uz.masjid.masjidlar.activity.NearestMosquesActivity;
import uz.masjid.masjidlar.activity.NearestMosquesActivity_MembersInjector;
import uz.masjid.masjidlar.activity.RegionsActivity;
import uz.masjid.masjidlar.activity.RegionsActivity_MembersInjector;
import uz.masjid.masjidlar.activity.SettingsActivity;
import uz.masjid.masjidlar.activity.SettingsActivity_MembersInjector;
import uz.masjid.masjidlar.activity.SplashActivity;
import uz.masjid.masjidlar.activity.SplashActivity_MembersInjector;
import uz.masjid.masjidlar.activity.TaqwimActivity;
import uz.masjid.masjidlar.activity.TaqwimActivity_MembersInjector;
import uz.masjid.masjidlar.activity.search.SearchActivity;
import uz.masjid.masjidlar.activity.search.SearchActivity_MembersInjector;
import uz.masjid.masjidlar.api.Api;
import uz.masjid.masjidlar.data.LocalDataProvider;
import uz.masjid.masjidlar.data.LocalDataProvider_Factory;
import uz.masjid.masjidlar.data.MosquesDataProvider;
import uz.masjid.masjidlar.data.RegionDataProvider;
import uz.masjid.masjidlar.data.RegionDataProvider_Factory;
import uz.masjid.masjidlar.data.TimesDataProvider;
import uz.masjid.masjidlar.data.TimesDataProvider_Factory;
import uz.masjid.masjidlar.notification.PrayerNotifier;
import uz.masjid.masjidlar.util.Settings;
import uz.masjid.masjidlar.util.Settings_Factory;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Fields wrapped with DoubleCheck in initialize. Each one yields a single shared instance for
   * the life of this component.
   */
  private Provider<Context> providesContextProvider;

  private Provider<SharedPreferences> providesSharedPreferencesProvider;

  private Provider<Gson> providesGsonProvider;

  private Provider<Api> providesApiProvider;

  private Provider<OkHttpClient> providesOkHttpClientProvider;

  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * localDataProvider, settingsProvider, timesDataProvider and regionDataProvider are plain
   * factories that cache nothing, so every get() builds a new object. They are read only in
   * initialize, as inputs to other factories.
   */
  private LocalDataProvider_Factory localDataProvider;

  private Settings_Factory settingsProvider;

  private TimesDataProvider_Factory timesDataProvider;

  private Provider<PrayerNotifier> providesPrayerNotifierProvider;

  private RegionDataProvider_Factory regionDataProvider;

  private PresenterModule_ProvidesSearchPresenterFactory providesSearchPresenterProvider;

  /**
   * Reached only through Builder.build, which has already filled in defaults for the optional
   * modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a fresh Settings on every call, though the SharedPreferences and Gson it receives are
   * the component-wide instances. Two activities therefore hold different Settings objects over
   * the same preferences.
   */
  private Settings getSettings() {
    return new Settings(providesSharedPreferencesProvider.get(), providesGsonProvider.get());
  }

  /**
   * Also new on every call, so each RegionDataProvider and TimesDataProvider below gets its own
   * LocalDataProvider.
   */
  private LocalDataProvider getLocalDataProvider() {
    return new LocalDataProvider(providesContextProvider.get(), providesGsonProvider.get());
  }

  private RegionDataProvider getRegionDataProvider() {
    return new RegionDataProvider(getLocalDataProvider(), providesApiProvider.get());
  }

  private TimesDataProvider getTimesDataProvider() {
    return new TimesDataProvider(getLocalDataProvider(), getSettings());
  }

  /**
   * MosquesDataProvider has no factory field. This getter is the only place it is built, once per
   * injection, for the five activities that take it.
   */
  private MosquesDataProvider getMosquesDataProvider() {
    return new MosquesDataProvider(
        providesContextProvider.get(), providesGsonProvider.get(), providesApiProvider.get());
  }

  /**
   * Order matters because each create call stores the current value of the provider fields it is
   * given. A field passed before its own assignment would still be null, and the dependent factory
   * would throw on its first get(). So Context is set before SharedPreferences, Gson and
   * OkHttpClient before Retrofit, Retrofit before Api, and Api plus the local and settings
   * factories before the factories that take them. DoubleCheck.provider makes the first get()
   * create the value and later calls return that same object.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.providesContextProvider =
        DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));
    this.providesSharedPreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidesSharedPreferencesFactory.create(
                builder.appModule, providesContextProvider));
    this.providesGsonProvider =
        DoubleCheck.provider(AppModule_ProvidesGsonFactory.create(builder.appModule));
    this.providesOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesOkHttpClientFactory.create(builder.networkModule));
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRetrofitFactory.create(
                builder.networkModule, providesGsonProvider, providesOkHttpClientProvider));
    this.providesApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesApiFactory.create(builder.networkModule, providesRetrofitProvider));
    this.localDataProvider =
        LocalDataProvider_Factory.create(providesContextProvider, providesGsonProvider);
    this.settingsProvider =
        Settings_Factory.create(providesSharedPreferencesProvider, providesGsonProvider);
    this.timesDataProvider =
        TimesDataProvider_Factory.create(this.localDataProvider, this.settingsProvider);
    // Because PrayerNotifier is cached, the TimesDataProvider passed to the module is created
    // once, on that first get(). This differs from the fresh ones handed to MainActivity and
    // TaqwimActivity.
    this.providesPrayerNotifierProvider =
        DoubleCheck.provider(
            DataModule_ProvidesPrayerNotifierFactory.create(
                builder.dataModule, providesContextProvider, timesDataProvider));
    this.regionDataProvider =
        RegionDataProvider_Factory.create(this.localDataProvider, providesApiProvider);
    // Left unscoped: every get() asks PresenterModule for a new SearchPresenter built from the
    // shared Api and a new RegionDataProvider. Caching happens per activity, through
    // DoubleCheck.lazy in injectSearchActivity.
    this.providesSearchPresenterProvider =
        PresenterModule_ProvidesSearchPresenterFactory.create(
            builder.presenterModule, providesApiProvider, regionDataProvider);
  }

  /**
   * Each public inject overload forwards to a private helper for the same activity type. The
   * helper sets the fields through that activity's static MembersInjector setters and returns the
   * same instance.
   */
  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(RegionsActivity activity) {
    injectRegionsActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(DistrictsActivity activity) {
    injectDistrictsActivity(activity);
  }

  @Override
  public void inject(MosquesActivity activity) {
    injectMosquesActivity(activity);
  }

  @Override
  public void inject(MosqueDetailsActivity activity) {
    injectMosqueDetailsActivity(activity);
  }

  @Override
  public void inject(NearestMosquesActivity activity) {
    injectNearestMosquesActivity(activity);
  }

  @Override
  public void inject(MosqueMapActivity activity) {
    injectMosqueMapActivity(activity);
  }

  @Override
  public void inject(AddMosqueActivity activity) {
    injectAddMosqueActivity(activity);
  }

  @Override
  public void inject(TaqwimActivity activity) {
    injectTaqwimActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectSettingsActivity(activity);
  }

  @Override
  public void inject(SearchActivity activity) {
    injectSearchActivity(activity);
  }

  @Override
  public void inject(AllMosquesActivity activity) {
    injectAllMosquesActivity(activity);
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectSettings(instance, getSettings());
    return instance;
  }

  private RegionsActivity injectRegionsActivity(RegionsActivity instance) {
    RegionsActivity_MembersInjector.injectRegionDataProvider(instance, getRegionDataProvider());
    RegionsActivity_MembersInjector.injectSettings(instance, getSettings());
    RegionsActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    // Regions, Main and Settings activities injected by one component all receive this same
    // PrayerNotifier object.
    RegionsActivity_MembersInjector.injectPrayerNotifier(instance, providesPrayerNotifierProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectTimesDataProvider(instance, getTimesDataProvider());
    MainActivity_MembersInjector.injectSettings(instance, getSettings());
    MainActivity_MembersInjector.injectPrayerNotifier(instance, providesPrayerNotifierProvider.get());
    return instance;
  }

  private DistrictsActivity injectDistrictsActivity(DistrictsActivity instance) {
    DistrictsActivity_MembersInjector.injectRegionDataProvider(instance, getRegionDataProvider());
    DistrictsActivity_MembersInjector.injectSettings(instance, getSettings());
    DistrictsActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    return instance;
  }

  private MosquesActivity injectMosquesActivity(MosquesActivity instance) {
    MosquesActivity_MembersInjector.injectMosqueDataProvider(instance, getMosquesDataProvider());
    MosquesActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    return instance;
  }

  private MosqueDetailsActivity injectMosqueDetailsActivity(MosqueDetailsActivity instance) {
    MosqueDetailsActivity_MembersInjector.injectDataProvider(instance, getMosquesDataProvider());
    MosqueDetailsActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    return instance;
  }

  private NearestMosquesActivity injectNearestMosquesActivity(NearestMosquesActivity instance) {
    NearestMosquesActivity_MembersInjector.injectSettings(instance, getSettings());
    NearestMosquesActivity_MembersInjector.injectMosqueDataProvider(instance, getMosquesDataProvider());
    return instance;
  }

  private MosqueMapActivity injectMosqueMapActivity(MosqueMapActivity instance) {
    MosqueMapActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    MosqueMapActivity_MembersInjector.injectMosqueDataProvider(instance, getMosquesDataProvider());
    return instance;
  }

  private AddMosqueActivity injectAddMosqueActivity(AddMosqueActivity instance) {
    AddMosqueActivity_MembersInjector.injectMosqueProvider(instance, getMosquesDataProvider());
    return instance;
  }

  private TaqwimActivity injectTaqwimActivity(TaqwimActivity instance) {
    TaqwimActivity_MembersInjector.injectSettings(instance, getSettings());
    TaqwimActivity_MembersInjector.injectTimesDataProvider(instance, getTimesDataProvider());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectSettings(instance, getSettings());
    SettingsActivity_MembersInjector.injectPrayerNotifier(instance, providesPrayerNotifierProvider.get());
    return instance;
  }

  /**
   * A new Lazy is made on each call, so the presenter is created on the activity's first get() and
   * reused only through that Lazy. Injecting the same activity again replaces it with a fresh
   * Lazy, and a later get() on it builds another presenter.
   */
  private SearchActivity injectSearchActivity(SearchActivity instance) {
    SearchActivity_MembersInjector.injectPresenterProvider(
        instance, DoubleCheck.lazy(providesSearchPresenterProvider));
    SearchActivity_MembersInjector.injectGson(instance, providesGsonProvider.get());
    return instance;
  }

  /**
   * Only the shared Api is set here; no data provider is built for this activity.
   */
  private AllMosquesActivity injectAllMosquesActivity(AllMosquesActivity instance) {
    AllMosquesActivity_MembersInjector.injectApi(instance, providesApiProvider.get());
    return instance;
  }

  /**
   * Collects modules before build. Instances are obtainable only through
   * DaggerAppComponent.builder(), since the constructor is private.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private PresenterModule presenterModule;

    private Builder() {
    }

    /**
     * AppModule has no default and must be supplied; otherwise an IllegalStateException names its
     * class. The other three modules are created with no-arg constructors when unset. Each build
     * call makes a separate component with its own cached singletons, though module objects stored
     * in this Builder are shared between those components.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter rejects null at once through checkNotNull, which throws NullPointerException,
     * and returns this for chaining. Calling a setter twice keeps the last module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }
  }
}
