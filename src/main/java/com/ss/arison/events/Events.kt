/*
 * Plain event payloads: a chosen input method number and a color for one themed text type.
 */
package com.ss.arison.events

import com.ss.aris.open.console.functionality.ITextureAris

class InputMethodEvent(val inputMethod: Int)

class TextColorEvent(val type: ITextureAris.ColorType, val color: Int)
