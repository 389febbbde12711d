/*
 * Wraps the Vungle SDK, which is driven through static calls on the Vungle class, as one ad
 * network worker. initWorker reads the application and placement ids, starts Vungle if it is not
 * yet initialized and builds an AdConfig when that start succeeds. preload resets the retry count
 * and calls loadWithRetry, which either loads the placement or, while Vungle is not yet
 * initialized, reschedules itself on the main thread every 3 seconds until the load timeout is
 * used up. play applies the sound setting to adConfig and shows the placement. Every load and play
 * callback acts only when the id it reports equals this worker's placementReferenceId, so
 * callbacks for any other placement are ignored.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import com.vungle.warren.AdConfig
import com.vungle.warren.InitCallback
import com.vungle.warren.LoadAdCallback
import com.vungle.warren.PlayAdCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException

internal open class AdNetworkWorker_Vungle constructor(
    override val adNetworkKey: String
) : AdNetworkWorker() {
    /**
     * Read from the options in initWorker, and a null or blank value makes init fail. While it is
     * null, isPrepared is false and play and load do nothing.
     */
    private var placementReferenceId: String? = null
    /**
     * Created only in InitCallback.onSuccess of a Vungle.init started by this worker. If Vungle
     * was already initialized, it stays null here, so null is passed to loadAd and playAd and the
     * mute setting is skipped.
     */
    private var adConfig: AdConfig? = null

    override val isProvideTestMode: Boolean
        get() = false

    override val adNetworkName: String
        get() = "Vungle"

    override fun isCheckParams(options: Bundle): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.VUNGLE)
    }

    override val isPrepared: Boolean
        get() {
            // Vungle.canPlayAd is asked only after the id and SDK initialization are both checked;
            // mIsPlaying is not part of this check.
            val isPrepared =
                    placementReferenceId != null && Vungle.isInitialized() && Vungle.canPlayAd(
                        placementReferenceId!!
                    )
            LogUtil.debug("adfurikun", logPrefix() + ": try isPrepared: " + isPrepared)
            return isPrepared
        }

    override fun play() {
        super.play()

        placementReferenceId?.let {
            // A sound status other than ENABLE or DISABLE leaves adConfig's mute state unchanged.
            if (AdfurikunMovieOptions.soundStatus == AdfurikunSdk.Sound.ENABLE) {
                adConfig?.setMuted(false)
            } else if (AdfurikunMovieOptions.soundStatus == AdfurikunSdk.Sound.DISABLE) {
                adConfig?.setMuted(true)
            }


            mIsPlaying = true

            Vungle.playAd(placementReferenceId!!, adConfig, object : PlayAdCallback {
                override fun onAdStart(placementReferenceId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdStart")
                    // Start is reported only for this worker's own non-blank placement id.
                    if (!this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                        &&
                        this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                        notifyStartPlaying()
                    }
                }

                // This overload only logs; closing is handled by the single-argument onAdEnd.
                override fun onAdEnd(placementReferenceId: String?, completed: Boolean, isCTAClicked: Boolean) {
                    LogUtil.debug(
                        "adfurikun",
                        logPrefix() + ": PlayAdCallback.onAdEnd, completed:" + completed + ", isCTAClicked:" + isCTAClicked)
                }

                override fun onAdEnd(placementReferenceId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdEnd")
                    if (
                        !this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                        && this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                        // Interstitials report finish when the ad ends, while rewarded ads report
                        // it from onAdRewarded instead. Both kinds then close and end playing
                        // here.
                        if (isInterstitial()) {
                            notifyFinishPlaying()
                        }
                        notifyAdClose()
                        endPlaying()
                    }
                }

                override fun onAdClick(id: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdClick")
                }

                override fun onAdRewarded(placementReferenceId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdRewarded")
                    if (
                        !this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                        &&
                        this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                        notifyFinishPlaying()
                    }
                }

                override fun onAdLeftApplication(id: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdLeftApplication")
                }

                override fun creativeId(creativeId: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.creativeId, creativeId:" + creativeId)
                }

                override fun onAdViewed(id: String?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onAdViewed")
                }

                override fun onError(placementReferenceId: String?, throwable: VungleException?) {
                    LogUtil.debug("adfurikun", logPrefix() + ": PlayAdCallback.onError, reason: " + throwable?.localizedMessage)
                    if (
                        !this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                        &&
                        this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                        // A null exception is reported as code 0 with an empty message.
                        notifyPlayError(throwable?.exceptionCode ?: 0, throwable?.localizedMessage ?: "")
                    }
                }
            })
        }
    }

    override fun preload() {
        // Each outside preload call starts a fresh retry budget; only the internal retries keep
        // counting up.
        setLoadRetryCount(0)
        loadWithRetry()
    }

    private fun loadWithRetry() {
        // A load already in flight is not restarted.
        if (mIsLoading) {
            LogUtil.detail("adfurikun", "${logPrefix()} : preload() already loading. skip")
            return
        }

        if (Vungle.isInitialized()) {
            // When the placement id is null nothing happens at all, not even a retry.
            placementReferenceId?.let {
                super.preload()
                Vungle.loadAd(it, adConfig, object : LoadAdCallback {
                    override fun onAdLoad(placementReferenceId: String?) {
                        LogUtil.debug("adfurikun", "${logPrefix()}: LoadAdCallback.onAdLoad placementReferenceId:$placementReferenceId")
                        if (
                            !this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                            &&
                                this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                            notifyPrepareSuccess()
                        }
                    }

                    override fun onError(placementReferenceId: String?, throwable: VungleException?) {
                        LogUtil.debug_e("adfurikun", "${logPrefix()}: LoadAdCallback.onError placementReferenceId:$placementReferenceId")
                        LogUtil.debug_e("adfurikun", "$throwable")

                        if (
                            !this@AdNetworkWorker_Vungle.placementReferenceId.isNullOrBlank()
                            &&
                                this@AdNetworkWorker_Vungle.placementReferenceId == placementReferenceId) {
                            // The load failure is both notified and reported, with code 0 when
                            // Vungle passes no exception.
                            notifyLoadFail(AdNetworkError(adNetworkKey, throwable?.exceptionCode ?: 0, throwable?.localizedMessage))
                            reportLoadFail(adNetworkKey, throwable?.exceptionCode ?: 0, throwable?.localizedMessage, true)
                        }
                    }
                })
            }
        } else {
            // Worked example: with a 10 s load timeout the limit is 10000 ms. Counts 0, 1, 2 and 3
            // give 0, 3000, 6000 and 9000, each below the limit, so four retries are scheduled. At
            // count 4 the 12000 ms check stops with a log only.
            val loadIntervalMilliSec: Long = 3000
            val loadingTimeOutMilliSec = getLoadTimeoutSec() * 1000L

            // Once the budget is spent the load is abandoned with a log line and no load failure
            // is notified.
            if (getLoadRetryCount() * loadIntervalMilliSec >= loadingTimeOutMilliSec) {
                LogUtil.detail("adfurikun", logPrefix() + ": Retry Time Out")
                return
            } else {
                setLoadRetryCount(getLoadRetryCount() + 1)
                // The retry runs after a 3000 ms delay on the main thread and checks
                // Vungle.isInitialized() again.
                AdfurikunSdk.runOnMainThread(Runnable { this.retryPreload(this) }, loadIntervalMilliSec)

                LogUtil.detail("adfurikun", logPrefix() + ": !isInitialized() Retry")
            }
        }
    }

    /**
     * Clears mIsLoading so the guard at the start of loadWithRetry lets this retry through.
     */
    private fun retryPreload(retryCall: AdNetworkWorker_Vungle) {
        retryCall.mIsLoading = false
        retryCall.loadWithRetry()
    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "${logPrefix()} : Vungle init")

        val appContext = AdfurikunSdk.appContext

        if (appContext == null) {
            return
        }
        val appId = getOptions()?.getString(AdNetworkSetting.KEY_APPLICATION_ID)
        // Only a null application id reaches the failure branch in run below, while the placement
        // id is also checked for blank.
        appId?.let {
            placementReferenceId = getOptions()?.getString(AdNetworkSetting.KEY_PLACEMENT_REFERENCE_ID)
            if (placementReferenceId.isNullOrBlank()) {
                val msg = logPrefix() + ": init is failed. placement_id is empty"
                LogUtil.debug("adfurikun", msg)
                notifyInitFail(msg)
                return
            }


            AdNetworkSetting.setVungle()


            // When Vungle already reports initialized, init and its callbacks are skipped.
            if (!Vungle.isInitialized()) {
                // State is saved as INITIALIZING before init starts, and each of the three
                // callbacks sets it back to NOTHING, whether init worked or not.
                FileUtil.saveAdnwState(getAppId(), adNetworkKey, FileUtil.AdnwState.INITIALIZING)

                Vungle.init(appId, appContext, object : InitCallback {
                    override fun onSuccess() {
                        FileUtil.saveAdnwState(getAppId(), this@AdNetworkWorker_Vungle.adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.debug("adfurikun", this@AdNetworkWorker_Vungle.logPrefix() + ": InitCallback.onSuccess")
                        adConfig = AdConfig()

                        // These settings travel with every later loadAd and playAd call that
                        // passes adConfig.
                        adConfig?.let {
                            it.setBackButtonImmediatelyEnabled(false)
                            it.setImmersiveMode(true)
                        }
                    }

                    // Init failure is only logged and saved without calling notifyInitFail, so
                    // later loads keep rescheduling until the timeout while Vungle stays
                    // uninitialized.
                    override fun onError(throwable: VungleException?) {
                        FileUtil.saveAdnwState(getAppId(), this@AdNetworkWorker_Vungle.adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.debug_e("adfurikun", this@AdNetworkWorker_Vungle.logPrefix() + ": InitCallback.onError, reason: " + throwable?.localizedMessage)
                    }

                    override fun onAutoCacheAdAvailable(placementReferenceId: String?) {
                        FileUtil.saveAdnwState(getAppId(), this@AdNetworkWorker_Vungle.adNetworkKey, FileUtil.AdnwState.NOTHING)
                        LogUtil.debug("adfurikun", this@AdNetworkWorker_Vungle.logPrefix() + ": InitCallback.onAutoCacheAdAvailable")
                    }

                })
            }
        } ?: run {
            val msg = logPrefix() + ": init is failed. application_id is empty"
            LogUtil.debug("adfurikun", msg)
            notifyInitFail(msg)
        }
    }
}
