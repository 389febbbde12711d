// Stand-in for Mintegral's SDK (an ad service): the SDK object, keeping the privacy status it is handed.
package com.mbridge.msdk.system

import android.content.Context

class a {
    var coppa: Boolean? = null
    var consent: Int? = null

    fun setCoppaStatus(context: Context, isCoppa: Boolean) {
        coppa = isCoppa
    }

    fun setConsentStatus(context: Context, status: Int) {
        consent = status
    }
}
