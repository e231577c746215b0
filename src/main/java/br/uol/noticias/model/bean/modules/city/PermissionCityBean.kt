/*
 * Card tagged PERMISSION that carries no data of its own.
 */
package br.uol.noticias.model.bean.modules.city

class PermissionCityBean : CityCard(Type.PERMISSION)
