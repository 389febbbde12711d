// Stand-in for Vungle's SDK (an ad service): the events of its init.
package com.vungle.warren

import com.vungle.warren.error.VungleException

interface InitCallback {
    fun onSuccess()
    fun onError(throwable: VungleException?)
    fun onAutoCacheAdAvailable(placementReferenceId: String?)
}
