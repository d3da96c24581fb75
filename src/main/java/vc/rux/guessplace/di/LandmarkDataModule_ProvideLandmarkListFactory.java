/*
 * Supplies the landmark list by resolving a GeoApp from its provider and passing it to
 * LandmarkDataModule.provideLandmarkList on each get(). The list is not cached here.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.storage.Landmark;

public final class LandmarkDataModule_ProvideLandmarkListFactory implements Factory<List<Landmark>> {
  private final LandmarkDataModule module;

  private final Provider<GeoApp> contextProvider;

  public LandmarkDataModule_ProvideLandmarkListFactory(LandmarkDataModule module,
      Provider<GeoApp> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public List<Landmark> get() {
    // Each call builds a new request to the module. In the component this runs only when the
    // cached landmark service is first created.
    return provideLandmarkList(module, contextProvider.get());
  }

  public static LandmarkDataModule_ProvideLandmarkListFactory create(LandmarkDataModule module,
      Provider<GeoApp> contextProvider) {
    return new LandmarkDataModule_ProvideLandmarkListFactory(module, contextProvider);
  }

  public static List<Landmark> provideLandmarkList(LandmarkDataModule instance, GeoApp context) {
    // A null list from the module raises a NullPointerException with this message. An empty list
    // passes through unchanged.
    return Preconditions.checkNotNull(instance.provideLandmarkList(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
