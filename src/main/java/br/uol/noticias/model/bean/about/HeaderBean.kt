/*
 * About card holding a header title, tagged with the HEADER type.
 */
package br.uol.noticias.model.bean.about

class HeaderBean(val title: String): AboutCard(Type.HEADER)
