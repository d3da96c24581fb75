/*
 * Binds Kotlin delegated properties to one private SharedPreferences file. IntValue, StringValue
 * and BooleanValue read the stored value on every get, using the property's name as key and their
 * default when the key is absent, and they write on every set. Being inner classes, they go
 * through the outer instance's preferences and ignore thisRef.
 */
package vc.rux.kotan

import android.content.Context
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A SharedPreferences file of the given name; each delegated property is stored under its own name.
 */
open class Preferences(context: Context, name: String) {

	val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

	inner class IntValue(private val default: Int) : ReadWriteProperty<Preferences, Int> {
		override fun getValue(thisRef: Preferences, property: KProperty<*>) = preferences.getInt(property.name, default)

		override fun setValue(thisRef: Preferences, property: KProperty<*>, value: Int) =
			preferences.edit { putInt(property.name, value) }
	}

	inner class StringValue(private val default: String) : ReadWriteProperty<Preferences, String> {
		/**
		 * The !! relies on getString returning the non-null default when the key is missing.
		 */
		override fun getValue(thisRef: Preferences, property: KProperty<*>) = preferences.getString(property.name, default)!!

		override fun setValue(thisRef: Preferences, property: KProperty<*>, value: String) =
			preferences.edit { putString(property.name, value) }
	}

	inner class BooleanValue(private val default: Boolean) : ReadWriteProperty<Preferences, Boolean> {
		override fun getValue(thisRef: Preferences, property: KProperty<*>) = preferences.getBoolean(property.name, default)

		override fun setValue(thisRef: Preferences, property: KProperty<*>, value: Boolean) =
			preferences.edit { putBoolean(property.name, value) }
	}
}
