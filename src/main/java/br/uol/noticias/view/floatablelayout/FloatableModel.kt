/*
 * Turns scroll deltas into target y positions. LINEAR moves by the delta and clamps between
 * originalY and stopMovementAt. ANIMATED snaps to one end and remembers the last scroll direction,
 * so it reports a move only when that direction flips.
 */
package br.uol.noticias.view.floatablelayout

class FloatableModel : FloatableModelContract {

    private var lastDirection: FloatableDirection? = null
    private var enabled: Boolean = true

    /**
     * Example: a first positive scroll sets TOP and returns stopMovementAt, later positive scrolls
     * return null, and a negative one returns originalY. A zero scroll returns the current end
     * again, or null before any direction. Disabled returns null without changing lastDirection.
     * Positive always means stopMovementAt, whatever the layout direction.
     */
    override fun calculateAnimatedMovement(originalY: Float, scrollValue: Int, stopMovementAt: Float): Float? {
        var ret: Float? = null

        if (enabled) {
            if (scrollValue > 0) {
                if (lastDirection == FloatableDirection.TOP) return null
                lastDirection = FloatableDirection.TOP
            }
            if (scrollValue < 0) {
                if (lastDirection == FloatableDirection.BOTTOM) return null
                lastDirection = FloatableDirection.BOTTOM
            }

            when (lastDirection) {
                FloatableDirection.TOP -> ret = stopMovementAt
                FloatableDirection.BOTTOM -> ret = originalY
                null -> Unit
            }
        }

        return ret
    }

    override fun calculateMovement(
        floatableDirection: FloatableDirection,
        originalY: Float, currentY: Float, scrollValue: Int, stopMovementAt: Float
    ): Float {
        return if (floatableDirection == FloatableDirection.TOP) {

            // Disabled movement returns the rest position, snapping the layout back.
            if (!enabled) {
                return originalY
            }

            // Example: originalY=500, stop=400, currentY=480. Scroll 30 gives 450; scroll 100
            // gives 380, clamped to 400; scroll -50 gives 530, clamped to 500.
            val ret = currentY + (-scrollValue)
            when {
                ret > originalY -> originalY
                ret < stopMovementAt -> stopMovementAt
                else -> ret
            }
        } else {

            if (!enabled) {
                return originalY
            }

            // For BOTTOM, a positive scroll moves down, up to stopMovementAt (originalY plus the
            // maximum).
            val ret = currentY + scrollValue
            when {
                ret < originalY -> originalY
                ret > stopMovementAt -> stopMovementAt
                else -> ret
            }
        }
    }

    override fun enableMovement(enabled: Boolean) {
        this.enabled = enabled
    }
}
