/*
 * Declares setPrograms, which takes a context and a whoami header response and does nothing.
 */
package com.melvonor.melvonor.utils.wrapper

import android.content.Context
import com.melvonor.melvonor.endpoint.header.HeaderWhoamiEndpoint

class WhoAmIWrapper {
    fun setPrograms(context: Context, response: HeaderWhoamiEndpoint) {
    }
}
