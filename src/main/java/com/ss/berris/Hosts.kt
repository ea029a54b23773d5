/*
 * Callback interfaces a launcher implements so theme, wallpaper, web and banner code can reach its
 * views and actions.
 */
package com.ss.berris

import android.view.View
import android.view.ViewGroup

interface ThemeHost {
    fun onThemeReset()
    fun onThemeReload()
}

interface WallpaperHost {
    fun loadingWallpaperView(): View
    fun wallpaperPreviewView(): View
    fun onPreview(method: String, preview: String)
    fun onPreviewDismissed()
}

interface WebLauncher {
    fun start(url: String)
}

interface BannerHost {
    /**
     * Null means there is no place to show a banner.
     */
    fun bannerPlaceholder(): ViewGroup?
}
