/*
 * Serializable set of link and display options handed whole to a card; fields keep these defaults
 * when the JSON lacks them.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import java.io.Serializable

class ExtraInfo : Serializable {
    var amp = false
    var external = false
    var featuredImage = 0
    var openNativeBrowser = false
    var shareUrl: String? = null
    var offlineReadUrl: String? = null
    var url: String? = null
    var parametrizedUrl: String? = null
}
