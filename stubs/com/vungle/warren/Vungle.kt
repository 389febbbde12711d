// Stand-in for Vungle's SDK (an ad service): initialized once per process on the main looper; loads
// and plays its placements at once, and keeps the callbacks it was last handed. Which placements are
// rewarded is this stand-in's own setting, as the network's dashboard holds it.
package com.vungle.warren

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.vungle.warren.error.VungleException

object Vungle {
    enum class Consent { OPTED_IN, OPTED_OUT }

    var initialized = false
    val rewardedPlacements = mutableSetOf<String>()
    var coppaStatus: Boolean? = null
    var consentStatus: Consent? = null
    var consentMessageVersion: String? = null
    var loadCallback: LoadAdCallback? = null
    var playCallback: PlayAdCallback? = null
    private val loadedPlacements = mutableSetOf<String>()

    fun init(appId: String, context: Context, callback: InitCallback) {
        Handler(Looper.getMainLooper()).post {
            if (appId.isBlank()) {
                callback.onError(VungleException(VungleException.NO_APP_ID))
            } else {
                initialized = true
                callback.onSuccess()
            }
        }
    }

    fun isInitialized(): Boolean = initialized

    fun canPlayAd(placementReferenceId: String): Boolean = placementReferenceId in loadedPlacements

    fun loadAd(placementReferenceId: String, adConfig: AdConfig?, callback: LoadAdCallback) {
        loadCallback = callback
        if (!initialized) {
            callback.onError(placementReferenceId, VungleException(VungleException.NOT_INITIALIZED))
            return
        }
        loadedPlacements.add(placementReferenceId)
        callback.onAdLoad(placementReferenceId)
    }

    /**
     * adConfig is ignored here and in loadAd, whereas Vungle applies it to the ad, for example
     * muting it.
     */
    fun playAd(placementReferenceId: String, adConfig: AdConfig?, callback: PlayAdCallback) {
        playCallback = callback
        if (!loadedPlacements.remove(placementReferenceId)) {
            callback.onError(placementReferenceId, VungleException(VungleException.AD_NOT_LOADED))
            return
        }
        callback.onAdStart(placementReferenceId)
        callback.onAdViewed(placementReferenceId)
        if (placementReferenceId in rewardedPlacements) {
            callback.onAdRewarded(placementReferenceId)
        }
        callback.onAdEnd(placementReferenceId, true, false)
        callback.onAdEnd(placementReferenceId)
    }

    fun updateUserCoppaStatus(isUserCoppa: Boolean) {
        coppaStatus = isUserCoppa
    }

    fun updateConsentStatus(consent: Consent, consentMessageVersion: String) {
        consentStatus = consent
        this.consentMessageVersion = consentMessageVersion
    }
}
