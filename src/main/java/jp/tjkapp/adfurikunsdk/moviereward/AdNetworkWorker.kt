/*
 * Base of the network workers: it keeps what init was given and two protected flags for a load and
 * a play in progress, and forwards events to one listener. init stores its arguments and only then
 * calls the subclass's initWorker, which can read them back through the getters. preload raises
 * the loading flag. notifyPrepareSuccess and notifyLoadFail lower it, and destroy lowers both
 * flags. This class only ever lowers the playing flag.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle

/**
 * Receives a worker's events. The SDK's mediation code hands one listener to each worker at init.
 */
internal interface AdNetworkWorkerListener {
    /**
     * Most events carry just the key. The two failures carry an AdNetworkError, which adds code
     * and message.
     */
    fun onInitFail(adNetworkKey: String, message: String)
    fun onPrepareSuccess(adNetworkKey: String)
    fun onLoadFail(error: AdNetworkError)
    fun onStartPlaying(adNetworkKey: String)
    fun onFinishPlaying(adNetworkKey: String)
    fun onFailedPlaying(error: AdNetworkError)
    fun onAdClose(adNetworkKey: String)
}

/**
 * Base of the network workers. The caller creates a worker with its key, calls init, then preload,
 * isPrepared, play and at the end destroy.
 */
internal abstract class AdNetworkWorker {
    abstract val adNetworkKey: String
    abstract val adNetworkName: String
    abstract val isProvideTestMode: Boolean
    abstract val isPrepared: Boolean

    protected var mIsLoading = false
    protected var mIsPlaying = false

    private var mAppId: String? = null
    private var mOptions: Bundle? = null
    private var mIsInterstitial = false
    private var mLoadTimeoutSec = 0
    /**
     * init leaves this value as it is, so only setLoadRetryCount changes it from its start at 0.
     */
    private var mLoadRetryCount = 0
    private var mListener: AdNetworkWorkerListener? = null

    abstract fun isCheckParams(options: Bundle): Boolean

    protected abstract fun initWorker()

    fun init(appId: String, options: Bundle?, isInterstitial: Boolean, loadTimeoutSec: Int, listener: AdNetworkWorkerListener?) {
        mAppId = appId
        mOptions = options
        mIsInterstitial = isInterstitial
        mLoadTimeoutSec = loadTimeoutSec
        // With a null listener, every notify method below does nothing.
        mListener = listener
        // Runs last so the subclass sees this call's values, not those of an earlier init.
        initWorker()
    }

    fun getAppId(): String? = mAppId

    fun getOptions(): Bundle? = mOptions

    fun isInterstitial(): Boolean = mIsInterstitial

    fun getLoadTimeoutSec(): Int = mLoadTimeoutSec

    fun getLoadRetryCount(): Int = mLoadRetryCount

    fun setLoadRetryCount(count: Int) {
        mLoadRetryCount = count
    }

    fun logPrefix(): String = "$adNetworkName($adNetworkKey)"

    open fun preload() {
        mIsLoading = true
    }

    open fun play() {
        LogUtil.debug("adfurikun", logPrefix() + ": play")
    }

    open fun destroy() {
        mIsLoading = false
        mIsPlaying = false
    }

    fun endPlaying() {
        mIsPlaying = false
    }

    fun notifyInitFail(message: String) {
        mListener?.onInitFail(adNetworkKey, message)
    }

    /**
     * The flag is lowered before the listener hears of it, so a listener that plays or preloads
     * from inside the callback already sees the load as over.
     */
    fun notifyPrepareSuccess() {
        mIsLoading = false
        mListener?.onPrepareSuccess(adNetworkKey)
    }

    fun notifyLoadFail(error: AdNetworkError) {
        mIsLoading = false
        mListener?.onLoadFail(error)
    }

    fun notifyStartPlaying() {
        mListener?.onStartPlaying(adNetworkKey)
    }

    fun notifyFinishPlaying() {
        mListener?.onFinishPlaying(adNetworkKey)
    }

    /**
     * Unlike notifyLoadFail, this changes no flag. The error takes this worker's own key.
     */
    fun notifyPlayError(errorCode: Int, errorMessage: String?) {
        mListener?.onFailedPlaying(AdNetworkError(adNetworkKey, errorCode, errorMessage))
    }

    fun notifyAdClose() {
        mListener?.onAdClose(adNetworkKey)
    }

    /** Reports a load failure to the SDK's log; an error is logged as such. */
    fun reportLoadFail(adNetworkKey: String, errorCode: Int, errorMessage: String?, isError: Boolean) {
        // The key logged after the prefix is the argument, which can differ from this worker's
        // own. Nothing reaches the listener, and the loading flag stays as it is.
        val msg = "${logPrefix()}: load failed. adNetworkKey:$adNetworkKey, errorCode:$errorCode, errorMessage:$errorMessage"
        if (isError) {
            LogUtil.debug_e("adfurikun", msg)
        } else {
            LogUtil.debug("adfurikun", msg)
        }
    }
}
