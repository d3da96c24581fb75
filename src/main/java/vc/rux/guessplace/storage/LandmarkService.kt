/*
 * Picks landmarks for each round and records outcomes through LandmarkDatabase counters.
 * chooseNextLandmark selects the correct answer, and nextLandmarks adds random distractors from
 * other cities. The counters that markGuessed and markFailed bump feed the next selection, and
 * resetGame clears both counter files.
 */
package vc.rux.guessplace.storage

import org.slf4j.LoggerFactory

class LandmarkService(
        private val db: LandmarkDatabase
) {

    /**
     * Built once on first access and indexed by id; with a duplicate id, the later landmark wins.
     */
    val landmarksMap by lazy {
        db.landmarks.map { it.id to it }.toMap(HashMap())
    }

    val totalGuessed get() = db.getTotalGuessed()

    fun markGuessed(landmarkId: String) {
        log.info("markGuessed: {}, allGuessed: {}", landmarkId, totalGuessed)
        db.sharedPrefsIncByKey(db.preferencesGuessed, landmarkId)
    }

    fun markFailed(landmarkId: String) {
        log.info("markFailed: {}", landmarkId)
        db.sharedPrefsIncByKey(db.preferencesFailed, landmarkId)
    }

    fun chooseNextLandmark(): Landmark {
        val guessedIds = db.getAllGuessed().keys
        val nonGuessedIds = (landmarksMap.keys - guessedIds)

        // The highest order among unguessed landmarks wins, with null counted as 0; for orders 3,
        // null and 5, the 5 wins. The winner is dropped only when its order is exactly 0, so the
        // fallbacks below decide.
        var nextFound = landmarksMap
                .takeIf { it.isNotEmpty() }
                ?.filterKeys { it in nonGuessedIds }
                ?.maxByOrNull { it.value.order ?: 0}
                ?.value
                ?.takeIf { it.order != 0 }

        if (nextFound == null) {
            // Takes the first unguessed id in set iteration order.
            nextFound = nonGuessedIds.firstOrNull()?.let { landmarksMap[it] }
        }

        // Everything is guessed: pick one of the least guessed landmarks, shuffled to break ties
        if (nextFound == null) {
            nextFound = db.getAllGuessed()
                    .entries.filter { it.key in landmarksMap }.shuffled()
                    .minByOrNull { it.value }
                    ?.key
                    ?.let { landmarksMap[it] }
        }

        if (nextFound == null) {
            // Reached only when the landmark list is empty, because otherwise either an unguessed
            // id or a guessed count for a known id exists.
            throw IllegalArgumentException("No landmarks found somehow")
        } else {
            return nextFound
        }
    }

    /**
     * Generate next landmarks with these rules
     * 1. Options must differ at least in city name
     */
    fun nextLandmarks(count: Int = 4): List<Landmark> {
        // The chosen answer stays at index 0, ahead of the distractors.
        val correct = mutableListOf(chooseNextLandmark())

        // Requires at least count landmarks with distinct default city names; otherwise the random
        // draws never fill the list.
        while (correct.size < count) {
            val possible = db.landmarks.random()

            if (possible.id in correct.map(Landmark::id)) continue

            if (possible.defaultCityName in correct.map(Landmark::defaultCityName)) continue

            correct.add(possible)
        }

        return correct
    }

    fun resetGame() {
        listOf(db.preferencesGuessed, db.preferencesFailed).forEach { it.edit().clear().apply() }
    }

    companion object {
        private val log = LoggerFactory.getLogger(LandmarkService::class.java)
    }
}
