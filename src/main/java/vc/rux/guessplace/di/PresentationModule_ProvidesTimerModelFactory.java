/*
 * Dagger factory that supplies a TimerModel by calling the module's providesTimerModel method. get
 * uses the module held by the instance, while the static providesTimerModel lets other code call
 * the module directly.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import vc.rux.guessplace.ui.main.TimerModel;

public final class PresentationModule_ProvidesTimerModelFactory implements Factory<TimerModel> {

  private final PresentationModule module;

  public PresentationModule_ProvidesTimerModelFactory(PresentationModule module) {
    this.module = module;
  }

  @Override
  public TimerModel get() {
    return providesTimerModel(module);
  }

  public static PresentationModule_ProvidesTimerModelFactory create(PresentationModule module) {
    return new PresentationModule_ProvidesTimerModelFactory(module);
  }

  public static TimerModel providesTimerModel(PresentationModule instance) {
    // A null from the module throws NullPointerException with this message instead of reaching the
    // injection site.
    return Preconditions.checkNotNull(instance.providesTimerModel(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
