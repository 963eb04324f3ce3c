package pe

import kotlin.Function

/**
 * Combines a_2 and Function for the same R, adding no members.
 */
interface d_2<R> : a_2<R>, Function<R>
