/*
 * Lists the social feed endpoints in a fixed order: Facebook, Twitter, then YouTube.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.facebook.FacebookEndpoint
import com.melvonor.melvonor.endpoint.twitter.TwitterEndpoint
import com.melvonor.melvonor.endpoint.youtube.YoutubeEndpoint

object SocialConfig {

    /**
     * A new list is built on each call, so callers may change it without affecting later calls.
     */
    @JvmStatic fun getEndpointSocial(): ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(FacebookEndpoint())
        endpoint.add(TwitterEndpoint())
        endpoint.add(YoutubeEndpoint())
        return endpoint
    }
}
