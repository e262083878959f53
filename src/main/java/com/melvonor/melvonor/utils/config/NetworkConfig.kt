package com.melvonor.melvonor.utils.config

import android.content.Context
import com.melvonor.melvonor.login.utils.MelvonorAuthenticator
import com.melvonor.melvonor.utils.NetworkConfigInterface

object NetworkConfig : NetworkConfigInterface {

    @JvmStatic // Délai en secondes avant l'expiration de la requete
    fun getTimeoutInSecond(): Long {
        return NetworkConfigInterface.DEFAULT_TIMEOUT_IN_SECONDS
    }

    @JvmStatic // Durée en ms avant l'expiration de la réponse, on peux avoir des surchages spécifique en fonction du cache / node API
    fun getMaxStale(cacheName: String): Long {
        // Unknown cache names fall back to 15 minutes.
        return when (cacheName) {
            "whoami" -> getMaxStaleWhoami()
            "profiles" -> 60 * 60 * 1 * 24 * 1000L
            else -> getMaxStale()
        }
    }

    @JvmStatic
    fun getMaxStale(): Long {
        // 15 minutes: 60*15*1000 = 900,000 ms.
        return 60 * 15 * 1000L
    }

    @JvmStatic
    fun getAuthenticator(context: Context, toMain: Boolean): MelvonorAuthenticator {
        return MelvonorAuthenticator.getInstance(context, toMain)
    }

    fun getMaxStaleDirectory(): Long {
        // 12 hours: 43,200,000 ms.
        return 60 * 60 * 12 * 1000L
    }

    fun getMaxStalePlan(): Long {
        return 60 * 60 * 12 * 1000L
    }

    fun getMaxStaleFeed(): Long {
        // 5 minutes: 300,000 ms.
        return (60 * 5) * 1000L
    }

    fun getMaxStaleWhoami(): Long {
        return 60 * 60 * 12 * 1000L
    }

}
