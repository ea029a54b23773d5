/*
 * Loads theme JSON from the app's files directory or from the bundled assets.
 */
package com.ss.berris.themes

import android.content.Context
import com.ss.aris.open.util.FileUtil
import org.json.JSONObject
import java.io.File

object ThemeStore {

    /**
     * Returns null when theme.json does not exist; malformed content throws JSONException.
     */
    fun loadSavedTheme(context: Context) =
        File(context.filesDir, "theme.json").takeIf { it.exists() }?.let { JSONObject(it.readText()) }

    /**
     * Returns null when the asset cannot be read.
     */
    fun loadDefaultTheme(context: Context) =
        FileUtil.getStringFromAssets(context, "default_theme.json")?.let { JSONObject(it) }
}
