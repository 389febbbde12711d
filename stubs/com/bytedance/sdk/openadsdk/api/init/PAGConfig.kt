// Stand-in for Pangle's SDK (an ad service): its config builder keeps what it is handed.
package com.bytedance.sdk.openadsdk.api.init

class PAGConfig {
    class Builder {
        var childDirected: Int? = null
        var gdprConsent: Int? = null
        var debug: Boolean? = null

        fun setChildDirected(childDirected: Int): Builder = apply { this.childDirected = childDirected }

        fun setGDPRConsent(consent: Int): Builder = apply { gdprConsent = consent }

        fun debugLog(enabled: Boolean): Builder = apply { debug = enabled }
    }
}
