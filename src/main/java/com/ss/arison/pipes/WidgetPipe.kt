/*
 * Pipe with id 58 that shows an app widget named by "widgetId=<n>" in its executable.
 */
package com.ss.arison.pipes

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.view.ViewGroup
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import hacker.world.madrid.R

class WidgetPipe(private val console: AdvanceConsole) : BasePipe(58) {

    /**
     * Created on the first execute, so a console that never shows a widget builds no host.
     */
    private val host by lazy { AppWidgetHost(console, 58) }

    override fun execute(pipe: Pipe) {
        // "?widgetId=7" gives 7; without the marker substringAfter returns the whole string, and
        // any non-digit text makes toInt throw NumberFormatException.
        val widgetId = pipe.executable.substringAfter("widgetId=").toInt()
        val view = host.createView(console, widgetId, AppWidgetManager.getInstance(console).getAppWidgetInfo(widgetId))
        // When the console returns no tab, the widget view is added to the widgets container
        // instead.
        console.displayViewInTerminal(view, pipe) ?: console.findViewById<ViewGroup>(R.id.widgets).addView(view)
    }
}
