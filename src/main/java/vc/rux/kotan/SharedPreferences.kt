/*
 * Saves and loads single values in a private preferences file named after the receiver's runtime
 * class, so each Context subclass keeps its own file. The runtime type of the value or default
 * picks the typed setter or getter.
 */
package vc.rux.kotan

import android.content.Context
import android.content.SharedPreferences

fun <T> Context.loadPref(key : String, def : T): T {
	val preferences = this
			.getSharedPreferences(
					this::class.java.canonicalName,
					Context.MODE_PRIVATE)

	// loadPref("n", 0) reads through getInt, while a Double or null default is returned without
	// reading.
	return when(def) {
		is Int -> preferences.getInt(key, def) as T
		is Boolean -> preferences.getBoolean(key, def) as T
		is String -> preferences.getString(key, def) as T
		is Float -> preferences.getFloat(key, def) as T
		is Long -> preferences.getLong(key, def) as T
		else -> def
	}
}

fun <T> Context.savePref(key : String, value : T) {
	this
		.getSharedPreferences(
				this::class.java.canonicalName,
				Context.MODE_PRIVATE)
		.edit()
		.apply {
			// Unsupported types return from savePref itself because apply is inline, so commit
			// never runs.
			when(value) {
				is Int -> this.putInt(key, value)
				is Boolean -> this.putBoolean(key, value)
				is String -> this.putString(key, value)
				is Float -> this.putFloat(key, value)
				is Long -> this.putLong(key, value)
				else -> return
			}
		}.commit()
}

inline fun SharedPreferences.edit(
	action: SharedPreferences.Editor.() -> Unit
) {
	val sp = this.edit()
	sp.action()
	sp.commit()
}
