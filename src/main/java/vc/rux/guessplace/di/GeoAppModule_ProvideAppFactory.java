/*
 * Supplies GeoApp by calling GeoAppModule.provideApp on every get(). It keeps no instance of its
 * own.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vc.rux.guessplace.GeoApp;

public final class GeoAppModule_ProvideAppFactory implements Factory<GeoApp> {
  private final GeoAppModule module;

  public GeoAppModule_ProvideAppFactory(GeoAppModule module) {
    this.module = module;
  }

  @Override
  public GeoApp get() {
    return provideApp(module);
  }

  public static GeoAppModule_ProvideAppFactory create(GeoAppModule module) {
    return new GeoAppModule_ProvideAppFactory(module);
  }

  public static GeoApp provideApp(GeoAppModule instance) {
    // Throws a NullPointerException with this message if the module yields null, so dependents
    // never get a null app.
    return Preconditions.checkNotNull(instance.provideApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
