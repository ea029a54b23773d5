/*
 * Reads a whole asset file into a String, closing the stream via use and returning null when the
 * open or read throws IOException, such as for a missing asset.
 */
package com.ss.aris.open.util

import android.content.Context
import java.io.IOException

object FileUtil {

    fun getStringFromAssets(context: Context, name: String) = try {
        context.assets.open(name).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }
}
