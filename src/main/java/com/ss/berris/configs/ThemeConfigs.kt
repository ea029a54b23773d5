/*
 * Writes a theme JSON object into the stored configs and can notify open consoles of each changed
 * color.
 */
package com.ss.berris.configs

import android.content.Context
import android.graphics.Color
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.arison.events.TextColorEvent
import indi.shinado.piping.config.InternalConfigs
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object ThemeConfigs {

    fun applyFromString(context: Context, json: String, path: String) = applyFromJson(context, JSONObject(json), path)

    /**
     * Only keys present are applied; a missing key leaves its stored value alone.
     */
    fun applyFromJson(context: Context, json: JSONObject, path: String, notify: Boolean = false) {
        val configs = InternalConfigs(context)
        // The typeface name is prefixed with path, so path must end with its own separator.
        if (json.has("typeface")) configs.terminalTypeface = path + json.getString("typeface")
        if (json.has("startUpItems")) configs.startUpItems = json.getString("startUpItems")
        for (type in ITextureAris.ColorType.values()) {
            // Color keys must equal the enum names exactly, e.g. "PIPE".
            if (!json.has(type.name)) continue
            // Color.parseColor takes "#RRGGBB" or "#AARRGGBB" and named colors, and throws
            // IllegalArgumentException otherwise. Example: {"PIPE": "#123456"} stores color_PIPE
            // and, with notify, posts one event.
            val color = Color.parseColor(json.getString(type.name))
            configs.setTextColor(type, color)
            // The color is stored before the event, since AdvanceConsole refreshes by re-reading
            // configs.
            if (notify) EventBus.getDefault().post(TextColorEvent(type, color))
        }
    }
}
