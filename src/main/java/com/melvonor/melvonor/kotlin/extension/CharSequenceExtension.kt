/*
 * Negates Kotlin's isNullOrEmpty and isNullOrBlank so nullable text reads positively.
 */
package com.melvonor.melvonor.kotlin.extension

fun CharSequence?.isNotNullOrEmpty(): Boolean {
  return !isNullOrEmpty()
}

fun CharSequence?.isNotNullOrBlank(): Boolean {
  return !isNullOrBlank()
}
