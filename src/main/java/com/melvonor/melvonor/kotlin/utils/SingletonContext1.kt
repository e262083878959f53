package com.melvonor.melvonor.kotlin.utils

/**
 * Lazily built single instance of T, created from two arguments on the first getInstance call.
 */
open class SingletonContext1<T, A, B>(private val creator: (A, B) -> T) {

    // A field, so that setInstance below does not clash with a generated setter
    @JvmField
    @Volatile
    var instance: T? = null

    fun getInstance(a: A, b: B): T {
        return instance ?: synchronized(this) {
            instance ?: creator(a, b).also { instance = it }
        }
    }

    fun setInstance(value: T?) {
        instance = value
    }
}
