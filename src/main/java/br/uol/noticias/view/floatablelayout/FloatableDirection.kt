/*
 * Maps the integer float_direction attribute to a direction: 1 is TOP, 2 is BOTTOM, and any other
 * value throws IllegalStateException.
 */
package br.uol.noticias.view.floatablelayout

enum class FloatableDirection {
    TOP,
    BOTTOM;

    companion object {
        fun fromInt(floatableDirection: Int): FloatableDirection {
            return when (floatableDirection) {
                1 -> TOP
                2 -> BOTTOM
                else -> throw IllegalStateException()
            }
        }
    }
}
