// Stand-in for Unity Ads' SDK (an ad service): meta data that is set, then committed for the SDK.
package com.unity3d.ads.metadata

import android.content.Context

class MediationMetaData(context: Context) {
    private val values = mutableMapOf<String, Any>()

    fun set(key: String, value: Any) {
        values[key] = value
    }

    fun commit() {
        committed.putAll(values)
    }

    companion object {
        val committed = mutableMapOf<String, Any>()
    }
}
