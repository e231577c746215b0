/*
 * Base type for About screen cards, each carrying the Type that tags it.
 */
package br.uol.noticias.model.bean.about

abstract class AboutCard(val cardType: Type)
