package br.uol.noticias.model.bean.modules.city

/**
 * Card types of the city list; value is the adapter's view type.
 */
enum class Type(val value: Int) {
    CITY(0),
    GEO_CITY(1),
    PERMISSION(2)
}
