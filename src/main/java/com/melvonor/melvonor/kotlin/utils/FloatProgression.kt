package com.melvonor.melvonor.kotlin.utils

/**
 * A progression of Floats from first to last by step, like IntProgression.
 */
open class FloatProgression internal constructor(val first: Float, val last: Float, val step: Float) : Iterable<Float> {

    override fun iterator(): Iterator<Float> =
        generateSequence(first) { it + step }.takeWhile { if (step > 0) it <= last else it >= last }.iterator()

    companion object {
        fun fromClosedRange(rangeStart: Float, rangeEnd: Float, step: Float): FloatProgression =
            FloatProgression(rangeStart, rangeEnd, step)
    }
}
