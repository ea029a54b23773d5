/*
 * Declares the color slots a console can theme and the typeface it supplies; the enum names double
 * as theme JSON and preference keys.
 */
package com.ss.aris.open.console.functionality

import android.graphics.Typeface

interface ITextureAris {

    enum class ColorType { BASE, THEME, PIPE, APP, CONTACT, TERMINAL_BAR, TERMINAL_BACKGROUND }

    fun getTypeface(): Typeface
}
