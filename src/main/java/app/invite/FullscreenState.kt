/*
 * Full-screen states: idle, empty, or an error that carries its throwable.
 */
package app.invite

sealed class FullscreenState {
    object Idle: FullscreenState()

    data class FullscreenError(val throwable: Throwable) : FullscreenState()

    object Empty : FullscreenState()
}
