package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/** The SDK's process-wide state: the app's context and Activity and the network test mode. */
object AdfurikunSdk {
    enum class Sound { ENABLE, DISABLE }

    /**
     * Only init changes these.
     */
    var appContext: Context? = null
        private set
    var currentActivity: Activity? = null
        private set

    private var adNetworkTestMode = false

    /** The app hands in its current Activity; the application context comes from it. */
    fun init(activity: Activity) {
        // The application context outlives this Activity, so preferences still work after it ends.
        // currentActivity points at it until init runs again.
        appContext = activity.applicationContext
        currentActivity = activity
    }

    fun isAdNetworkTestMode(): Boolean = adNetworkTestMode

    fun setAdNetworkTestMode(isTestMode: Boolean) {
        adNetworkTestMode = isTestMode
    }

    fun runOnMainThread(runnable: Runnable, delayMs: Long) {
        // A new main-looper handler is made per call; the runnable runs on the main thread after
        // delayMs.
        Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs)
    }
}
