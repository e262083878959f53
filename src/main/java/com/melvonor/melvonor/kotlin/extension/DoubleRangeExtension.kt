/*
 * Adds an infix step to DoubleRange, as in range step 0.5, where require rejects zero, negative or
 * NaN steps with IllegalArgumentException.
 */
package com.melvonor.melvonor.kotlin.extension

import com.melvonor.melvonor.kotlin.utils.DoubleProgression
import com.melvonor.melvonor.kotlin.utils.DoubleRange

infix fun DoubleRange.step(step: Double): DoubleProgression {
    require(step > 0.0) { "Step must be positive, was: $step." }
    return DoubleProgression.fromClosedRange(start, endInclusive, if (step > 0.0) step else -step)
}
