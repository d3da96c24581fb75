/*
 * Supplies MiscConfig by resolving the GeoApp from its provider on each get() and handing it to
 * AppState.provideMiscConfig. The component wraps this factory in DoubleCheck so the config is
 * built once.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.storage.MiscConfig;

public final class AppState_ProvideMiscConfigFactory implements Factory<MiscConfig> {
  private final AppState module;

  private final Provider<GeoApp> appProvider;

  public AppState_ProvideMiscConfigFactory(AppState module, Provider<GeoApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public MiscConfig get() {
    return provideMiscConfig(module, appProvider.get());
  }

  public static AppState_ProvideMiscConfigFactory create(AppState module,
      Provider<GeoApp> appProvider) {
    return new AppState_ProvideMiscConfigFactory(module, appProvider);
  }

  public static MiscConfig provideMiscConfig(AppState instance, GeoApp app) {
    // A null module result raises a NullPointerException with this message rather than being
    // passed on.
    return Preconditions.checkNotNull(instance.provideMiscConfig(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
