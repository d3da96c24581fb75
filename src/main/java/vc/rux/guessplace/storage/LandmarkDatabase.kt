/*
 * Counts guesses and failures per landmark in two private SharedPreferences files, keyed by
 * landmark id with integer counts. LandmarkService increments one counter after each answer and
 * reads the guessed counts to choose the next round.
 */
package vc.rux.guessplace.storage

import android.content.Context
import android.content.SharedPreferences
import org.slf4j.LoggerFactory

class LandmarkDatabase(
        context: Context,
        val landmarks: List<Landmark>
) {
    val preferencesGuessed: SharedPreferences = context.getSharedPreferences(PREF_NAME_GUESSED, Context.MODE_PRIVATE)
    val preferencesFailed: SharedPreferences = context.getSharedPreferences(PREF_NAME_FAILED, Context.MODE_PRIVATE)

    companion object {
        const val PREF_NAME_MISC = "miscdb"
        const val PREF_KEY_LAST_VISITED = "lastvisited"

        const val PREF_NAME_VISITED = "visitedlandmarks"
        const val PREF_NAME_GUESSED = "guessedlandmarks"
        const val PREF_NAME_FAILED = "failedlandmarks"

        private val log = LoggerFactory.getLogger(LandmarkDatabase::class.java)
    }

    fun getAllGuessed() = preferencesGuessed.all as Map<String, Int>

    /**
     * Reads the current count, which is 0 when the id is absent, and stores count+1 through
     * apply(); for example, 2 becomes 3.
     */
    fun sharedPrefsIncByKey(sharedPreferences: SharedPreferences, landmarkId: String) {
        sharedPreferences
                .edit()
                .putInt(landmarkId, sharedPreferences.getInt(landmarkId, 0) + 1)
                .apply()
    }

    /**
     * Sums every stored count, so a landmark guessed three times adds 3, not 1.
     */
    fun getTotalGuessed() = getAllGuessed().values.sum()

}
