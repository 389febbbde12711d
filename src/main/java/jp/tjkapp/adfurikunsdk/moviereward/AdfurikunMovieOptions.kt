package jp.tjkapp.adfurikunsdk.moviereward

/** The app's ad options. Null means "not specified". */
object AdfurikunMovieOptions {
    /**
     * Process-wide; a value stays until it is set again.
     */
    var isChildDirected: Boolean? = null
    var isGoogleFamiliesPolicy: Boolean? = null
    var hasUserConsent: Boolean? = null
    var soundStatus: AdfurikunSdk.Sound? = null
}
