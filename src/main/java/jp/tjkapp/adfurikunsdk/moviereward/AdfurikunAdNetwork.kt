/*
 * Enumerates the fifteen ad networks; the settings tests loop over every value.
 */
package jp.tjkapp.adfurikunsdk.moviereward

object AdfurikunAdNetwork {
    enum class AdNetwork {
        ADCOLONY, ADMOB, AMOAD, APPLOVIN, FAN, FIVE, FYBER, IRONSOURCE, MAIO, MINTEGRAL, NEND, PANGLE, UNITY_ADS, VUNGLE, ZUCKS
    }
}
