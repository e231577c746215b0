/*
 * Pairs each module constant with its identifier string, exposed through value.
 */
package br.uol.noticias.model.bean.timeline

enum class ModulesEnum(val value: String) {

    FORECAST_CURRENCY("x-module-forecast-and-stocks"),
    LAST_NEWS("x-module-last-news"),
    PAN_MEDALS("x-module-pan-medals")

}
