/*
 * Chooses the model calculation by type. LINEAR steps from the current y and clamps, so it needs
 * the direction and currentY. ANIMATED only needs the two end positions and may return null for no
 * move. Holds no state itself and forwards enableMovement to the model.
 */
package br.uol.noticias.view.floatablelayout

class FloatableLayoutViewModel(private val floatableModel: FloatableModelContract) {

    fun calculateMovement(
        floatableType: FloatableType,
        floatableDirection: FloatableDirection,
        originalY: Float,
        currentY: Float,
        scrollValue: Int,
        stopMovementAt: Float
    ): Float? =
        when (floatableType) {
            FloatableType.LINEAR -> floatableModel.calculateMovement(
                floatableDirection,
                originalY,
                currentY,
                scrollValue,
                stopMovementAt
            )
            FloatableType.ANIMATED -> floatableModel.calculateAnimatedMovement(originalY, scrollValue, stopMovementAt)
        }

    fun enableMovement(enabled: Boolean) {
        floatableModel.enableMovement(enabled)
    }
}
