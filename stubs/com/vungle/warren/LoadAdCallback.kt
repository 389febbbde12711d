// Stand-in for Vungle's SDK (an ad service): the events of a load.
package com.vungle.warren

import com.vungle.warren.error.VungleException

interface LoadAdCallback {
    fun onAdLoad(placementReferenceId: String?)
    fun onError(placementReferenceId: String?, throwable: VungleException?)
}
