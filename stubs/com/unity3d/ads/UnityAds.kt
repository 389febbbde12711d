// Stand-in for Unity Ads' SDK (an ad service): keeps its debug mode.
package com.unity3d.ads

object UnityAds {
    var debug: Boolean? = null

    fun setDebugMode(debugMode: Boolean) {
        debug = debugMode
    }
}
