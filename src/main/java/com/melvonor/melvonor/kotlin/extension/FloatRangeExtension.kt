/*
 * Adds an infix step to FloatRange, as in range step 0.5f, where require throws
 * IllegalArgumentException for zero, negative or NaN steps.
 */
package com.melvonor.melvonor.kotlin.extension

import com.melvonor.melvonor.kotlin.utils.FloatProgression
import com.melvonor.melvonor.kotlin.utils.FloatRange

infix fun FloatRange.step(step: Float): FloatProgression {
    require(step > 0.0f) { "Step must be positive, was: $step." }
    return FloatProgression.fromClosedRange(start, endInclusive, if (step > 0.0f) step else -step)
}
