/*
 * Wires the application's object graph from four modules and exposes it through getters plus a
 * child presentation component. Construction only links provider objects. Each object is created
 * on its first request. Config, landmark service, game progress and analytics are each cached once
 * per component through DoubleCheck and shared with every presentation component. The app object
 * and Incentives are fetched from their modules on each call.
 */
package vc.rux.guessplace.di;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import vc.rux.guessplace.GeoApp;
import vc.rux.guessplace.Incentives;
import vc.rux.guessplace.misc.IAnalytics;
import vc.rux.guessplace.storage.GameProgress;
import vc.rux.guessplace.storage.Landmark;
import vc.rux.guessplace.storage.LandmarkService;
import vc.rux.guessplace.storage.MiscConfig;
import vc.rux.guessplace.ui.StreetViewActivity;
import vc.rux.guessplace.ui.StreetViewActivity_MembersInjector;
import vc.rux.guessplace.ui.main.IMainModel;
import vc.rux.guessplace.ui.main.IMainPresenter;
import vc.rux.guessplace.ui.main.IMainView;
import vc.rux.guessplace.ui.main.TimerModel;

public final class DaggerGeoAppComponent implements GeoAppComponent {
  private final GeoAppModule geoAppModule;

  private final AppState appState;

  /**
   * Not wrapped in DoubleCheck, so each get() calls GeoAppModule.provideApp again. The other
   * factories take this provider as their source of the app.
   */
  private Provider<GeoApp> provideAppProvider;

  private Provider<MiscConfig> provideMiscConfigProvider;

  /**
   * Left uncached, but its only consumer is the cached landmark service provider. The list is
   * therefore fetched once per component, when the service is first built.
   */
  private Provider<List<Landmark>> provideLandmarkListProvider;

  private Provider<LandmarkService> provideLandmarkServiceProvider;

  private Provider<GameProgress> provideGameProgressProvider;

  private Provider<IAnalytics> provideAnalyticsProvider;

  private DaggerGeoAppComponent(GeoAppModule geoAppModuleParam,
      AnalyticsModule analyticsModuleParam, LandmarkDataModule landmarkDataModuleParam,
      AppState appStateParam) {
    this.geoAppModule = geoAppModuleParam;
    this.appState = appStateParam;
    initialize(geoAppModuleParam, analyticsModuleParam, landmarkDataModuleParam, appStateParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(GeoAppModule geoAppModuleParam, final AnalyticsModule analyticsModuleParam,
      final LandmarkDataModule landmarkDataModuleParam, final AppState appStateParam) {
    // Must be assigned first, because every factory created below receives this field. Creating
    // them earlier would capture a null provider.
    this.provideAppProvider = GeoAppModule_ProvideAppFactory.create(geoAppModuleParam);
    this.provideMiscConfigProvider = DoubleCheck.provider(AppState_ProvideMiscConfigFactory.create(appStateParam, provideAppProvider));
    this.provideLandmarkListProvider = LandmarkDataModule_ProvideLandmarkListFactory.create(landmarkDataModuleParam, provideAppProvider);
    // Created after the landmark list provider it takes. DoubleCheck makes the first get() build
    // the service and later calls return that same instance.
    this.provideLandmarkServiceProvider = DoubleCheck.provider(LandmarkDataModule_ProvideLandmarkServiceFactory.create(landmarkDataModuleParam, provideAppProvider, provideLandmarkListProvider));
    // Depends on the cached landmark service provider, so game progress and the presentation
    // models share one landmark service.
    this.provideGameProgressProvider = DoubleCheck.provider(AppState_ProvideGameProgressFactory.create(appStateParam, provideAppProvider, provideLandmarkServiceProvider));
    this.provideAnalyticsProvider = DoubleCheck.provider(AnalyticsModule_ProvideAnalyticsFactory.create(analyticsModuleParam, provideAppProvider));
  }

  @Override
  public GeoApp getApp() {
    // Calls the module directly instead of the provider field. Each call asks GeoAppModule again.
    return GeoAppModule_ProvideAppFactory.provideApp(geoAppModule);
  }

  @Override
  public MiscConfig getMiscConfig() {
    return provideMiscConfigProvider.get();
  }

  @Override
  public GameProgress getGameProgress() {
    return provideGameProgressProvider.get();
  }

  @Override
  public LandmarkService getLandmarkService() {
    return provideLandmarkServiceProvider.get();
  }

  @Override
  public Incentives getIncentives() {
    // No provider field backs this getter. Each call invokes AppState.provideIncentives afresh
    // with the app from GeoAppModule.
    return AppState_ProvideIncentivesFactory.provideIncentives(appState, GeoAppModule_ProvideAppFactory.provideApp(geoAppModule));
  }

  @Override
  public IAnalytics getAnalytics() {
    return provideAnalyticsProvider.get();
  }

  @Override
  public PresentationComponent newPresentationComponent(PresentationModule presentationModule) {
    // A null module is rejected with a NullPointerException before any presentation providers are
    // linked.
    Preconditions.checkNotNull(presentationModule);
    return new PresentationComponentImpl(presentationModule);
  }

  public static final class Builder {
    private GeoAppModule geoAppModule;

    private AnalyticsModule analyticsModule;

    private LandmarkDataModule landmarkDataModule;

    private AppState appState;

    private Builder() {
    }

    /**
     * Each setter rejects null with a NullPointerException and returns the builder for chaining.
     */
    public Builder geoAppModule(GeoAppModule geoAppModule) {
      this.geoAppModule = Preconditions.checkNotNull(geoAppModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder landmarkDataModule(LandmarkDataModule landmarkDataModule) {
      this.landmarkDataModule = Preconditions.checkNotNull(landmarkDataModule);
      return this;
    }

    public Builder appState(AppState appState) {
      this.appState = Preconditions.checkNotNull(appState);
      return this;
    }

    public GeoAppComponent build() {
      // GeoAppModule is the only required module. If it was never set, build() throws an
      // IllegalStateException naming GeoAppModule.
      Preconditions.checkBuilderRequirement(geoAppModule, GeoAppModule.class);
      // The three optional modules default to new instances, so builder().geoAppModule(m).build()
      // is enough.
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (landmarkDataModule == null) {
        this.landmarkDataModule = new LandmarkDataModule();
      }
      if (appState == null) {
        this.appState = new AppState();
      }
      return new DaggerGeoAppComponent(geoAppModule, analyticsModule, landmarkDataModule, appState);
    }
  }

  /**
   * Inner class, so it reads the enclosing component's provider fields directly. Its own
   * DoubleCheck providers live as long as this instance. Each newPresentationComponent call
   * therefore gets fresh model, view, timer and presenter objects, while config, progress,
   * landmark service and analytics stay shared.
   */
  private final class PresentationComponentImpl implements PresentationComponent {
    private Provider<IMainModel> providesMainModelProvider;

    private Provider<IMainView> providesMainViewProvider;

    private Provider<TimerModel> providesTimerModelProvider;

    private Provider<IMainPresenter> providesMainPresenterProvider;

    private PresentationComponentImpl(PresentationModule presentationModuleParam) {

      initialize(presentationModuleParam);
    }

    private void initialize(final PresentationModule presentationModuleParam) {
      // The main model is built from the parent's three cached providers. It receives the same
      // config, progress and landmark service as every other presentation component.
      this.providesMainModelProvider = DoubleCheck.provider(PresentationModule_ProvidesMainModelFactory.create(presentationModuleParam, DaggerGeoAppComponent.this.provideMiscConfigProvider, DaggerGeoAppComponent.this.provideGameProgressProvider, DaggerGeoAppComponent.this.provideLandmarkServiceProvider));
      this.providesMainViewProvider = DoubleCheck.provider(PresentationModule_ProvidesMainViewFactory.create(presentationModuleParam));
      this.providesTimerModelProvider = DoubleCheck.provider(PresentationModule_ProvidesTimerModelFactory.create(presentationModuleParam));
      // Assigned last because the presenter factory takes the view, model and timer provider
      // fields. Reordering would hand it null providers.
      this.providesMainPresenterProvider = DoubleCheck.provider(PresentationModule_ProvidesMainPresenterFactory.create(presentationModuleParam, providesMainViewProvider, providesMainModelProvider, providesTimerModelProvider));
    }

    @Override
    public IMainModel getMainModel() {
      return providesMainModelProvider.get();
    }

    @Override
    public IMainPresenter getMainPresenter() {
      return providesMainPresenterProvider.get();
    }

    @Override
    public IMainView getMainView() {
      return providesMainViewProvider.get();
    }

    @Override
    public void inject(StreetViewActivity streetViewActivityParam) {
      injectStreetViewActivity(streetViewActivityParam);
    }

    private StreetViewActivity injectStreetViewActivity(StreetViewActivity instance) {
      // Requesting the presenter first builds and caches the view, model and timer it needs. The
      // model and view injected next are the same instances the presenter holds.
      StreetViewActivity_MembersInjector.injectPresenter(instance, providesMainPresenterProvider.get());
      StreetViewActivity_MembersInjector.injectModel(instance, providesMainModelProvider.get());
      StreetViewActivity_MembersInjector.injectViewDelegate(instance, providesMainViewProvider.get());
      // Analytics comes from the parent component's cached provider, so every injected activity
      // shares one analytics object.
      StreetViewActivity_MembersInjector.injectAnalytics(instance, DaggerGeoAppComponent.this.provideAnalyticsProvider.get());
      return instance;
    }
  }
}
