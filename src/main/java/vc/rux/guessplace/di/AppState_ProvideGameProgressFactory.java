/*
 * Builds GameProgress by resolving the app and the landmark service from their providers on each
 * get() and passing both to AppState.provideGameProgress. The factory keeps no instance; the
 * component caches its result with DoubleCheck.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.storage.GameProgress;
import vc.rux.guessplace.storage.LandmarkService;

public final class AppState_ProvideGameProgressFactory implements Factory<GameProgress> {
  private final AppState module;

  private final Provider<GeoApp> appProvider;

  private final Provider<LandmarkService> landmarkServiceProvider;

  public AppState_ProvideGameProgressFactory(AppState module, Provider<GeoApp> appProvider,
      Provider<LandmarkService> landmarkServiceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.landmarkServiceProvider = landmarkServiceProvider;
  }

  @Override
  public GameProgress get() {
    // Resolving the landmark service provider here can create the service, and through it the
    // landmark list, the first time progress is requested.
    return provideGameProgress(module, appProvider.get(), landmarkServiceProvider.get());
  }

  public static AppState_ProvideGameProgressFactory create(AppState module,
      Provider<GeoApp> appProvider, Provider<LandmarkService> landmarkServiceProvider) {
    return new AppState_ProvideGameProgressFactory(module, appProvider, landmarkServiceProvider);
  }

  public static GameProgress provideGameProgress(AppState instance, GeoApp app,
      LandmarkService landmarkService) {
    // A null from the module turns into a NullPointerException with this message instead of a null
    // progress object.
    return Preconditions.checkNotNull(instance.provideGameProgress(app, landmarkService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
