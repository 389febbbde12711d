// Stand-in for Google's Mobile Ads SDK (an ad service): keeps the request configuration last set.
package com.google.android.gms.ads

object MobileAds {
    private var configuration = RequestConfiguration.Builder().build()

    fun getRequestConfiguration(): RequestConfiguration = configuration

    fun setRequestConfiguration(requestConfiguration: RequestConfiguration) {
        configuration = requestConfiguration
    }
}
