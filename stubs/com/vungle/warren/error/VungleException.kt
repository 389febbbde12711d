// Stand-in for Vungle's SDK (an ad service): an error with its code.
package com.vungle.warren.error

class VungleException(val exceptionCode: Int) : Exception("Vungle error $exceptionCode") {
    companion object {
        const val NOT_INITIALIZED = 9
        const val NO_APP_ID = 10
        const val AD_NOT_LOADED = 11
    }
}
