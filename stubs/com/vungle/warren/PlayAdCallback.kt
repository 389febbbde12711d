// Stand-in for Vungle's SDK (an ad service): the events of a play.
package com.vungle.warren

import com.vungle.warren.error.VungleException

interface PlayAdCallback {
    fun onAdStart(placementReferenceId: String?)
    fun onAdEnd(placementReferenceId: String?, completed: Boolean, isCTAClicked: Boolean)
    fun onAdEnd(placementReferenceId: String?)
    fun onAdClick(id: String?)
    fun onAdRewarded(placementReferenceId: String?)
    fun onAdLeftApplication(id: String?)
    fun creativeId(creativeId: String?)
    fun onAdViewed(id: String?)
    fun onError(placementReferenceId: String?, throwable: VungleException?)
}
