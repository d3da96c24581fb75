/*
 * Supplies the main view by calling PresentationModule.providesMainView on every get(). The
 * component caches the result per presentation component.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vc.rux.guessplace.ui.main.IMainView;

public final class PresentationModule_ProvidesMainViewFactory implements Factory<IMainView> {
  private final PresentationModule module;

  public PresentationModule_ProvidesMainViewFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public IMainView get() {
    return providesMainView(module);
  }

  public static PresentationModule_ProvidesMainViewFactory create(PresentationModule module) {
    return new PresentationModule_ProvidesMainViewFactory(module);
  }

  public static IMainView providesMainView(PresentationModule instance) {
    // A null view from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesMainView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
