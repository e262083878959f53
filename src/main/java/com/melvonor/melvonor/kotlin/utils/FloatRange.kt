package com.melvonor.melvonor.kotlin.utils

/**
 * A closed range of Floats that can be stepped through (see FloatRangeExtension.step).
 */
class FloatRange(start: Float, endInclusive: Float) : FloatProgression(start, endInclusive, 1.0f), ClosedRange<Float> {
    override val start: Float get() = first
    override val endInclusive: Float get() = last
}
