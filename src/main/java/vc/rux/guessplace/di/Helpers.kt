/*
 * Lets a FragmentActivity reach the root component through its GeoApp application.
 */
package vc.rux.guessplace.di

import androidx.fragment.app.FragmentActivity
import vc.rux.guessplace.GeoApp

val FragmentActivity.appComponent: GeoAppComponent
    get() = (application as GeoApp).appComponent
