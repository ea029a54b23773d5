/*
 * Robolectric tests run the terminal home through creation, theming, typed input, posted events
 * and host callbacks, advancing the paused main looper to check timed steps. Each controller built
 * is kept so the After hook destroys it. configs builds a new InternalConfigs over the same shared
 * preferences, so values written here are read by the activity and vice versa.
 */
package com.ss.terminal

import android.appwidget.AppWidgetHostView
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.*
import android.webkit.WebView
import android.widget.TextView
import com.ss.aris.TerminalTheme
import com.ss.arison.StartPipeEvent
import com.ss.arison.plugins.PluginPresets
import com.ss.berris.news.WebviewActivity
import hacker.world.madrid.R
import indi.shinado.piping.config.InternalConfigs
import java.io.File
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class A3isTerminalHomeTest {
    private val homes = mutableListOf<ActivityController<A3isTerminalHome>>()
    private val configs get() = InternalConfigs(RuntimeEnvironment.getApplication())

    @After
    fun destroyHomes() = homes.forEach { it.destroy() }

    private fun build() = Robolectric.buildActivity(A3isTerminalHome::class.java).also { homes += it }
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    /**
     * Lists the app widget ids in the widgets container in the order added; each child must be an
     * AppWidgetHostView.
     */
    private fun A3isTerminalHome.widgets() = findViewById<ViewGroup>(R.id.widgets).run {
        (0 until childCount).map { (getChildAt(it) as AppWidgetHostView).appWidgetId }
    }

    @Test
    fun firstStartAnimatesWithTheBundledThemesThenRunsStartUpTypedAndPostedPipes() {
        // The empty middle item adds no widget, as the later lists [3] and [3, 5] show.
        configs.startUpItems = "3;;5"
        val first = build().create()
        assertFalse(first.get().isSystemReady)
        val home = first.start().resume().visible().get()
        val input = home.findViewById<TextView>(R.id.input)
        // After resume the input is enabled, the divider text is fully faded in, and base and pipe
        // colors come from the bundled theme.
        assertEquals(listOf(true, 1f, Color.parseColor("#33ff66"), Color.parseColor("#ffcc00")), listOf(input.isEnabled,
            home.findViewById<View>(R.id.result_div_tv2).alpha, home.primaryText.currentTextColor, home.displayView!!.currentTextColor))
        // Start-up items appear one at a time: only 3 by 1350 ms, then 5 by 1950 ms.
        idle(1350)
        assertEquals(listOf(3), home.widgets())
        idle(600)
        assertEquals(listOf(3, 5), home.widgets())
        // The first line matches the pipe pattern and names widget 7; "ls" does not, so it is only
        // echoed.
        for (line in listOf("pipe://58/?widgetId=7", "ls")) {
            input.text = line
            input.onEditorAction(0)
        }
        assertTrue(home.displayView!!.text.endsWith("> ls\n"))
        // A typed pipe runs only after a full 1000 ms, while a posted event runs at once, so 9 is
        // added before 7.
        idle(999)
        EventBus.getDefault().post(StartPipeEvent("pipe://58/?widgetId=9"))
        assertEquals(listOf(3, 5, 9), home.widgets())
        idle(1)
        assertEquals(listOf(3, 5, 9, 7), home.widgets())
        // The divider line's color must be one of the preset colors.
        val line = home.findViewById<View>(R.id.result_div_lv).background as ColorDrawable
        assertTrue(line.color in PluginPresets.presetIds().map(PluginPresets::color))
        // The first create cleared the first-time flag, so a second activity is ready right after
        // create.
        assertTrue(build().create().get().isSystemReady)
    }

    @Test
    fun hostCallsReachTheThemeTheViewsThePageAndThePoints() {
        configs.updateUserPoints("coins", 6)
        val controller = build().setup()
        val home = controller.get()
        // A reset applies TerminalTheme and KeyboardConfig values: icon pack "terminal", input
        // method 1 and the theme's pipe color.
        home.onThemeReset()
        assertEquals(listOf("terminal", 1, TerminalTheme().pipeColor),
            listOf(configs.iconPack, configs.inputMethod, home.displayView!!.currentTextColor))
        configs.iconPack = ""
        // Reload must read theme.json from filesDir and leave the cleared icon pack untouched.
        File(home.filesDir, "theme.json").writeText("""{"PIPE": "#123456"}""")
        home.onThemeReload()
        assertEquals(listOf("", Color.parseColor("#123456")), listOf(configs.iconPack, home.displayView!!.currentTextColor))
        home.applyTypeface(Typeface.SERIF)
        assertEquals(List(2) { Typeface.SERIF }, listOf(home.getTypeface(), home.findViewById<TextView>(R.id.input).typeface))

        // The started intent is replayed to build the page, which must load the same URL.
        home.start("https://example.org/")
        val page = Robolectric.buildActivity(WebviewActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        assertEquals("https://example.org/", shadowOf(shadowOf(page.get()).contentView as WebView).lastLoadedUrl)
        home.onPreview("set", "file:///preview.png")
        val preview = home.wallpaperPreviewView()
        assertEquals(View.VISIBLE, preview.visibility)
        preview.performClick()
        assertEquals(View.GONE, preview.visibility)
        assertSame(home.findViewById<View>(R.id.banner_placeholder), home.bannerPlaceholder())
        // Points are zeroed after setup, and pausing must write back the 6 set before setup.
        configs.updateUserPoints("coins", 0)
        controller.pause()
        assertEquals(6, configs.getUserPoints("coins"))
    }
}
