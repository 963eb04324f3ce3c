package app.onboarding

import com.airbnb.lottie.LottieComposition

/**
 * The onboarding animation with the text shown over each part of it.
 */
data class OnboardingData(
    val composition: LottieComposition,
    val ranges: List<MarkerRange>
)

/**
 * One text of the onboarding animation and where it plays, as fractions 0..1 of the animation.
 */
data class MarkerRange(
    val start: Float,
    val end: Float,
    val text: String
)

/**
 * One text and the names of the Lottie markers that start and end its part of the animation.
 */
data class TextMarker(
    val fromMarker: String,
    val toMarker: String,
    val text: String
)
