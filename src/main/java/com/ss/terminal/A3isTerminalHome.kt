/*
 * Runs the terminal-style home screen: it loads the terminal typeface and layout, applies theme
 * colours, keyboard settings and icon-pack settings, and launches configured widget pipes once the
 * console has started. Both start paths reveal the result divider and call scheduleStartUpItems.
 * That method polls until the system is ready, then launches each stored widget id after a
 * staggered delay. Theme reset and reload both go through applyConfiguredTheme, which posts
 * StartPipeEvents that onStartPipeEvent turns into pipe executions. The hit, execution and coin
 * counters are read in onInitCreate and written back in onPause.
 */
package com.ss.terminal

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.ITab
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.util.FileUtil
import com.ss.arison.StartPipeEvent
import com.ss.arison.a3is.A3isTutorialLauncher
import com.ss.arison.events.InputMethodEvent
import com.ss.arison.events.TextColorEvent
import com.ss.arison.plugins.PluginPresets
import com.ss.berris.BannerHost
import com.ss.berris.ThemeHost
import com.ss.berris.WallpaperHost
import com.ss.berris.WebLauncher
import com.ss.berris.configs.ThemeConfigs
import com.ss.berris.news.WebviewActivity
import com.ss.berris.themes.ThemeStore
import com.ss.common.util.RandomUtil
import com.ss.views.TerminalLineView

import hacker.world.madrid.R

import icon.pack.event.IconPackChangedEvent

import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.console.io.IOHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class A3isTerminalHome : A3isTutorialLauncher(), ITextureAris,
    ThemeHost, WallpaperHost, WebLauncher,
    BannerHost {

    protected override fun setContentView() {
        // The typeface is loaded from assets right after the layout is set, so the lateinit field
        // is filled before getTypeface or any view styling reads it.
        setContentView(R.layout.home_terminal)
        typeface = Typeface.createFromAsset(
            that.assets,
            configurations.getTerminalTypeface(theme.typeface)
        )

    }

    override fun startWithAnimation(then: () -> Unit) {
        log("A3T stat with animate")

        // Work in this block runs only after the parent's start animation finishes. The startup
        // items and the divider fade-in therefore follow the console intro, and the caller's
        // then() runs last.
        super.startWithAnimation {
            log("A3T console view start finish")

            onConsoleStarted()
            scheduleStartUpItems()

            findViewById<TerminalLineView>(R.id.result_div_lv).animateIn {
                findViewById<View>(R.id.result_div_tv1).alpha = 1f
                findViewById<View>(R.id.result_div_tv2).alpha = 1f
            }
            then()
        }
    }

    override fun startWithoutAnimation() {

        super.startWithoutAnimation()

        // The empty callback means the divider labels are made visible at once here, not after the
        // line animation as in the animated path.
        findViewById<TerminalLineView>(R.id.result_div_lv).animateIn { }
        findViewById<View>(R.id.result_div_tv1).alpha = 1f
        findViewById<View>(R.id.result_div_tv2).alpha = 1f
        scheduleStartUpItems()
    }

    protected override fun setupTheme() {
        super.setupTheme()
        // A bundled theme.json, when present, is applied on top of whatever the parent set up;
        // when the asset is missing, let is skipped and nothing else changes.
        FileUtil.getStringFromAssets(that, "theme.json")?.let {
            ThemeConfigs.applyFromString(that, it, "")
        }

    }

    override fun onPreviewDismissed() {

    }

    override fun onLauncherReady() {
        super.onLauncherReady()
    }


    private fun scheduleStartUpItems() {
        // Polls every 750 ms with no retry limit, so widgets launch only once isSystemReady turns
        // true.
        if (!isSystemReady) {
            // retry until the system is ready
            uiHandler().postDelayed({ scheduleStartUpItems() }, 750)
            return
        }

        val items = configurations.startUpItems
        val split = items.split(";")
        log("start item: $split")
        // Each entry must be an integer. For example, "3;7;" splits into "3", "7" and "", the
        // empty part is dropped, and widgets 3 and 7 are launched at 600 ms and 1200 ms.
        val widgets = split.filter { it.isNotEmpty() }.map { it.toInt() }
        widgets.forEachIndexed { index, widgetId ->
            uiHandler().postDelayed({ launchWidgetPipe(widgetId) }, 600L * (1 + index))
        }

    }

    private fun launchWidgetPipe(widgetId: Int) {
        // Copies the default pipe of base pipe 58 rather than changing the shared instance, then
        // passes the widget id as a query-style executable before running it.
        val basePipe = pipeManager.getBasePipeById(58)
        Pipe(basePipe.defaultPipe).apply {
            setExecutable("?widgetId=$widgetId")
            startExecution()
        }
    }

    private fun applyConfiguredTheme() {
        val jsonFile = ThemeStore.loadSavedTheme(that)
        // A saved theme takes precedence, and the early return skips the icon-pack, colour,
        // startup-item and keyboard steps below.
        if (jsonFile != null) {
            ThemeConfigs.applyFromJson(that, jsonFile, "", true)
            return
        } else if (theme.iconPackConfig.isNotEmpty()) {
            val iconConfig = JSONObject(theme.iconPackConfig)
            if (iconConfig.has("iconPack")) {
                val iconPack = iconConfig.getString("iconPack")
                configurations.iconPack = iconPack
            }
            if (iconConfig.has("iconPackColor")) {
                val applyColor = iconConfig.getBoolean("iconPackColor")
                configurations.iconPackApplyColor = applyColor
            }

            // Posted whenever iconPackConfig is non-empty, even if neither key was present, so
            // listeners refresh with the current configuration.
            EventBus.getDefault().post(IconPackChangedEvent())
        }


        // Each colour is both stored in the configuration and broadcast, so views already on
        // screen update without a restart.
        applyTextColor(configurations, ITextureAris.ColorType.BASE, theme.baseColor)
        applyTextColor(configurations, ITextureAris.ColorType.THEME, theme.themeColor)
        applyTextColor(configurations, ITextureAris.ColorType.PIPE, theme.pipeColor)
        applyTextColor(configurations, ITextureAris.ColorType.APP, theme.appColor)
        applyTextColor(configurations, ITextureAris.ColorType.CONTACT, theme.contactColor)


        log("start item: ${theme.startUpItems}")
        if (theme.startUpItems.isNotEmpty()) {
            // Stores the list so scheduleStartUpItems uses it on later starts, and also starts
            // each widget now through a pipe script handled by onStartPipeEvent.
            configurations.startUpItems = theme.startUpItems

            val widgets = theme.startUpItems.split(";").filter { it.isNotEmpty() }.map { it.toInt() }
            widgets.forEach {
                EventBus.getDefault().post(
                    StartPipeEvent(
                        PRI("pipe")
                            .addId(58)
                            .addExecutable("?widgetId=$it")
                            .toString()
                    )
                )
            }

        }

        // isKeyboardOverrideEnabled returns true, so a fresh KeyboardConfig always overwrites the
        // keyboard colours, input method, style and symbol display when this code is reached.
        if (isKeyboardOverrideEnabled()) {
            com.ss.aris.KeyboardConfig().apply {
                configurations.keyboardButtonColor = buttonColor
                configurations.keyboardBackground = backgroundColor

                configurations.keyboardTextColor = textColor
                configurations.inputMethod = inputMethod
                configurations.keyboardStyle = style
                configurations.displaySymbols = displaySymbols
                EventBus.getDefault().post(InputMethodEvent(inputMethod))
            }
        }
    }

    private fun isKeyboardOverrideEnabled(): Boolean = true


    override fun applyTypeface(typeface: Typeface) {
        super.applyTypeface(typeface)
        this.typeface = typeface
        primaryText.typeface = typeface
        secondaryText.typeface = typeface


        // Only IO helpers that implement Configurable take a typeface. Others keep their own font.
        if (mIOHelper is IOHelper.Configurable) {
            (mIOHelper as IOHelper.Configurable).setTypeface(typeface)
        }

        displayView?.setTypeface(typeface)
        // Called after every view has the new font, so the redraw uses it.
        refreshViews()
    }

    override fun getTypeface(): Typeface {
        return typeface
    }



    override fun onThemeReset() {
        super.onThemeReset()
        applyConfiguredTheme()
    }

    override fun start(url: String) {
        WebviewActivity.start(that, url)
    }

    override fun onThemeReload() {
        super.onThemeReload()
        applyConfiguredTheme()
    }

    override fun loadingWallpaperView(): View {
        return findViewById(R.id.loading_wallpaper_view)
    }

    override fun onInitCreate() {
        super.onInitCreate()
        // The bundled default theme is applied only on the first check for this key. Later
        // launches keep whatever the user has applied since.
        if (configurations.isFirstTimeUsing("check_default_theme")) {
            val jsonFile = ThemeStore.loadDefaultTheme(that)
            if (jsonFile != null) {
                ThemeConfigs.applyFromJson(that, jsonFile, "")
            }

        }

        // Counters start from persisted totals and are saved again in onPause, so values survive
        // restarts.
        hitCount = configurations.getUserPoints("hits")
        executionCount = configurations.getUserPoints("exe")
        coinCount = configurations.getUserPoints("coins")
    }

    override fun wallpaperPreviewView(): View {
        return findViewById(R.id.wallpaperPreview)
    }

    override fun onPreview(method: String, preview: String) {
        super.onPreview(method, preview)
    }

    private fun applyTextColor(configs: InternalConfigs,
                               type: ITextureAris.ColorType,
                               color: Int) {
        // Stores the colour, then posts TextColorEvent so subscribers repaint with the new value.
        configs.setTextColor(type, color)
        EventBus.getDefault().post(TextColorEvent(type, color))
    }


    /**
     * Must be assigned, in setContentView or applyTypeface, before getTypeface is called; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var typeface: Typeface
    private val theme = com.ss.aris.TerminalTheme()


    private var executionCount = 0
    private var coinCount = 0
    private var hitCount = 0
    /**
     * Cached result of the banner lookup. It stays null while the lookup fails, so the lookup is
     * retried on each call.
     */
    private var bannerContainer: ViewGroup? = null

    override fun onEnter(pipe: Pipe?, time: String?) {
        super.onEnter(pipe, time)
    }

    override fun getDefaultTextColor(type: ITextureAris.ColorType): Int {
        return when (type) {
            // The bar and background colours come from resources, the four pipe, app, contact and
            // theme types come from TerminalTheme, and any other type falls back to the parent.
            ITextureAris.ColorType.TERMINAL_BAR -> that.resources.getColor(
                R.color.terminal_bar_color
            )
            ITextureAris.ColorType.TERMINAL_BACKGROUND -> that.resources.getColor(
                R.color.terminal_console_color
            )
            ITextureAris.ColorType.PIPE -> theme.pipeColor
            ITextureAris.ColorType.APP -> theme.appColor
            ITextureAris.ColorType.CONTACT -> theme.contactColor
            ITextureAris.ColorType.THEME -> theme.themeColor
            else -> super.getDefaultTextColor(type)
        }
    }

    override fun setupThemeColor(color: Int) {
        super.setupThemeColor(color)
        // Keeps the result divider line and its two labels in step with the theme colour.
        findViewById<TerminalLineView>(R.id.result_div_lv).setColor(color)
        findViewById<TextView>(R.id.result_div_tv1).setTextColor(color)
        findViewById<TextView>(R.id.result_div_tv2).setTextColor(color)
    }

    override fun bannerPlaceholder(): ViewGroup? {

        if (bannerContainer == null) {
            // A failed lookup is swallowed and null is returned, so callers must handle a missing
            // banner container.
            try {
                bannerContainer = findViewById(R.id.banner_placeholder)
            } catch (ignored: Exception) {

            }
        }

        return bannerContainer
    }

    override fun doBeforeExecute(callback: AdvanceConsole.DoBeforeExecute?) {
        // Execution is held for one second on the UI thread before the preset is applied and the
        // callback runs.
        uiHandler().postDelayed({
            runPendingExecute(callback)
        }, 1000)

    }

    override fun displayViewInTerminal(v: View, p: Pipe): ITab? {
        return null
    }

    private fun runPendingExecute(callback: AdvanceConsole.DoBeforeExecute?) {
        val presetIds = PluginPresets.presetIds()
        // Applies one preset chosen by RandomUtil from the available preset ids, and only then
        // lets execution continue; a null callback just skips the continuation.
        applyPreset(presetIds[RandomUtil.nextInt(presetIds.size, 0)])
        callback?.then()
    }

    @Subscribe
    fun onStartPipeEvent(event: StartPipeEvent) {
        // The script is the PRI string built in applyConfiguredTheme; if no pipe matches it,
        // nothing runs.
        val pipe = pipeManager.getPipeByScript(event.script)
        pipe?.startExecution()
    }

    override fun onPause() {
        super.onPause()
        // Writes the in-memory counters back under the same keys read in onInitCreate.
        configurations.updateUserPoints("hits", hitCount)
        configurations.updateUserPoints("exe", executionCount)
        configurations.updateUserPoints("coins", coinCount)
    }

    override fun onResume() {
        super.onResume()

    }
}
