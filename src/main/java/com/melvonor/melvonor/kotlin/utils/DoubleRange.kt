package com.melvonor.melvonor.kotlin.utils

/**
 * A closed range of Doubles that can be stepped through (see DoubleRangeExtension.step).
 */
class DoubleRange(start: Double, endInclusive: Double) : DoubleProgression(start, endInclusive, 1.0), ClosedRange<Double> {
    override val start: Double get() = first
    override val endInclusive: Double get() = last
}
