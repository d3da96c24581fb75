/*
 * Supplies a FragmentActivity by calling PresentationModule.providesActivity on each get(), with
 * no instance stored in the factory.
 */
package vc.rux.guessplace.di;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PresentationModule_ProvidesActivityFactory implements Factory<FragmentActivity> {
  private final PresentationModule module;

  public PresentationModule_ProvidesActivityFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public FragmentActivity get() {
    return providesActivity(module);
  }

  public static PresentationModule_ProvidesActivityFactory create(PresentationModule module) {
    return new PresentationModule_ProvidesActivityFactory(module);
  }

  public static FragmentActivity providesActivity(PresentationModule instance) {
    // Throws a NullPointerException with this message when the module returns null instead of an
    // activity.
    return Preconditions.checkNotNull(instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
