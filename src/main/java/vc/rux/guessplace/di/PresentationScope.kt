package vc.rux.guessplace.di

import javax.inject.Scope

/** Indicates scope of Activity and its views whose lifetime is tied to the Activity. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PresentationScope
