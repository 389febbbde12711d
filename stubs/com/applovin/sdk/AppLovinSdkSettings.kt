// Stand-in for AppLovin's SDK (an ad service): keeps the debug settings that it is handed.
package com.applovin.sdk

class AppLovinSdkSettings {
    var creativeDebugger: Boolean? = null
    var verbose: Boolean? = null

    fun setCreativeDebuggerEnabled(enabled: Boolean) {
        creativeDebugger = enabled
    }

    fun setVerboseLogging(enabled: Boolean) {
        verbose = enabled
    }
}
