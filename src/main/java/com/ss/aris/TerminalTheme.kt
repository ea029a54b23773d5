/*
 * Fixed values for a terminal look and its keyboard: a typeface asset path, icon pack settings as
 * JSON text, ARGB colors for each text role, and keyboard colors, input method and style.
 */
package com.ss.aris

class TerminalTheme {
    val typeface = "fonts/terminal.ttf"
    val iconPackConfig = """{"iconPack": "terminal", "iconPackColor": true}"""
    /**
     * Hex literals above Int.MAX_VALUE are Long in Kotlin, so toInt() keeps the same 32 bits as
     * the signed Int that Android color APIs take.
     */
    val baseColor = 0xFF33FF66.toInt()
    val themeColor = 0xFF00CCFF.toInt()
    val pipeColor = 0xFFE0E0E0.toInt()
    val appColor = 0xFFFFEB3B.toInt()
    val contactColor = 0xFFFF66CC.toInt()
    val startUpItems = ""
}

class KeyboardConfig {
    val buttonColor = 0xFF202020.toInt()
    val backgroundColor = 0xFF000000.toInt()
    val textColor = 0xFF33FF66.toInt()
    val inputMethod = 1
    val style = 0
    val displaySymbols = true
}
