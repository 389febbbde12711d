// Stand-in for Vungle's SDK (an ad service): the settings of a load or play.
package com.vungle.warren

class AdConfig {
    var mute: Boolean? = null
    var backButtonImmediately: Boolean? = null
    var immersive: Boolean? = null

    fun setMuted(muted: Boolean) {
        mute = muted
    }

    fun setBackButtonImmediatelyEnabled(enabled: Boolean) {
        backButtonImmediately = enabled
    }

    fun setImmersiveMode(immersiveMode: Boolean) {
        immersive = immersiveMode
    }
}
