// Stand-in for Google's Mobile Ads SDK (an ad service): a request configuration and its builder.
package com.google.android.gms.ads

class RequestConfiguration private constructor(val tagForChildDirectedTreatment: Int, val maxAdContentRating: String) {

    fun toBuilder(): Builder = Builder()
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
        .setMaxAdContentRating(maxAdContentRating)

    class Builder {
        private var tag = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        private var rating = MAX_AD_CONTENT_RATING_UNSPECIFIED

        // Stores any tag here, while Google's builder ignores values other than the three
        // constants below.
        fun setTagForChildDirectedTreatment(tag: Int): Builder = apply { this.tag = tag }

        fun setMaxAdContentRating(rating: String): Builder = apply { this.rating = rating }

        fun build() = RequestConfiguration(tag, rating)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
        const val MAX_AD_CONTENT_RATING_UNSPECIFIED = ""
        const val MAX_AD_CONTENT_RATING_G = "G"
    }
}
