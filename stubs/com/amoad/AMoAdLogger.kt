// Stand-in for AMoAd's SDK (an ad service): keeps whether its logging is enabled.
package com.amoad

class AMoAdLogger private constructor() {
    var logging: Boolean? = null

    fun setEnabled(enabled: Boolean) {
        logging = enabled
    }

    companion object {
        private val instance = AMoAdLogger()

        fun getInstance(): AMoAdLogger = instance
    }
}
