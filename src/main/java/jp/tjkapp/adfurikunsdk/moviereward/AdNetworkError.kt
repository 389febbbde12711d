/*
 * Carries one network's failure: its key, numeric error code and optional message.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class AdNetworkError(val adNetworkKey: String, val errorCode: Int, val errorMessage: String? = null)
