/*
 * Provides the library screen's endpoint list, loans first and then holds, built anew on each
 * call; without @JvmStatic, Java callers reach it through LibraryConfig.INSTANCE.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.library.HoldsEndpoint
import com.melvonor.melvonor.endpoint.library.LoansEndpoint

object LibraryConfig {

    fun getEndpointLibrary(): ArrayList<Endpoint<*>> {
        val libraryEndpoint = ArrayList<Endpoint<*>>()

        libraryEndpoint.add(LoansEndpoint())
        libraryEndpoint.add(HoldsEndpoint())

        return libraryEndpoint
    }

}
