/*
 * Holds a shared default network timeout, counted in seconds, for implementers.
 */
package com.melvonor.melvonor.utils

interface NetworkConfigInterface {

    companion object {
        const val DEFAULT_TIMEOUT_IN_SECONDS = 15L
    }
}
