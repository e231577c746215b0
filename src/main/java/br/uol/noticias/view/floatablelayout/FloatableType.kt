/*
 * Maps the integer float_type attribute: 1 is LINEAR, 2 is ANIMATED, and any other value throws
 * IllegalStateException.
 */
package br.uol.noticias.view.floatablelayout

enum class FloatableType {
    LINEAR,
    ANIMATED;

    companion object {
        fun fromInt(floatableType: Int): FloatableType {
            return when (floatableType) {
                1 -> LINEAR
                2 -> ANIMATED
                else -> throw IllegalStateException()
            }
        }
    }
}
