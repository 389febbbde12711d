// Stand-in for Nend's SDK (an ad service): a video ad's events.
package net.nend.android

interface NendAdVideoActionListener {
    fun onLoaded(nendAdVideo: NendAdVideo)
    fun onFailedToLoad(nendAdVideo: NendAdVideo, errorCode: Int)
    fun onShown(nendAdVideo: NendAdVideo)
    fun onFailedToPlay(nendAdVideo: NendAdVideo)
    fun onInformationClicked(nendAdVideo: NendAdVideo)
    fun onAdClicked(nendAdVideo: NendAdVideo)
    fun onClosed(nendAdVideo: NendAdVideo)
}
