package com.melvonor.melvonor.kotlin.utils

/**
 * A progression of Doubles from first to last by step, like IntProgression.
 */
open class DoubleProgression internal constructor(val first: Double, val last: Double, val step: Double) : Iterable<Double> {

    override fun iterator(): Iterator<Double> =
        generateSequence(first) { it + step }.takeWhile { if (step > 0) it <= last else it >= last }.iterator()

    companion object {
        fun fromClosedRange(rangeStart: Double, rangeEnd: Double, step: Double): DoubleProgression =
            DoubleProgression(rangeStart, rangeEnd, step)
    }
}
