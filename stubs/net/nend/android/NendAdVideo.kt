// Stand-in for Nend's SDK (an ad service): a video ad that loads on the main looper and plays to its
// end at once. What the ad server would serve, the video's type or a load error code, is this
// stand-in's own setting.
package net.nend.android

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

abstract class NendAdVideo(context: Context, val spotId: Int, val apiKey: String) {
    var isLoaded = false
        private set
    var type = NendAdVideoType.NORMAL
        private set
    var mediation: String? = null
        private set

    protected var listener: NendAdVideoActionListener? = null
    private val playingState = NendAdVideoPlayingState()
    private val handler = Handler(Looper.getMainLooper())
    private val load = Runnable {
        if (loadErrorCode != 0) {
            listener?.onFailedToLoad(this, loadErrorCode)
        } else {
            type = servedType
            isLoaded = true
            listener?.onLoaded(this)
        }
    }

    fun setMediationName(name: String) {
        mediation = name
    }

    fun playingState(): NendAdVideoPlayingState = playingState

    fun loadAd() {
        handler.post(load)
    }

    /**
     * The activity is ignored here; real Nend launches its full-screen player from it.
     */
    fun showAd(activity: Activity) {
        if (!isLoaded) {
            listener?.onFailedToPlay(this)
            return
        }
        isLoaded = false
        listener?.onShown(this)
        playingState.listener?.onStarted(this)
        playingState.listener?.onCompleted(this)
        onVideoCompleted()
        listener?.onClosed(this)
    }

    protected open fun onVideoCompleted() {}

    fun releaseAd() {
        handler.removeCallbacks(load)
        isLoaded = false
    }

    companion object {
        var servedType = NendAdVideoType.NORMAL
        var loadErrorCode = 0
    }
}
