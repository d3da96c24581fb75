/*
 * Activity-scoped child component that injects StreetViewActivity fields and exposes the main
 * model, presenter and view, each created once per component instance.
 */
package vc.rux.guessplace.di

import dagger.Subcomponent
import vc.rux.guessplace.ui.StreetViewActivity
import vc.rux.guessplace.ui.main.IMainModel
import vc.rux.guessplace.ui.main.IMainPresenter
import vc.rux.guessplace.ui.main.IMainView

@PresentationScope
@Subcomponent(modules = [PresentationModule::class])
interface PresentationComponent {
    fun inject(streetViewActivity: StreetViewActivity)

    val mainModel: IMainModel
    val mainPresenter: IMainPresenter
    val mainView: IMainView
}
