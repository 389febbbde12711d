// Stand-in for Nend's SDK (an ad service): the kinds of video ad.
package net.nend.android

enum class NendAdVideoType { NORMAL, PLAYABLE }
