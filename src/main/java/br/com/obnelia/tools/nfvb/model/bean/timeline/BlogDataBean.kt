/*
 * Blog data with an optional author block, which is null when the JSON has no blogger.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

class BlogDataBean : NFVBDataBean() {
    var blogger: BloggerDataBean? = null
}
