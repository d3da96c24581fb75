/*
 * Dagger members injector that fills four fields of a StreetViewActivity: presenter, model, view
 * delegate and analytics. It takes them from the providers it was created with. injectMembers asks
 * each provider once per call and passes each value to a static setter that assigns the field
 * directly. Because of that, the fields cannot be private, and the activity has to run injection
 * before it reads them.
 */
package vc.rux.guessplace.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import vc.rux.guessplace.misc.IAnalytics;
import vc.rux.guessplace.ui.main.IMainModel;
import vc.rux.guessplace.ui.main.IMainPresenter;
import vc.rux.guessplace.ui.main.IMainView;

public final class StreetViewActivity_MembersInjector implements MembersInjector<StreetViewActivity> {

  private final Provider<IMainPresenter> presenterProvider;
  private final Provider<IMainModel> modelProvider;
  private final Provider<IMainView> viewDelegateProvider;
  private final Provider<IAnalytics> analyticsProvider;

  public StreetViewActivity_MembersInjector(Provider<IMainPresenter> presenterProvider,
      Provider<IMainModel> modelProvider, Provider<IMainView> viewDelegateProvider,
      Provider<IAnalytics> analyticsProvider) {
    this.presenterProvider = presenterProvider;
    this.modelProvider = modelProvider;
    this.viewDelegateProvider = viewDelegateProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<StreetViewActivity> create(Provider<IMainPresenter> presenterProvider,
      Provider<IMainModel> modelProvider, Provider<IMainView> viewDelegateProvider,
      Provider<IAnalytics> analyticsProvider) {
    return new StreetViewActivity_MembersInjector(presenterProvider, modelProvider, viewDelegateProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(StreetViewActivity instance) {
    // Providers are called in field order; whether get builds a new object or returns a shared one
    // depends on how each binding is scoped.
    injectPresenter(instance, presenterProvider.get());
    injectModel(instance, modelProvider.get());
    injectViewDelegate(instance, viewDelegateProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * The static setters let other code set a single field without going through a provider.
   */
  public static void injectPresenter(StreetViewActivity instance, IMainPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectModel(StreetViewActivity instance, IMainModel model) {
    instance.model = model;
  }

  public static void injectViewDelegate(StreetViewActivity instance, IMainView viewDelegate) {
    instance.viewDelegate = viewDelegate;
  }

  public static void injectAnalytics(StreetViewActivity instance, IAnalytics analytics) {
    instance.analytics = analytics;
  }
}
