/*
 * Album data that adds the featured image number, which stays 0 unless the JSON sets it.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

class AlbumDataBean : NFVBDataBean() {
    var featuredImage = 0
}
