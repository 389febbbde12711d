package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context

/** Keeps each ad network's init state for the app in the SDK's preferences. */
object FileUtil {
    const val PREF_ADNW_STATE = "adfurikun_adnw_state"

    enum class AdnwState { NOTHING, INITIALIZING }

    fun saveAdnwState(appId: String?, adNetworkKey: String, state: AdnwState) {
        // Key is appId, "_", then key, for example "app_vungle"; a null appId gives "null_vungle".
        // Nothing is written before init sets appContext.
        AdfurikunSdk.appContext?.getSharedPreferences(PREF_ADNW_STATE, Context.MODE_PRIVATE)
            ?.edit()?.putString("${appId}_$adNetworkKey", state.name)?.apply()
    }
}
