/*
 * Builds the main presenter by resolving the view, model and timer model from their providers on
 * each get() and passing them to PresentationModule.providesMainPresenter. The component hands it
 * cached providers, so the presenter shares its collaborators with whatever else is injected from
 * the same presentation component.
 */
package vc.rux.guessplace.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import vc.rux.guessplace.ui.main.IMainModel;
import vc.rux.guessplace.ui.main.IMainPresenter;
import vc.rux.guessplace.ui.main.IMainView;
import vc.rux.guessplace.ui.main.TimerModel;

public final class PresentationModule_ProvidesMainPresenterFactory implements Factory<IMainPresenter> {
  private final PresentationModule module;

  private final Provider<IMainView> viewProvider;

  private final Provider<IMainModel> mainModelProvider;

  private final Provider<TimerModel> timerModelProvider;

  public PresentationModule_ProvidesMainPresenterFactory(PresentationModule module,
      Provider<IMainView> viewProvider, Provider<IMainModel> mainModelProvider,
      Provider<TimerModel> timerModelProvider) {
    this.module = module;
    this.viewProvider = viewProvider;
    this.mainModelProvider = mainModelProvider;
    this.timerModelProvider = timerModelProvider;
  }

  @Override
  public IMainPresenter get() {
    // Arguments are evaluated left to right, so the view is obtained first, then the model, then
    // the timer model.
    return providesMainPresenter(module, viewProvider.get(), mainModelProvider.get(), timerModelProvider.get());
  }

  public static PresentationModule_ProvidesMainPresenterFactory create(PresentationModule module,
      Provider<IMainView> viewProvider, Provider<IMainModel> mainModelProvider,
      Provider<TimerModel> timerModelProvider) {
    return new PresentationModule_ProvidesMainPresenterFactory(module, viewProvider, mainModelProvider, timerModelProvider);
  }

  public static IMainPresenter providesMainPresenter(PresentationModule instance, IMainView view,
      IMainModel model, TimerModel timerModel) {
    // Throws a NullPointerException with this message if the module returns null rather than a
    // presenter.
    return Preconditions.checkNotNull(instance.providesMainPresenter(view, model, timerModel), "Cannot return null from a non-@Nullable @Provides method");
  }
}
