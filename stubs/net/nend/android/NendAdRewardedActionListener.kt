// Stand-in for Nend's SDK (an ad service): a rewarded video's events.
package net.nend.android

interface NendAdRewardedActionListener : NendAdVideoActionListener {
    fun onRewarded(nendAdVideo: NendAdVideo, nendAdRewardItem: NendAdRewardItem)
}
