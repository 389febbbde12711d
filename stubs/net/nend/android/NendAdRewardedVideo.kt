// Stand-in for Nend's SDK (an ad service): a rewarded video, which rewards a video played to its end.
package net.nend.android

import android.content.Context

class NendAdRewardedVideo(context: Context, spotId: Int, apiKey: String) : NendAdVideo(context, spotId, apiKey) {

    fun setActionListener(listener: NendAdRewardedActionListener) {
        this.listener = listener
    }

    /**
     * Fixed reward, unlike real Nend.
     */
    override fun onVideoCompleted() {
        (listener as? NendAdRewardedActionListener)?.onRewarded(this, NendAdRewardItem("reward", 1))
    }
}
