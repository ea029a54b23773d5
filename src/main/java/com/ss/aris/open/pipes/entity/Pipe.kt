/*
 * A BasePipe does the work for one pipe id, and a Pipe pairs it with an executable string to pass
 * in. startExecution hands the Pipe itself back to its base pipe's execute.
 */
package com.ss.aris.open.pipes.entity

abstract class BasePipe(val id: Int) {

    /**
     * A getter, so each read builds a new Pipe with an empty executable and callers never share
     * one.
     */
    val defaultPipe get() = Pipe(this)

    abstract fun execute(pipe: Pipe)
}

class Pipe(private val basePipe: BasePipe) {

    var executable = ""
        private set

    /**
     * Copies both the base pipe and the executable, so changing the copy leaves the source alone.
     */
    constructor(pipe: Pipe) : this(pipe.basePipe) {
        executable = pipe.executable
    }

    fun setExecutable(executable: String) {
        this.executable = executable
    }

    fun startExecution() = basePipe.execute(this)
}
