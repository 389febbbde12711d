/*
 * Drives AdNetworkWorker_Vungle against the Vungle object. Vungle's init is posted to the main
 * looper and succeeds unless the app id is blank, so each test decides by idling the paused looper
 * when init ends. The tests also read the init state that FileUtil saves for the worker.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdNetworkWorkerVungleTest {
    private val mainLooper = shadowOf(Looper.getMainLooper())

    private fun bundleOf(applicationId: String?, placementId: String?) = Bundle().apply {
        putString("application_id", applicationId)
        putString("placement_reference_id", placementId)
    }

    /**
     * FileUtil builds the key as appId, an underscore, then the network key, so app "app" with key
     * "vungle" gives "app_vungle".
     */
    private fun initState() = AdfurikunSdk.appContext!!.getSharedPreferences(FileUtil.PREF_ADNW_STATE, Context.MODE_PRIVATE)
        .getString("app_vungle", null)

    @Before
    fun setUp() {
        AdfurikunSdk.init(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Vungle is process-wide, so without this an init from an earlier test would still count.
        Vungle.initialized = false
    }

    @After
    fun tearDown() {
        // Otherwise placements added as rewarded would make later tests' plays fire onAdRewarded.
        Vungle.rewardedPlacements.clear()
    }

    private fun preparedWorker(isInterstitial: Boolean, listener: RecordingListener): AdNetworkWorker_Vungle {
        val worker = AdNetworkWorker_Vungle("vungle")
        worker.init("app", bundleOf("vungle-app", "PLACEMENT"), isInterstitial, 30, listener)
        mainLooper.idle()
        worker.preload()
        return worker
    }

    @Test
    fun rewardedPreloadWaitsForInitThenPlays() {
        Vungle.rewardedPlacements += "PLACEMENT"
        val listener = RecordingListener()
        val worker = AdNetworkWorker_Vungle("vungle")
        worker.init("app", bundleOf("vungle-app", "PLACEMENT"), false, 30, listener)
        // Preload comes while Vungle's init is still queued, and the worker has saved INITIALIZING
        // for this app and key.
        worker.preload()
        assertEquals("INITIALIZING", initState())

        mainLooper.idle()
        assertEquals("NOTHING", initState())
        // Init has succeeded and the state is back to NOTHING, yet no event has come. Prepared
        // only arrives once the clock moves on, within 3 seconds here.
        assertTrue(listener.events.isEmpty())

        mainLooper.idleFor(Duration.ofSeconds(3))
        assertTrue(worker.isPrepared)
        worker.play()
        assertEquals(listOf("prepared", "started", "finished", "closed"), listener.events)
        assertFalse(worker.isPrepared)
    }

    @Test
    fun interstitialFinishesAtAdEnd() {
        val listener = RecordingListener()
        preparedWorker(true, listener).play()
        assertEquals(listOf("prepared", "started", "finished", "closed"), listener.events)
    }

    @Test
    fun callbacksForAnotherPlacementChangeNothing() {
        Vungle.rewardedPlacements += "PLACEMENT"
        val listener = RecordingListener()
        val worker = preparedWorker(false, listener)
        // Each callback from here on names a placement other than PLACEMENT and must change
        // nothing. The only events are those of PLACEMENT's own load and play.
        Vungle.loadCallback!!.onAdLoad("OTHER")
        Vungle.loadCallback!!.onError("OTHER", VungleException(VungleException.NOT_INITIALIZED))
        worker.play()
        Vungle.playCallback!!.run {
            onAdStart("OTHER")
            onAdRewarded("OTHER")
            onAdEnd("OTHER")
            onError("OTHER", VungleException(VungleException.AD_NOT_LOADED))
        }
        assertEquals(listOf("prepared", "started", "finished", "closed"), listener.events)
    }

    @Test
    fun missingIdsFailInit() {
        // A null application id or a null placement id ends in initFail at once, before any looper
        // idle.
        listOf(bundleOf(null, "PLACEMENT"), bundleOf("vungle-app", null)).forEach { bundle ->
            val listener = RecordingListener()
            AdNetworkWorker_Vungle("vungle").init("app", bundle, false, 30, listener)
            assertEquals(listOf("initFail"), listener.events)
        }
    }

    @Test
    fun retriesStopAtTheTimeOutWhenInitFails() {
        val listener = RecordingListener()
        val worker = AdNetworkWorker_Vungle("vungle")
        // A blank app id makes every Vungle init fail. With a 9-second load timeout, the worker
        // must stop retrying. After 60 seconds nothing is queued (nextScheduledTaskTime is zero),
        // Vungle is still uninitialized and the listener has heard nothing.
        worker.init("app", bundleOf(" ", "PLACEMENT"), false, 9, listener)
        worker.preload()
        mainLooper.idleFor(Duration.ofSeconds(60))
        assertFalse(Vungle.isInitialized())
        assertEquals(Duration.ZERO, mainLooper.nextScheduledTaskTime)
        assertTrue(listener.events.isEmpty())
    }
}
