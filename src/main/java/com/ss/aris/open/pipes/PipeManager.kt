package com.ss.aris.open.pipes

import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.entity.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.arison.pipes.WidgetPipe

class PipeManager(console: AdvanceConsole) {

    /**
     * associateBy keeps the last pipe for a duplicate id; only WidgetPipe, with id 58, is
     * registered.
     */
    private val basePipes = listOf<BasePipe>(WidgetPipe(console)).associateBy { it.id }

    /**
     * getValue throws NoSuchElementException for an unknown id, unlike getPipeByScript, which
     * returns null.
     */
    fun getBasePipeById(id: Int) = basePipes.getValue(id)

    fun getPipeByScript(script: String): Pipe? {
        val (id, executable) = Regex("pipe://(\\d{1,9})/(.*)").matchEntire(script)?.destructured ?: return null
        val basePipe = basePipes[id.toInt()] ?: return null
        return Pipe(basePipe.defaultPipe).apply { setExecutable(executable) }
    }
}
