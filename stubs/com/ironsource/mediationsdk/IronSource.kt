// Stand-in for IronSource's SDK (an ad service): keeps the meta data and consent that it is handed.
package com.ironsource.mediationsdk

object IronSource {
    val metaData = mutableMapOf<String, String>()
    var consentGiven: Boolean? = null

    fun setMetaData(key: String, value: String) {
        metaData[key] = value
    }

    fun setConsent(consent: Boolean) {
        consentGiven = consent
    }
}
