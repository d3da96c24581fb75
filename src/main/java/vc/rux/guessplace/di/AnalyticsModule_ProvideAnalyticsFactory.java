/*
 * Supplies IAnalytics by fetching a GeoApp from its provider on each get() and passing it to
 * AnalyticsModule.provideAnalytics. The factory keeps no instance, so any caching comes from the
 * component wrapping it in DoubleCheck.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.misc.IAnalytics;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Factory<IAnalytics> {
  private final AnalyticsModule module;

  private final Provider<GeoApp> appProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(AnalyticsModule module,
      Provider<GeoApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IAnalytics get() {
    return provideAnalytics(module, appProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsFactory create(AnalyticsModule module,
      Provider<GeoApp> appProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(module, appProvider);
  }

  public static IAnalytics provideAnalytics(AnalyticsModule instance, GeoApp app) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive a null analytics object.
    return Preconditions.checkNotNull(instance.provideAnalytics(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
