/*
 * Applies the host app's privacy settings from AdfurikunMovieOptions (a child-directed flag, a
 * families-policy flag and user consent, each a nullable Boolean) and a test/debug switch to each
 * ad network SDK's own configuration. It also checks whether a Bundle of per-network parameters
 * holds every id that network needs. Each set method reads the options at call time and maps them
 * onto that SDK's API, and for the builder or options objects passed in, the values only count if
 * the method runs before the object is used. Test mode is on when
 * AdfurikunSdk.isAdNetworkTestMode() or the passed flag is true.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.os.Bundle
import com.adcolony.sdk.AdColonyAppOptions
import com.amoad.AMoAdLogger
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.five_corp.ad.FiveAdConfig
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.system.a
import com.unity3d.ads.UnityAds
import com.unity3d.ads.metadata.MediationMetaData
import com.vungle.warren.Vungle
import jp.maio.sdk.android.MaioAds
import kotlin.jvm.JvmStatic

object AdNetworkSetting{
    /**
     * Bundle keys read by isCheckParams; one key can serve several networks, e.g. KEY_APP_ID is
     * required for AdColony, Five, Mintegral and Fyber.
     */
    const val KEY_APP_ID = "app_id"
    const val KEY_ZONE_ID = "zone_id"
    const val KEY_GAME_ID = "game_id"
    const val KEY_PLACEMENT_ID = "placement_id"
    const val KEY_MEDIA_ID = "media_id"
    const val KEY_SPOT_ID = "spot_id"
    const val KEY_APPLICATION_ID = "application_id"
    const val KEY_PLACEMENT_REFERENCE_ID = "placement_reference_id"
    const val KEY_SLOT_ID = "slot_id"
    const val KEY_API_KEY = "api_key"
    const val KEY_AD_SPOT_ID = "adspot_id"
    const val KEY_APPID = "appid"
    const val KEY_AD_SLOT_ID = "ad_slot_id"
    const val KEY_AD_UNIT_ID = "ad_unit_id"
    const val KEY_INSTANCE_ID = "instance_id"
    const val KEY_APP_KEY = "app_key"
    const val KEY_UNIT_ID = "unit_id"
    const val KEY_FRAME_ID = "frame_id"
    const val KEY_SID = "sid"
    const val KEY_TAG = "tag"
    const val KEY_FROM_ROOT = "from_root"
    const val KEY_BANNER_TYPE = "banner_type"
    const val KEY_PACKAGE_NAME = "package_name"

    @JvmStatic
    fun setAdColony(options: AdColonyAppOptions, isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                if (isChildDirected != null) {
                    options.setPrivacyFrameworkRequired("COPPA", isChildDirected!!)
                }
                // The families policy sets COPPA only when isChildDirected is not true, so an
                // explicit true child flag is never lowered: child=true, families=false leaves
                // COPPA true but marks the app as not child-directed.
                if (isGoogleFamiliesPolicy != null) {
                    val isFamiliesPolicy = isGoogleFamiliesPolicy!!
                    options.setIsChildDirectedApp(isFamiliesPolicy)
                    if (isChildDirected != true) {
                        options.setPrivacyFrameworkRequired("COPPA", isFamiliesPolicy)
                    }
                }
                // Any non-null consent marks GDPR as required and stores the string "1" or "0";
                // null consent leaves GDPR untouched.
                hasUserConsent?.also { hasUserConsent ->
                    options.setPrivacyFrameworkRequired("GDPR", true)
                    options.setPrivacyConsentString("GDPR", if (hasUserConsent) "1" else "0")
                }
            }
            options.setTestModeEnabled(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setAdMob() {
        try {
            // 処理失敗してもスルー
            MobileAds.getRequestConfiguration().toBuilder().also { adConfig ->
                if (AdfurikunMovieOptions.isChildDirected == null ||
                    adConfig.setTagForChildDirectedTreatment(
                        if(AdfurikunMovieOptions.isChildDirected!!) {
                            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        } else{
                            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                        }
                    ) == null
                ) {
                    adConfig.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                }
                // The labelled run lets the families branch skip the fallback below once its
                // rating is set; example: families=true, child=null gives tag TRUE and rating G,
                // while families=false, child=true keeps tag TRUE with rating UNSPECIFIED.
                run {
                    if (AdfurikunMovieOptions.isGoogleFamiliesPolicy != null) {
                        val rating: String
                        val controlTreat: Int
                        if (AdfurikunMovieOptions.isGoogleFamiliesPolicy!!) {
                            controlTreat = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                            rating = RequestConfiguration.MAX_AD_CONTENT_RATING_G
                        } else {
                            controlTreat = RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                            rating = RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED
                        }
                        if (AdfurikunMovieOptions.isChildDirected != true) {
                            adConfig.setTagForChildDirectedTreatment(controlTreat)
                        }
                        if (adConfig.setMaxAdContentRating(rating) != null) {
                            return@run
                        }
                    }
                    // Reached when the families policy is null (or setMaxAdContentRating returned
                    // null); an unknown child flag resets the tag, and the rating always goes back
                    // to UNSPECIFIED.
                    if (AdfurikunMovieOptions.isChildDirected == null) {
                        adConfig.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED)
                    }
                    adConfig.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED)
                }
                MobileAds.setRequestConfiguration(adConfig.build())
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setAmoAd(isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            AMoAdLogger.getInstance().setEnabled(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setAppLovin(context: Context, sdk: AppLovinSdk, isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                // The age restriction starts from the child flag and takes the families value only
                // when the child flag is not true: child=false, families=true gives true;
                // child=true, families=false stays true; both null sends nothing.
                var isAgeRestrictedUser = isChildDirected
                if (isGoogleFamiliesPolicy != null) {
                    if (isAgeRestrictedUser != true) {
                        isAgeRestrictedUser = isGoogleFamiliesPolicy!!
                    }
                }
                if (isAgeRestrictedUser != null) {
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(isAgeRestrictedUser, context)
                }
                hasUserConsent?.also {
                    AppLovinPrivacySettings.setHasUserConsent(it, context)
                }
            }
            // Settings are accessed null-safely, so a null settings object skips the debugger and
            // verbose logging flags without throwing.
            sdk.settings?.setCreativeDebuggerEnabled(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
            sdk.settings?.setVerboseLogging(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setFive(config: FiveAdConfig, isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            config.isTest = AdfurikunSdk.isAdNetworkTestMode() || isTestMode
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setFyber() {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                // Only true values call the Fyber APIs; false does nothing, so this method cannot
                // undo an earlier COPPA or child audience call.
                if (isChildDirected != null) {
                    if (isChildDirected!!) {
                        InneractiveAdManager.currentAudienceAppliesToCoppa()
                    }
                }
                if (isGoogleFamiliesPolicy != null) {
                    if (isGoogleFamiliesPolicy!!) {
                        InneractiveAdManager.currentAudienceIsAChild()
                    }
                }
                // Unlike the other networks, null consent here actively clears stored GDPR data
                // rather than leaving it as is.
                hasUserConsent?.also {
                    InneractiveAdManager.setGdprConsent(it)
                } ?: run {
                    InneractiveAdManager.clearGdprConsentData()
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setIronSource() {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                // Values are sent as the strings "true" or "false"; the child key is written first
                // so the families branch below can overwrite it.
                if (isChildDirected != null) {
                    IronSource.setMetaData("is_child_directed", isChildDirected.toString())
                }
                if (isGoogleFamiliesPolicy != null) {
                    val isFamiliesPolicy = isGoogleFamiliesPolicy!!
                    // The families policy also sets the device id opt-out, and replaces the
                    // child-directed value only when isChildDirected is not true.
                    IronSource.setMetaData("is_deviceid_optout", isFamiliesPolicy.toString())
                    if (isChildDirected != true) {
                        IronSource.setMetaData("is_child_directed", isFamiliesPolicy.toString())
                    }
                }
                hasUserConsent?.also {
                    IronSource.setConsent(it)
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setMaio(isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            MaioAds.setAdTestMode(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setMintegral(context: Context, sdk: a) {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                if (isChildDirected != null) {
                    /** coppa */
                    sdk.setCoppaStatus(context, isChildDirected!!)
                }
                hasUserConsent?.also {
                    /** nonpersonalizedAd */
                    sdk.setConsentStatus(context, if (it) 1 else 0)
                }
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setPangle(config: PAGConfig.Builder, isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                if (isChildDirected != null) {
                    config.setChildDirected(if(isChildDirected!!) 1 else 0)
                }
                hasUserConsent?.also {
                    config.setGDPRConsent(if(it) 1 else 0)
                }
            }
            // Debug logging is set on the builder, so it only affects configs built after this
            // call.
            config.debugLog(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun setUnityAds(context: Context, isTestMode: Boolean) {
        try {
            // 処理失敗してもスルー
            MediationMetaData(context).also { metaData ->
                with(AdfurikunMovieOptions) {
                    // A null families policy counts as false, so privacy mode becomes "none"
                    // unless the policy is explicitly true.
                    val isFamiliesPolicy = if (isGoogleFamiliesPolicy != null) isGoogleFamiliesPolicy!! else false
                    if (isFamiliesPolicy) {
                        metaData.set("privacy.mode", "app")
                    } else {
                        metaData.set("privacy.mode", "none")
                    }
                    // Kotlin's elvis binds tighter than &&, so this reads (isChildDirected ?:
                    // false) && !isFamiliesPolicy. "user.nonbehavioral" is true only when the
                    // child flag is true and the families policy is not true; both keys are always
                    // written, so a later call overwrites any earlier value.
                    if (isChildDirected ?: false && !isFamiliesPolicy) {
                        metaData.set("user.nonbehavioral", true)
                    } else {
                        metaData.set("user.nonbehavioral", false)
                    }
                    // Consent is written only when known; both privacy keys above are always
                    // written.
                    hasUserConsent?.also {
                        metaData.set("gdpr.consent", it)
                    }
                    // Commits the keys set above in one step; without it the values would only sit
                    // in the metadata object.
                    metaData.commit()
                }
            }
        } catch (e: NoSuchMethodError) {
        }
        // Sits outside the try, so debug mode is still applied when the metadata block fails with
        // NoSuchMethodError.
        UnityAds.setDebugMode(AdfurikunSdk.isAdNetworkTestMode() || isTestMode)
    }

    @JvmStatic
    fun setVungle() {
        try {
            // 処理失敗してもスルー
            with(AdfurikunMovieOptions) {
                // Same merge as AppLovin: the families value replaces the child flag unless that
                // flag is already true.
                var userCoppaStatus = isChildDirected
                if (isGoogleFamiliesPolicy != null) {
                    if (userCoppaStatus != true) {
                        userCoppaStatus = isGoogleFamiliesPolicy!!
                    }
                }
                userCoppaStatus?.also { userCoppaStatus ->
                    /** coppa */
                    if (userCoppaStatus) {
                        Vungle.updateUserCoppaStatus(true)
                    } else {
                        Vungle.updateUserCoppaStatus(false)
                    }
                }
                // Consent maps to OPTED_IN or OPTED_OUT, passed with a fixed string literal as the
                // second argument.
                hasUserConsent?.also {
                    /** gdpr */
                    Vungle.updateConsentStatus(
                        if(it) Vungle.Consent.OPTED_IN else Vungle.Consent.OPTED_OUT,
                        "3.20.1"
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns true only when every key the network needs is present, non-blank and not the literal
     * text "null"; a null Bundle, an unlisted network or any exception gives false.
     */
    fun isCheckParams(options: Bundle?, adNetwork: AdfurikunAdNetwork.AdNetwork): Boolean {
        return try {
            options?.let { appInfo ->
                when(adNetwork) {
                    AdfurikunAdNetwork.AdNetwork.APPLOVIN -> {
                        // Without == true this yields null when zone_id is missing, and the elvis
                        // after let turns that null into false.
                        appInfo.getString(KEY_ZONE_ID)?.isNotBlankAndNull()
                    }
                    AdfurikunAdNetwork.AdNetwork.UNITY_ADS -> {
                        appInfo.getString(KEY_GAME_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_PLACEMENT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.ADCOLONY -> {
                        appInfo.getString(KEY_APP_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_ZONE_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.MAIO -> {
                        appInfo.getString(KEY_MEDIA_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_SPOT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.VUNGLE -> {
                        appInfo.getString(KEY_APPLICATION_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_PLACEMENT_REFERENCE_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.FIVE -> {
                        appInfo.getString(KEY_APP_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_SLOT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.NEND -> {
                        // NEND needs the ad spot id to parse as an Int: "123" passes, "12a" or an
                        // empty value fails.
                        appInfo.getString(KEY_API_KEY)?.isNotBlankAndNull() == true && appInfo.getString(KEY_AD_SPOT_ID)?.toIntOrNull() != null
                    }
                    AdfurikunAdNetwork.AdNetwork.AMOAD -> {
                        appInfo.getString(KEY_SID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.FAN -> {
                        appInfo.getString(KEY_PLACEMENT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.PANGLE -> {
                        appInfo.getString(KEY_APPID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_AD_SLOT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.ADMOB -> {
                        appInfo.getString(KEY_AD_UNIT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.IRONSOURCE -> {
                        appInfo.getString(KEY_APP_KEY)?.isNotBlankAndNull() == true && appInfo.getString(KEY_INSTANCE_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.MINTEGRAL -> {
                        // Mintegral is the strictest check, needing four keys: app key, app id,
                        // placement id and unit id.
                        appInfo.getString(KEY_APP_KEY)?.isNotBlankAndNull() == true && appInfo.getString(KEY_APP_ID)?.isNotBlankAndNull() == true &&
                                appInfo.getString(KEY_PLACEMENT_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_UNIT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.FYBER -> {
                        appInfo.getString(KEY_APP_ID)?.isNotBlankAndNull() == true && appInfo.getString(KEY_PLACEMENT_ID)?.isNotBlankAndNull() == true
                    }
                    AdfurikunAdNetwork.AdNetwork.ZUCKS -> {
                        appInfo.getString(KEY_FRAME_ID)?.isNotBlankAndNull() == true
                    }
                    else -> {
                        false
                    }
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The comparison is case-sensitive, so "NULL" or " null " (non-blank) still count as valid.
     */
    private fun String.isNotBlankAndNull(): Boolean {
        return isNotBlank() && (this != "null")
    }
}
