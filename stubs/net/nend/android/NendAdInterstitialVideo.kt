// Stand-in for Nend's SDK (an ad service): an interstitial video, which may start muted.
package net.nend.android

import android.content.Context

class NendAdInterstitialVideo(context: Context, spotId: Int, apiKey: String) : NendAdVideo(context, spotId, apiKey) {
    var muted: Boolean? = null
        private set

    fun setActionListener(listener: NendAdVideoActionListener) {
        this.listener = listener
    }

    fun setMuteStartPlaying(mute: Boolean) {
        muted = mute
    }
}
