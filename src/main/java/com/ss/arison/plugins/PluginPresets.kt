/*
 * Fixed table of three preset colors by id.
 */
package com.ss.arison.plugins

object PluginPresets {

    private val colors = mapOf(1 to 0xFFFF5252.toInt(), 2 to 0xFFFFAB40.toInt(), 3 to 0xFFB388FF.toInt())

    /**
     * mapOf keeps insertion order, so this returns [1, 2, 3].
     */
    fun presetIds() = colors.keys.toIntArray()

    fun color(id: Int) = colors.getValue(id)
}
