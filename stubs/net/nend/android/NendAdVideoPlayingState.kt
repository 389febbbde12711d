// Stand-in for Nend's SDK (an ad service): what playingState() returns.
package net.nend.android

class NendAdVideoPlayingState {
    var listener: NendAdVideoPlayingStateListener? = null
        private set

    fun setPlayingStateListener(listener: NendAdVideoPlayingStateListener) {
        this.listener = listener
    }
}
