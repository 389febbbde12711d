// Stand-in for Nend's SDK (an ad service): the reward of a rewarded video.
package net.nend.android

class NendAdRewardItem(val currencyName: String, val currencyAmount: Int)
