/*
 * Abstracts the movement math for the view model. calculateAnimatedMovement may return null for no
 * move, while calculateMovement always returns a position.
 */
package br.uol.noticias.view.floatablelayout

interface FloatableModelContract {
    fun calculateAnimatedMovement(originalY: Float, scrollValue: Int, stopMovementAt: Float): Float?
    fun calculateMovement(
        floatableDirection: FloatableDirection, originalY: Float, currentY: Float, scrollValue: Int,
        stopMovementAt: Float
    ): Float

    fun enableMovement(enabled: Boolean)
}
