/*
 * About card holding a version string, tagged with the VERSION type.
 */
package br.uol.noticias.model.bean.about

class VersionBean(val version: String) : AboutCard(Type.VERSION)
