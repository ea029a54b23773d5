/*
 * Typed access to one private SharedPreferences file named "configs". Properties delegate to
 * Preference, whose key is the property name, and the prefixed helpers store colors, first-time
 * flags and user points under "color_", "first_" and "points_" keys. All reads go through get, and
 * all writes go through put, which saves asynchronously.
 */
package indi.shinado.piping.config

import android.content.Context
import com.ss.aris.open.console.functionality.ITextureAris
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InternalConfigs(context: Context) {

    private val prefs = context.getSharedPreferences("configs", Context.MODE_PRIVATE)

    var startUpItems by Preference("")
    var iconPack by Preference("")
    var iconPackApplyColor by Preference(false)
    var keyboardButtonColor by Preference(0)
    var keyboardBackground by Preference(0)
    var keyboardTextColor by Preference(0)
    var inputMethod by Preference(0)
    var keyboardStyle by Preference(0)
    var displaySymbols by Preference(false)
    var terminalTypeface by Preference("")

    /**
     * An empty stored typeface counts as unset, so the caller's default is returned.
     */
    fun getTerminalTypeface(default: String) = terminalTypeface.ifEmpty { default }

    /**
     * The key uses the enum name, e.g. "color_PIPE".
     */
    fun setTextColor(type: ITextureAris.ColorType, color: Int) = put("color_$type", color)

    fun getTextColor(type: ITextureAris.ColorType, default: Int) = get("color_$type", default)

    /**
     * Returns the stored flag before overwriting it with false, so the first call per key is true
     * and all later ones false.
     */
    fun isFirstTimeUsing(key: String) = get("first_$key", true).also { put("first_$key", false) }

    fun getUserPoints(key: String) = get("points_$key", 0)

    fun updateUserPoints(key: String, points: Int) = put("points_$key", points)

    @Suppress("UNCHECKED_CAST")
    private fun <T> get(key: String, default: T) = (prefs.all[key] ?: default) as T

    /**
     * The first apply is Kotlin's scope function; the final apply() is the editor's asynchronous
     * save, visible at once to later reads. Types other than Int and Boolean are stored as
     * strings.
     */
    private fun put(key: String, value: Any) = prefs.edit().apply {
        when (value) {
            is Int -> putInt(key, value)
            is Boolean -> putBoolean(key, value)
            else -> putString(key, value.toString())
        }
    }.apply()

    /**
     * Uses the property name as the key, so renaming a property strands its stored value.
     */
    private inner class Preference<T : Any>(private val default: T) : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>) = get(property.name, default)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(property.name, value)
    }
}
