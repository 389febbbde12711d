// Stand-in for Nend's SDK (an ad service): a video's playing state events.
package net.nend.android

interface NendAdVideoPlayingStateListener {
    fun onStarted(nendAdVideo: NendAdVideo)
    fun onStopped(nendAdVideo: NendAdVideo)
    fun onCompleted(nendAdVideo: NendAdVideo)
}
