/*
 * Thin wrapper over kotlin.random with arguments in max-then-min order.
 */
package com.ss.common.util

import kotlin.random.Random

object RandomUtil {

    /**
     * The result is from min inclusive to max exclusive: nextInt(5, 2) gives 2, 3 or 4; max <= min
     * throws IllegalArgumentException.
     */
    fun nextInt(max: Int, min: Int) = Random.nextInt(min, max)
}
