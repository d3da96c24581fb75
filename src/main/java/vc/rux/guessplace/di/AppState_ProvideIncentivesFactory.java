/*
 * Supplies Incentives by passing the GeoApp from its provider to AppState.provideIncentives on
 * every get(), with no instance kept between calls.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.Incentives;

public final class AppState_ProvideIncentivesFactory implements Factory<Incentives> {
  private final AppState module;

  private final Provider<GeoApp> appProvider;

  public AppState_ProvideIncentivesFactory(AppState module, Provider<GeoApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Incentives get() {
    return provideIncentives(module, appProvider.get());
  }

  public static AppState_ProvideIncentivesFactory create(AppState module,
      Provider<GeoApp> appProvider) {
    return new AppState_ProvideIncentivesFactory(module, appProvider);
  }

  public static Incentives provideIncentives(AppState instance, GeoApp app) {
    // Fails with a NullPointerException carrying this message if the module returns null, so
    // injected code never sees a null Incentives.
    return Preconditions.checkNotNull(instance.provideIncentives(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
