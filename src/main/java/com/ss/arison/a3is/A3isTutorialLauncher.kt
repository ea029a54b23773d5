/*
 * Launcher activity that builds a console in a fixed order and picks an animated or plain start by
 * a stored first-time flag. onCreate creates configs and the pipe registry, lets the subclass set
 * its layout, binds the views and input helper, paints the theme and typeface, then registers for
 * EventBus events. Theme host calls repaint from configs, and wallpaper previews swap a loading
 * view for a clickable image.
 */
package com.ss.arison.a3is

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.PipeManager
import com.ss.arison.plugins.PluginPresets
import com.ss.berris.ThemeHost
import com.ss.berris.WallpaperHost
import hacker.world.madrid.R
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.TextIOHelper
import org.greenrobot.eventbus.EventBus

abstract class A3isTutorialLauncher : AdvanceConsole(), ThemeHost, WallpaperHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configs and the registry come first because setupTheme and the input helper read them.
        configurations = InternalConfigs(this)
        pipeManager = PipeManager(this)
        onInitCreate()
        setContentView()
        // View lookups must follow setContentView; setupTheme below needs primaryText and
        // secondaryText assigned.
        primaryText = findViewById(R.id.primary_text)
        secondaryText = findViewById(R.id.secondary_text)
        displayView = findViewById(R.id.display)
        mIOHelper = TextIOHelper(this, findViewById(R.id.input))
        setupTheme()
        applyTypeface(getTypeface())
        EventBus.getDefault().register(this)
        // isFirstTimeUsing also writes the flag to false, so only the first creation ever
        // animates.
        if (configurations.isFirstTimeUsing("tutorial")) {
            // onLauncherReady, and so isSystemReady, waits for the fade to end, so it is still
            // false right after onCreate on a first start.
            startWithAnimation { onLauncherReady() }
        } else {
            startWithoutAnimation()
            onLauncherReady()
        }
    }

    override fun onDestroy() {
        // Unregisters before super so no event reaches the activity after teardown starts.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    protected abstract fun setContentView()

    protected open fun setupTheme() = refreshViews()

    open fun onInitCreate() {}

    open fun onLauncherReady() {
        isSystemReady = true
    }

    override fun onThemeReset() = refreshViews()

    override fun onThemeReload() = refreshViews()

    override fun onPreview(method: String, preview: String) {
        // The preview view is cast to ImageView, so an implementer returning another view type
        // gets a ClassCastException here.
        loadingWallpaperView().visibility = View.GONE
        (wallpaperPreviewView() as ImageView).apply {
            setImageURI(Uri.parse(preview))
            visibility = View.VISIBLE
            // A click hides the preview and reports the dismissal, so callers can restore their
            // own state.
            setOnClickListener {
                visibility = View.GONE
                onPreviewDismissed()
            }
        }
    }

    /**
     * PluginPresets.color throws for ids outside its table, so only its presetIds are valid here.
     */
    fun applyPreset(id: Int) = setupThemeColor(PluginPresets.color(id))
}
