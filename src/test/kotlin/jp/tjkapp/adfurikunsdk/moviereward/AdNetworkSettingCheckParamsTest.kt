/*
 * Checks AdNetworkSetting.isCheckParams network by network. bundleOf fills every key a network
 * requires, then lets a test drop or replace single keys to show which values are refused.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunAdNetwork.AdNetwork
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdNetworkSettingCheckParamsTest {
    /**
     * Must list every AdNetwork value, because getValue throws for a missing one and the first
     * test would fail.
     */
    private val requiredKeys = mapOf(
        AdNetwork.APPLOVIN to listOf("zone_id"),
        AdNetwork.UNITY_ADS to listOf("game_id", "placement_id"),
        AdNetwork.ADCOLONY to listOf("app_id", "zone_id"),
        AdNetwork.MAIO to listOf("media_id", "spot_id"),
        AdNetwork.VUNGLE to listOf("application_id", "placement_reference_id"),
        AdNetwork.FIVE to listOf("app_id", "slot_id"),
        AdNetwork.NEND to listOf("api_key", "adspot_id"),
        AdNetwork.AMOAD to listOf("sid"),
        AdNetwork.FAN to listOf("placement_id"),
        AdNetwork.PANGLE to listOf("appid", "ad_slot_id"),
        AdNetwork.ADMOB to listOf("ad_unit_id"),
        AdNetwork.IRONSOURCE to listOf("app_key", "instance_id"),
        AdNetwork.MINTEGRAL to listOf("app_key", "app_id", "placement_id", "unit_id"),
        AdNetwork.FYBER to listOf("app_id", "placement_id"),
        AdNetwork.ZUCKS to listOf("frame_id")
    )

    private fun bundleOf(network: AdNetwork, vararg overrides: Pair<String, String?>) = Bundle().apply {
        // "12" is numeric, so the full bundle also meets NEND's check that adspot_id is a number.
        requiredKeys.getValue(network).forEach { putString(it, "12") }
        // A null override removes the key rather than storing null. For example, APPLOVIN with
        // "zone_id" to null leaves an empty bundle.
        overrides.forEach { (key, value) -> if (value == null) remove(key) else putString(key, value) }
    }

    @Test
    fun everyNetworkAcceptsABundleWithItsKeys() {
        AdNetwork.values().forEach { network ->
            assertTrue(network.name, AdNetworkSetting.isCheckParams(bundleOf(network), network))
        }
    }

    @Test
    fun missingBlankOrNullTextValuesAreRefused() {
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.APPLOVIN, "zone_id" to null), AdNetwork.APPLOVIN))
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.UNITY_ADS, "placement_id" to null), AdNetwork.UNITY_ADS))
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.ADCOLONY, "zone_id" to " "), AdNetwork.ADCOLONY))
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.VUNGLE, "application_id" to "null"), AdNetwork.VUNGLE))
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.MINTEGRAL, "unit_id" to null), AdNetwork.MINTEGRAL))
    }

    @Test
    fun nendNeedsANumericAdSpotId() {
        // Only the trailing letter separates "12a" from the accepted "12".
        assertFalse(AdNetworkSetting.isCheckParams(bundleOf(AdNetwork.NEND, "adspot_id" to "12a"), AdNetwork.NEND))
    }

    @Test
    fun nullBundleIsRefused() {
        // A null bundle gives false rather than an exception.
        assertFalse(AdNetworkSetting.isCheckParams(null, AdNetwork.NEND))
    }
}
