package com.melvonor.melvonor.kotlin.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds a [Double] to a given [scale] using given rounding [mode].
 */
@Suppress("DEPRECATION")
fun Double.roundAt(scale: Int, mode: RoundingMode = RoundingMode.HALF_UP): Double = try {
  // Going through toString rounds the printed decimal, so 2.675 gives 2.68 with HALF_UP, not 2.67.
  BigDecimal(this.toString()).setScale(scale, mode).toDouble()
      .let { if (it == 0.0) 0.0 * this else it }
} catch (e: NumberFormatException) {
  // BigDecimal rejects "NaN" and "Infinity", so infinities pass through and NaN stays NaN.
  if (isInfinite()) this else Double.NaN
}
