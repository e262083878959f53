/*
 * Provides the messaging screen's endpoint list: one messaging endpoint in a new list, exposed to
 * Java callers as a static method.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.fcm.FcmEndpoint

object MessagingConfig {

    @JvmStatic
    fun getEndpointMessaging(): ArrayList<Endpoint<*>> {
        val messagingMessage = ArrayList<Endpoint<*>>()

        messagingMessage.add(FcmEndpoint())

        return messagingMessage
    }

}
