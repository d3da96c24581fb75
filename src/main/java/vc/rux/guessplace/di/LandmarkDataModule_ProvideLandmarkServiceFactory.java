/*
 * Builds LandmarkService by resolving the app and the landmark list from their providers on each
 * get() and passing both to LandmarkDataModule.provideLandmarkService. The component wraps this in
 * DoubleCheck, so the list and service are produced once per component.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.storage.Landmark;
import vc.rux.guessplace.storage.LandmarkService;

public final class LandmarkDataModule_ProvideLandmarkServiceFactory implements Factory<LandmarkService> {
  private final LandmarkDataModule module;

  private final Provider<GeoApp> contextProvider;

  private final Provider<List<Landmark>> landmarksListProvider;

  public LandmarkDataModule_ProvideLandmarkServiceFactory(LandmarkDataModule module,
      Provider<GeoApp> contextProvider, Provider<List<Landmark>> landmarksListProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.landmarksListProvider = landmarksListProvider;
  }

  @Override
  public LandmarkService get() {
    // The list provider is resolved on every call here. Because of the DoubleCheck wrapper, this
    // method runs once and the list is fetched that one time.
    return provideLandmarkService(module, contextProvider.get(), landmarksListProvider.get());
  }

  public static LandmarkDataModule_ProvideLandmarkServiceFactory create(LandmarkDataModule module,
      Provider<GeoApp> contextProvider, Provider<List<Landmark>> landmarksListProvider) {
    return new LandmarkDataModule_ProvideLandmarkServiceFactory(module, contextProvider, landmarksListProvider);
  }

  public static LandmarkService provideLandmarkService(LandmarkDataModule instance, GeoApp context,
      List<Landmark> landmarks) {
    // The module's null check covers only the returned service. A null service becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLandmarkService(context, landmarks), "Cannot return null from a non-@Nullable @Provides method");
  }
}
