package com.ss.aris.open.pipes.pri

class PRI(private val scheme: String) {

    private var id = 0
    private var executable = ""

    /**
     * apply returns this same instance so calls chain, and a repeated call overwrites the earlier
     * value.
     */
    fun addId(id: Int) = apply { this.id = id }

    fun addExecutable(executable: String) = apply { this.executable = executable }

    override fun toString() = "$scheme://$id/$executable"
}
