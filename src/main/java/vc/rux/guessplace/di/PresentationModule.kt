/*
 * Builds the main screen's model, view and presenter for one StreetViewActivity. The view wraps
 * the activity, the model combines landmark data, progress and config from the parent component,
 * and the presenter joins them with an answer timer. Scoped providers create one instance per
 * PresentationComponent, so the presenter and injected fields share the same view and model.
 */
package vc.rux.guessplace.di

import androidx.fragment.app.FragmentActivity
import dagger.Module
import dagger.Provides
import vc.rux.guessplace.GameplayConstants
import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.MiscConfig
import vc.rux.guessplace.ui.StreetViewActivity
import vc.rux.guessplace.ui.main.IMainModel
import vc.rux.guessplace.ui.main.IMainPresenter
import vc.rux.guessplace.ui.main.IMainView
import vc.rux.guessplace.ui.main.MainModel
import vc.rux.guessplace.ui.main.MainPresenter
import vc.rux.guessplace.ui.main.MainView
import vc.rux.guessplace.ui.main.TimerModel

@Module
class PresentationModule(private val activity: StreetViewActivity) {
    /**
     * Unscoped, and it exposes the same activity as a FragmentActivity for injection sites that
     * ask for that type.
     */
    @Provides
    fun providesActivity() = activity as FragmentActivity

    @Provides
    @PresentationScope
    fun providesMainModel(miscConfig: MiscConfig, gameProgress: GameProgress, landmarkService: LandmarkService): IMainModel
            = MainModel(landmarkService, gameProgress, miscConfig)

    /**
     * The timer starts from GameplayConstants.TIME_FOR_ANSWER and is bound only by its concrete
     * type.
     */
    @Provides
    @PresentationScope
    fun providesTimerModel() = TimerModel(GameplayConstants.TIME_FOR_ANSWER)

    @Provides
    @PresentationScope
    fun providesMainView(): IMainView = MainView(activity)

    @Provides
    @PresentationScope
    fun providesMainPresenter(
        view: IMainView,
        mainModel: IMainModel,
        timerModel: TimerModel
    ): IMainPresenter = MainPresenter(mainModel, view, timerModel)
}
