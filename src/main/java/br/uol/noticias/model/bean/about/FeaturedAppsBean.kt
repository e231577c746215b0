/*
 * About card wrapping one featured app entry, tagged with the APP_UOL type.
 */
package br.uol.noticias.model.bean.about

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean

class FeaturedAppsBean(val bean: FeaturedAppBean) : AboutCard(Type.APP_UOL)
