/*
 * Builds the main model from three dependencies resolved on each get(): the misc config, game
 * progress and landmark service. All three are passed to PresentationModule.providesMainModel. In
 * the component these providers are the parent's cached ones, and this factory is itself wrapped
 * in DoubleCheck per presentation component.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.storage.GameProgress;
import vc.rux.guessplace.storage.LandmarkService;
import vc.rux.guessplace.storage.MiscConfig;
import vc.rux.guessplace.ui.main.IMainModel;

public final class PresentationModule_ProvidesMainModelFactory implements Factory<IMainModel> {
  private final PresentationModule module;

  private final Provider<MiscConfig> miscConfigProvider;

  private final Provider<GameProgress> gameProgressProvider;

  private final Provider<LandmarkService> landmarkServiceProvider;

  public PresentationModule_ProvidesMainModelFactory(PresentationModule module,
      Provider<MiscConfig> miscConfigProvider, Provider<GameProgress> gameProgressProvider,
      Provider<LandmarkService> landmarkServiceProvider) {
    this.module = module;
    this.miscConfigProvider = miscConfigProvider;
    this.gameProgressProvider = gameProgressProvider;
    this.landmarkServiceProvider = landmarkServiceProvider;
  }

  @Override
  public IMainModel get() {
    // All three providers are resolved before the module is called. The first request can
    // therefore trigger creation of the config, landmark service and game progress in that order.
    return providesMainModel(module, miscConfigProvider.get(), gameProgressProvider.get(), landmarkServiceProvider.get());
  }

  public static PresentationModule_ProvidesMainModelFactory create(PresentationModule module,
      Provider<MiscConfig> miscConfigProvider, Provider<GameProgress> gameProgressProvider,
      Provider<LandmarkService> landmarkServiceProvider) {
    return new PresentationModule_ProvidesMainModelFactory(module, miscConfigProvider, gameProgressProvider, landmarkServiceProvider);
  }

  public static IMainModel providesMainModel(PresentationModule instance, MiscConfig miscConfig,
      GameProgress gameProgress, LandmarkService landmarkService) {
    // A null model from the module becomes a NullPointerException with this message, so the
    // presenter and activity always get a real model.
    return Preconditions.checkNotNull(instance.providesMainModel(miscConfig, gameProgress, landmarkService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
