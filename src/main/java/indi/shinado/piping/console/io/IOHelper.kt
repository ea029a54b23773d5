/*
 * Console input: the text helper turns each editor action on the input field into an echoed line
 * and a pipe run. The line is cleared from the field, echoed as "> line" into the display view,
 * parsed by the console's pipe manager, and passed to onEnter with the current time in
 * milliseconds as a string.
 */
package indi.shinado.piping.console.io

import android.graphics.Typeface
import android.widget.EditText
import com.ss.aris.open.console.impl.AdvanceConsole

interface IOHelper {

    interface Configurable {
        fun setTypeface(typeface: Typeface)
    }
}

class TextIOHelper(private val console: AdvanceConsole, private val input: EditText) : IOHelper,
    IOHelper.Configurable {

    init {
        // Fires for every action id and returns true, so the action is always consumed.
        input.setOnEditorActionListener { _, _, _ ->
            val line = input.text.toString()
            input.setText("")
            console.displayView?.append("> $line\n")
            // A line that is not a pipe script parses to null; it is still echoed and reaches
            // onEnter.
            console.onEnter(console.pipeManager.getPipeByScript(line), System.currentTimeMillis().toString())
            true
        }
    }

    override fun setTypeface(typeface: Typeface) = input.setTypeface(typeface)
}
