// Stand-in for Fyber's SDK (an ad service): keeps the audience and consent that it is handed.
package com.fyber.inneractive.sdk.external

object InneractiveAdManager {
    var appliesToCoppa = false
    var isAChild = false
    var gdprConsentGiven: Boolean? = null

    fun currentAudienceAppliesToCoppa() {
        appliesToCoppa = true
    }

    fun currentAudienceIsAChild() {
        isAChild = true
    }

    fun setGdprConsent(consent: Boolean) {
        gdprConsentGiven = consent
    }

    fun clearGdprConsentData() {
        gdprConsentGiven = null
    }
}
