/*
 * Implements every listener callback by appending a short name to events. Only the load and play
 * failures also store their AdNetworkError, so errors lines up in order with the loadFail and
 * playFail entries. Subclasses that act in a callback call super so that the event is still
 * recorded.
 */
package jp.tjkapp.adfurikunsdk.moviereward

/** Records each event that a worker hands on, by name, and the errors that come with them. */
internal open class RecordingListener : AdNetworkWorkerListener {
    val events = mutableListOf<String>()
    val errors = mutableListOf<AdNetworkError>()

    override fun onInitFail(adNetworkKey: String, message: String) {
        events += "initFail"
    }

    override fun onPrepareSuccess(adNetworkKey: String) {
        events += "prepared"
    }

    override fun onLoadFail(error: AdNetworkError) {
        events += "loadFail"
        errors += error
    }

    override fun onStartPlaying(adNetworkKey: String) {
        events += "started"
    }

    override fun onFinishPlaying(adNetworkKey: String) {
        events += "finished"
    }

    override fun onFailedPlaying(error: AdNetworkError) {
        events += "playFail"
        errors += error
    }

    override fun onAdClose(adNetworkKey: String) {
        events += "closed"
    }
}
