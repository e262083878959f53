package com.melvonor.melvonor.kotlin.extension

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds a [Float] to a given [scale] using given rounding [mode].
 */
@Suppress("DEPRECATION")
fun Float.roundAt(scale: Int, mode: RoundingMode = RoundingMode.HALF_UP): Float {
  var result = try {
    // Parsing toString rounds the printed decimal, not the binary value.
    BigDecimal(toString()).setScale(scale, mode).toFloat()
  } catch (e: NumberFormatException) {
    if (isInfinite()) this else Float.NaN
  }
  // Keeps the sign of zero: -0.004f at scale 2 gives -0.0f.
  if (result == 0.0f) result = this * 0.0f
  return result
}
