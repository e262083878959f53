package com.melvonor.melvonor.extension

import android.content.Intent

/**
 * Returns the serializable extra with the given key, cast to [T], or null if it doesn't exist.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getExtra(key: String): T? = getSerializableExtra(key) as T?

/**
 * Returns the serializable extra with the given key, cast to [T], if it exists.
 * Otherwise, it returns the given [defaultValue].
 */
@Suppress("UNCHECKED_CAST")
fun <T> Intent.getExtra(key: String, defaultValue: T): T = (getSerializableExtra(key) as T?) ?: defaultValue
