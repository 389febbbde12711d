// Stand-in for AppLovin's SDK (an ad service): keeps the privacy settings that it is handed.
package com.applovin.sdk

import android.content.Context

object AppLovinPrivacySettings {
    var ageRestrictedUser: Boolean? = null
    var userConsent: Boolean? = null

    fun setIsAgeRestrictedUser(isAgeRestrictedUser: Boolean, context: Context) {
        ageRestrictedUser = isAgeRestrictedUser
    }

    fun setHasUserConsent(hasUserConsent: Boolean, context: Context) {
        userConsent = hasUserConsent
    }
}
