// Stand-in for AppLovin's SDK (an ad service): an SDK instance with its settings.
package com.applovin.sdk

class AppLovinSdk {
    val settings = AppLovinSdkSettings()
}
