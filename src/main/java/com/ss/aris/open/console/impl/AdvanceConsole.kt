/*
 * Base activity for a text console that ties stored configs, the pipe registry and the terminal
 * views together. Typed or posted scripts reach onEnter, which passes the pipe's execution through
 * the overridable doBeforeExecute gate. refreshViews re-reads every color from InternalConfigs and
 * paints the bar, background and texts, and any TextColorEvent triggers that full refresh.
 * Subclasses must assign configurations, primaryText and secondaryText before refreshViews or a
 * color event runs, or the lateinit access throws.
 */
package com.ss.aris.open.console.impl

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.functionality.ITextureAris.ColorType
import com.ss.aris.open.pipes.PipeManager
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.events.TextColorEvent
import hacker.world.madrid.R
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper
import org.greenrobot.eventbus.Subscribe

abstract class AdvanceConsole : Activity(), ITextureAris {

    interface DoBeforeExecute {
        fun then()
    }

    /**
     * Gives `this` as an Activity from inside anonymous objects, where a bare `this` would mean
     * the object.
     */
    val that: Activity get() = this

    lateinit var configurations: InternalConfigs
    lateinit var pipeManager: PipeManager
    lateinit var primaryText: TextView
    lateinit var secondaryText: TextView
    var displayView: TextView? = null
    var mIOHelper: IOHelper? = null
    var isSystemReady = false

    /**
     * Builds a new main-looper Handler on each call, so posted work runs on the UI thread
     * whichever thread asks.
     */
    fun uiHandler() = Handler(Looper.getMainLooper())

    fun log(msg: String) = Log.d(javaClass.simpleName, msg)

    /**
     * A null pipe, as from a line that is not a pipe script, reaches the callback and simply runs
     * nothing.
     */
    open fun onEnter(pipe: Pipe?, time: String?) {
        doBeforeExecute(object : DoBeforeExecute {
            override fun then() {
                pipe?.startExecution()
            }
        })
    }

    /**
     * The default runs the callback at once; overrides may delay or withhold it, and the pipe runs
     * only when then() is called.
     */
    open fun doBeforeExecute(callback: DoBeforeExecute?) {
        callback?.then()
    }

    /**
     * A null result tells callers such as WidgetPipe that the console did not take the view, so
     * they place it themselves.
     */
    abstract fun displayViewInTerminal(v: View, p: Pipe): ITab?

    open fun applyTypeface(typeface: Typeface) {}

    /**
     * Fallback used when no color of this type is stored; here every type falls back to white.
     */
    open fun getDefaultTextColor(type: ColorType) = Color.WHITE

    open fun setupThemeColor(color: Int) = secondaryText.setTextColor(color)

    fun refreshViews() {
        // Stored colors win; the default applies only when the preference key for this type is
        // absent.
        fun color(type: ColorType) = configurations.getTextColor(type, getDefaultTextColor(type))
        window.statusBarColor = color(ColorType.TERMINAL_BAR)
        findViewById<View>(android.R.id.content).setBackgroundColor(color(ColorType.TERMINAL_BACKGROUND))
        primaryText.setTextColor(color(ColorType.BASE))
        displayView?.setTextColor(color(ColorType.PIPE))
        setupThemeColor(color(ColorType.THEME))
    }

    /**
     * The event's type and color are ignored: all colors are re-read from configs, which works
     * because ThemeConfigs stores a color before posting its event.
     */
    @Subscribe
    fun onTextColorEvent(event: TextColorEvent) = refreshViews()

    /**
     * Fades the primary text in from transparent and runs `then` only when the fade ends; unlike
     * startWithoutAnimation it does not enable the input itself.
     */
    open fun startWithAnimation(then: () -> Unit) {
        primaryText.alpha = 0f
        primaryText.animate().alpha(1f).withEndAction(then)
    }

    open fun startWithoutAnimation() = onConsoleStarted()

    fun onConsoleStarted() {
        findViewById<View>(R.id.input).isEnabled = true
    }
}

interface ITab
