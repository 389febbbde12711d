/*
 * Wraps the nend video SDK as one ad network worker: initWorker builds either an interstitial or a
 * rewarded video from the api key and spot id in the options, preload asks it to load, and play
 * shows it on the current activity. The inner NendAdListener turns nend callbacks into the base
 * worker's notify calls and records the loaded video type in adVideoType. For interstitials that
 * type decides where finish is reported: normal videos report it through the playing-state
 * listener's onCompleted, and playable ones report it at close. Rewarded videos report finish on
 * onRewarded. initWorker must run before preload or play, which do nothing while video is null.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import net.nend.android.NendAdInterstitialVideo
import net.nend.android.NendAdRewardItem
import net.nend.android.NendAdRewardedActionListener
import net.nend.android.NendAdRewardedVideo
import net.nend.android.NendAdVideo
import net.nend.android.NendAdVideoActionListener
import net.nend.android.NendAdVideoPlayingStateListener
import net.nend.android.NendAdVideoType

internal open class AdNetworkWorker_Nend(override val adNetworkKey: String) : AdNetworkWorker() {

    /**
     * Null until initWorker succeeds and again after destroy; preload, play and isPrepared all
     * treat null as no ad.
     */
    private var video: NendAdVideo? = null
    /**
     * Set from the loaded video in onLoaded. It stays null until a load succeeds, and while it is
     * null play attaches no playing-state listener and onClosed reports no finish.
     */
    private var adVideoType: NendAdVideoType? = null

    private var mPlayingStateListener: NendAdVideoPlayingStateListener? = null

    /**
     * Built on first read and cached in mPlayingStateListener, so repeated plays reuse one
     * listener object.
     */
    private val playingStateListener: NendAdVideoPlayingStateListener
        get() {
            if (mPlayingStateListener == null) {
                mPlayingStateListener = object : NendAdVideoPlayingStateListener {
                    override fun onStarted(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onStarted")
                    }

                    override fun onStopped(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onStopped")
                    }

                    override fun onCompleted(nendAdVideo: NendAdVideo) {
                        LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoPlayingStateListener onCompleted")
                        // Only interstitials report finish here; rewarded videos report it from
                        // onRewarded instead.
                        if (isInterstitial()) {
                            notifyFinishPlaying()
                        }
                    }
                }
            }
            return mPlayingStateListener!!
        }

    override val isProvideTestMode: Boolean
        get() = false

    override val adNetworkName: String
        get() = "Nend"

    override val isPrepared: Boolean
        get() {
            // Also false while an ad is showing, so a loaded ad is not offered again mid-play.
            val isPrepared = video != null && video!!.isLoaded && !mIsPlaying
            LogUtil.debug("adfurikun", logPrefix() + ": try isPrepared: " + isPrepared)
            return isPrepared
        }


    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.NEND)
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", logPrefix() + ": init")
        val appContext = AdfurikunSdk.appContext

        if (appContext == null) {
            return
        }

        val apiKey = getOptions()?.getString(AdNetworkSetting.KEY_API_KEY)
        val adSpotId = getOptions()?.getString(AdNetworkSetting.KEY_AD_SPOT_ID)

        // isNullOrBlank rejects null, empty and whitespace-only values alike, and the failure goes
        // through notifyInitFail instead of building a video.
        if (apiKey.isNullOrBlank() || adSpotId.isNullOrBlank()) {
            val msg = logPrefix() + ": init is failed. api_key or spot_id is empty"
            LogUtil.debug("adfurikun", msg)
            notifyInitFail(msg)
            return
        }

        if (isInterstitial()) {
            // The spot id arrives as a string option and is parsed to the Int the nend constructor
            // takes; both video kinds get a NendAdListener.
            video = NendAdInterstitialVideo(appContext, Integer.parseInt(adSpotId), apiKey)
            (video as? NendAdInterstitialVideo)?.setActionListener(NendAdListener())
        } else {
            video = NendAdRewardedVideo(appContext, Integer.parseInt(adSpotId), apiKey)
            (video as? NendAdRewardedVideo)?.setActionListener(NendAdListener())
        }

        video?.setMediationName("adfurikun")
    }

    override fun preload() {
        // A load already in flight is not restarted.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        video?.let {
            // An already loaded video is kept as is, so repeated preload calls do not refetch, and
            // super.preload() runs only when a load really starts.
            if (!it.isLoaded) {
                super.preload()

                it.loadAd()
            }
        }
    }

    override fun play() {
        super.play()

        val activity = AdfurikunSdk.currentActivity

        activity?.let {
            video?.let {
                when {
                    // Only interstitial videos take the mute setting, because the as? cast yields
                    // null for rewarded videos. Any other sound status leaves the SDK default.
                    AdfurikunMovieOptions.soundStatus === AdfurikunSdk.Sound.ENABLE -> (it as? NendAdInterstitialVideo)?.setMuteStartPlaying(false)
                    AdfurikunMovieOptions.soundStatus === AdfurikunSdk.Sound.DISABLE -> (it as? NendAdInterstitialVideo)?.setMuteStartPlaying(true)
                }
                // The playing-state listener is attached only for NORMAL videos, which is how
                // onCompleted can report finish for them.
                if (NendAdVideoType.NORMAL == adVideoType) {
                    it.playingState().setPlayingStateListener(playingStateListener)
                }

                // Set before showAd so isPrepared already reports false while the ad is showing.
                mIsPlaying = true
                it.showAd(activity)
            }
        }
    }

    private inner class NendAdListener : NendAdVideoActionListener, NendAdRewardedActionListener {

        override fun onLoaded(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onLoaded")

            try {
                // If reading the type throws, the exception is dropped and the previous value is
                // kept, but the load still counts as a success.
                adVideoType = nendAdVideo.type
            } catch (ex: Exception) {
                //ignore
            }

            notifyPrepareSuccess()
        }

        override fun onFailedToLoad(nendAdVideo: NendAdVideo, errorCode: Int) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onFailedToLoad")
            reportLoadFail(adNetworkKey, errorCode, null, true)
            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode))
        }

        override fun onShown(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onShown")
            notifyStartPlaying()
        }

        override fun onFailedToPlay(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onFailedToPlay")
            // nend passes no error code for play failures, so 0 and no message are reported.
            notifyPlayError(0, null)
            endPlaying()
        }

        override fun onInformationClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener InformationClicked")
        }

        override fun onAdClicked(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onAdClicked")
        }

        override fun onClosed(nendAdVideo: NendAdVideo) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdVideoListener onClosed")
            // Playable interstitials get no onCompleted call, because the playing-state listener
            // is attached only for NORMAL. Their finish is therefore reported here, before
            // notifyAdClose.
            if (isInterstitial()) {
                if (NendAdVideoType.PLAYABLE == adVideoType) {
                    notifyFinishPlaying()
                }
            }

            notifyAdClose()
            endPlaying()
        }

        override fun onRewarded(nendAdVideo: NendAdVideo, nendAdRewardItem: NendAdRewardItem) {
            LogUtil.detail("adfurikun", logPrefix() + ": NendAdRewardedListener onRewarded")
            notifyFinishPlaying()
        }

    }

    override fun destroy() {
        super.destroy()
        // Releases the SDK object and drops the reference, so later preload or play calls find no
        // video and do nothing.
        video?.let {
            it.releaseAd()
        }
        video = null
    }

    companion object
}
