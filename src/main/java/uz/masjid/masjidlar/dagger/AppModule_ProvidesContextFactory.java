/*
 * Hands out AppModule's Context: get calls providesContext on each request and fails with the
 * given message if it returns null. create wraps a module in a new factory, while
 * proxyProvidesContext runs the same call and check on a module passed in, with no factory.
 */
package uz.masjid.masjidlar.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidesContextFactory create(AppModule module) {
    return new AppModule_ProvidesContextFactory(module);
  }

  public static Context proxyProvidesContext(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
