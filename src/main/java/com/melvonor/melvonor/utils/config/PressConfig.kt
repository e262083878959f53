/*
 * Gives press endpoints and relative news paths, each as a new list on each call.
 */
package com.melvonor.melvonor.utils.config

import com.melvonor.melvonor.endpoint.Endpoint
import com.melvonor.melvonor.endpoint.news.NewsEndpoint

object PressConfig {

    /**
     * Both entries are NewsEndpoint instances, two in all, matching the two paths from getUrlNews
     * in count.
     */
    @JvmStatic fun getPressEndpoint(): ArrayList<Endpoint<*>> {
        val endpoint = ArrayList<Endpoint<*>>()
        endpoint.add(NewsEndpoint())
        endpoint.add(NewsEndpoint())
        return endpoint
    }

    @JvmStatic fun getUrlNews(): ArrayList<String> {
        val urlNews = ArrayList<String>()
        urlNews.add("news/news")
        urlNews.add("news/events")
        return urlNews
    }
}
