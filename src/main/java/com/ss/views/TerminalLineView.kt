/*
 * Plain colored view that can grow in from its left edge.
 */
package com.ss.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class TerminalLineView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun setColor(color: Int) = setBackgroundColor(color)

    /**
     * pivotX 0 anchors the scale at the left, so the line widens rightward, then runs `then` when
     * the animation ends.
     */
    fun animateIn(then: () -> Unit) {
        pivotX = 0f
        scaleX = 0f
        animate().scaleX(1f).withEndAction(then)
    }
}
