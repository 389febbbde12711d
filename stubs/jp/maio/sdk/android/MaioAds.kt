// Stand-in for maio's SDK (an ad service): keeps its test mode.
package jp.maio.sdk.android

object MaioAds {
    var testMode: Boolean? = null

    fun setAdTestMode(adTestMode: Boolean) {
        testMode = adTestMode
    }
}
