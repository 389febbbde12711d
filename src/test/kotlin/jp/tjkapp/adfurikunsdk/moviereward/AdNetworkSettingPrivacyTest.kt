/*
 * Checks how AdNetworkSetting's per-network setters turn AdfurikunMovieOptions and the test-mode
 * switches into each network's privacy and test state, then reads that state back from the network
 * objects. The options, the SDK test mode and those objects are process-wide, so a value set in
 * one test outlives it unless setUp resets it.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import com.adcolony.sdk.AdColonyAppOptions
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.ironsource.mediationsdk.IronSource
import com.mbridge.msdk.system.a
import com.unity3d.ads.metadata.MediationMetaData
import com.vungle.warren.Vungle
import jp.maio.sdk.android.MaioAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdNetworkSettingPrivacyTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Only these values are reset. IronSource's meta data, Fyber's consent and MobileAds'
     * configuration keep what an earlier test left, so a test that reads them depends on the
     * setter overwriting them.
     */
    @Before
    fun setUp() {
        AdfurikunMovieOptions.isChildDirected = null
        AdfurikunMovieOptions.isGoogleFamiliesPolicy = null
        AdfurikunMovieOptions.hasUserConsent = null
        AdfurikunSdk.setAdNetworkTestMode(false)
        AppLovinPrivacySettings.ageRestrictedUser = null
        Vungle.coppaStatus = null
        MediationMetaData.committed.clear()
    }

    @Test
    fun explicitChildFlagOutranksFamiliesPolicy() {
        AdfurikunMovieOptions.isChildDirected = true
        AdfurikunMovieOptions.isGoogleFamiliesPolicy = false

        val adColony = AdColonyAppOptions()
        AdNetworkSetting.setAdColony(adColony, false)
        assertEquals(true, adColony.privacyFrameworkRequired["COPPA"])
        assertEquals(false, adColony.childDirectedApp)

        AdNetworkSetting.setAdMob()
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)

        AdNetworkSetting.setIronSource()
        assertEquals("true", IronSource.metaData["is_child_directed"])
        assertEquals("false", IronSource.metaData["is_deviceid_optout"])
    }

    @Test
    fun nullOptionsLeaveValuesUnsetAndClearFyberConsent() {
        // With every option null, AppLovin's and Vungle's values must stay unset. The consent set
        // on Fyber just before must be cleared, not left true.
        AdNetworkSetting.setAppLovin(context, AppLovinSdk(), false)
        assertNull(AppLovinPrivacySettings.ageRestrictedUser)

        AdNetworkSetting.setVungle()
        assertNull(Vungle.coppaStatus)

        InneractiveAdManager.setGdprConsent(true)
        AdNetworkSetting.setFyber()
        assertNull(InneractiveAdManager.gdprConsentGiven)
    }

    @Test
    fun adMobContentRatingFollowsFamiliesPolicy() {
        AdfurikunMovieOptions.isGoogleFamiliesPolicy = true
        AdNetworkSetting.setAdMob()
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_G, MobileAds.getRequestConfiguration().maxAdContentRating)

        // MobileAds keeps the last configuration, so this second call must itself undo the G
        // rating written above; both fields come back unspecified.
        AdfurikunMovieOptions.isGoogleFamiliesPolicy = null
        AdNetworkSetting.setAdMob()
        assertEquals(RequestConfiguration.MAX_AD_CONTENT_RATING_UNSPECIFIED, MobileAds.getRequestConfiguration().maxAdContentRating)
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)
    }

    @Test
    fun unityAdsAlwaysWritesPrivacyModeAndNonBehavioral() {
        // Even with all options null, privacy mode "none" and nonbehavioral false are committed.
        // Setting isChildDirected to true then makes the next commit overwrite nonbehavioral with
        // true.
        AdNetworkSetting.setUnityAds(context, false)
        assertEquals("none", MediationMetaData.committed["privacy.mode"])
        assertEquals(false, MediationMetaData.committed["user.nonbehavioral"])

        AdfurikunMovieOptions.isChildDirected = true
        AdNetworkSetting.setUnityAds(context, false)
        assertEquals(true, MediationMetaData.committed["user.nonbehavioral"])
    }

    @Test
    fun pangleAndMintegralGetOneOrZero() {
        // Pangle takes ints, so true becomes 1 and false becomes 0. Mintegral takes coppa as a
        // Boolean but consent as an int, so hasUserConsent false gives 0.
        AdfurikunMovieOptions.isChildDirected = true
        AdfurikunMovieOptions.hasUserConsent = false

        val pangle = PAGConfig.Builder()
        AdNetworkSetting.setPangle(pangle, false)
        assertEquals(1, pangle.childDirected)
        assertEquals(0, pangle.gdprConsent)

        val mintegral = a()
        AdNetworkSetting.setMintegral(context, mintegral)
        assertEquals(true, mintegral.coppa)
        assertEquals(0, mintegral.consent)
    }

    @Test
    fun testModeIsOnWhenEitherSwitchIsSet() {
        // Test mode is on when either the argument or AdfurikunSdk's switch is true. False with
        // false gives false, true with false gives true, and false with the switch on gives true.
        // setUp turns the switch off again.
        AdNetworkSetting.setMaio(false)
        assertEquals(false, MaioAds.testMode)

        AdNetworkSetting.setMaio(true)
        assertEquals(true, MaioAds.testMode)

        AdfurikunSdk.setAdNetworkTestMode(true)
        AdNetworkSetting.setMaio(false)
        assertEquals(true, MaioAds.testMode)
    }
}
