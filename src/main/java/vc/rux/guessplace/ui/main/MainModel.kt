/*
 * Supplies the three collaborators that IMainModel's default methods use. answerSet is lateinit,
 * so loadNext must run before onAnswerChosen or anything else reads it.
 */
package vc.rux.guessplace.ui.main

import vc.rux.guessplace.storage.GameProgress
import vc.rux.guessplace.storage.LandmarkService
import vc.rux.guessplace.storage.MiscConfig
import vc.rux.guessplace.ui.data.AnswerSet

class MainModel(
	override val landmarkService: LandmarkService,
	override val gameProgress: GameProgress,
	override val config: MiscConfig
) : IMainModel {
	override lateinit var answerSet: AnswerSet

}
