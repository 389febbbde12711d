// Stand-in for AdColony's SDK (an ad service): keeps the options that it is handed.
package com.adcolony.sdk

class AdColonyAppOptions {
    val privacyFrameworkRequired = mutableMapOf<String, Boolean>()
    val privacyConsentStrings = mutableMapOf<String, String>()
    var childDirectedApp: Boolean? = null
    var testMode: Boolean? = null

    /**
     * These setters return nothing here, whereas AdColony's return the options for chaining.
     */
    fun setPrivacyFrameworkRequired(framework: String, required: Boolean) {
        privacyFrameworkRequired[framework] = required
    }

    fun setPrivacyConsentString(framework: String, consent: String) {
        privacyConsentStrings[framework] = consent
    }

    fun setIsChildDirectedApp(isChildDirected: Boolean) {
        childDirectedApp = isChildDirected
    }

    fun setTestModeEnabled(enabled: Boolean) {
        testMode = enabled
    }
}
