/*
 * Drives AdNetworkWorker_Nend through init, preload and play against NendAdVideo, whose servedType
 * and loadErrorCode decide what is served, and records the listener's events in order. The tests
 * idle the paused main looper after preload so that any work posted to it runs before they check.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import net.nend.android.NendAdVideo
import net.nend.android.NendAdVideoType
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

@RunWith(RobolectricTestRunner::class)
class AdNetworkWorkerNendTest {
    private val bundle = Bundle().apply {
        putString("api_key", "test-api-key")
        putString("adspot_id", "12345")
    }

    @Before
    fun setUp() {
        // Gives AdfurikunSdk an application context and an Activity before any worker is made.
        AdfurikunSdk.init(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() {
        // NendAdVideo's servedType and loadErrorCode are shared between tests, so each test's
        // changes are undone here.
        NendAdVideo.servedType = NendAdVideoType.NORMAL
        NendAdVideo.loadErrorCode = 0
    }

    private fun preparedWorker(isInterstitial: Boolean, listener: RecordingListener): AdNetworkWorker_Nend {
        val worker = AdNetworkWorker_Nend("nend")
        worker.init("app", bundle, isInterstitial, 30, listener)
        worker.preload()
        shadowOf(Looper.getMainLooper()).idle()
        return worker
    }

    @Test
    fun rewardedVideoPlaysAsTheReadmeShows() {
        AdfurikunMovieOptions.hasUserConsent = true
        assertTrue(AdNetworkSetting.isCheckParams(bundle, AdfurikunAdNetwork.AdNetwork.NEND))

        val worker = AdNetworkWorker_Nend("nend")
        var preparedWhilePlaying = true
        // This listener plays as soon as it hears prepared. When play starts it records
        // isPrepared, which must already be false. The whole run happens within the single idle
        // call below.
        val listener = object : RecordingListener() {
            override fun onPrepareSuccess(adNetworkKey: String) {
                super.onPrepareSuccess(adNetworkKey)
                worker.play()
            }

            override fun onStartPlaying(adNetworkKey: String) {
                super.onStartPlaying(adNetworkKey)
                preparedWhilePlaying = worker.isPrepared
            }
        }
        worker.init("app", bundle, false, 30, listener)
        worker.preload()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("prepared", "started", "finished", "closed"), listener.events)
        assertFalse(preparedWhilePlaying)
        assertFalse(worker.isPrepared)
    }

    @Test
    fun interstitialFinishesOnceForNormalAndPlayableVideos() {
        // Every NendAdVideoType must give exactly one finished and one closed in an interstitial;
        // the type's name labels a failing case.
        NendAdVideoType.values().forEach { type ->
            NendAdVideo.servedType = type
            val listener = RecordingListener()
            val worker = preparedWorker(true, listener)
            assertTrue(worker.isPrepared)
            worker.play()
            assertEquals(type.name, listOf("prepared", "started", "finished", "closed"), listener.events)
        }
    }

    @Test
    fun blankApiKeyFailsInit() {
        val listener = RecordingListener()
        // Bundle(bundle) copies the shared bundle, so only the copy gets the blank key. Init fails
        // at once, with no looper idle needed.
        AdNetworkWorker_Nend("nend").init("app", Bundle(bundle).apply { putString("api_key", " ") }, false, 30, listener)
        assertEquals(listOf("initFail"), listener.events)
    }

    @Test
    fun loadFailureReachesListenerWithTheNetworksCode() {
        // The network's code 204 must reach the listener unchanged, inside an AdNetworkError that
        // carries the worker's key.
        NendAdVideo.loadErrorCode = 204
        val listener = RecordingListener()
        preparedWorker(false, listener)
        assertEquals(listOf("loadFail"), listener.events)
        assertEquals(204, listener.errors.single().errorCode)
        assertEquals("nend", listener.errors.single().adNetworkKey)
    }

    @Test
    fun destroyReleasesTheAd() {
        val listener = RecordingListener()
        val worker = AdNetworkWorker_Nend("nend")
        worker.init("app", bundle, false, 30, listener)
        // The worker is destroyed before the looper runs, so it must report nothing once the
        // queued work does run.
        worker.preload()
        worker.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(listener.events.isEmpty())
        assertFalse(worker.isPrepared)
    }
}
