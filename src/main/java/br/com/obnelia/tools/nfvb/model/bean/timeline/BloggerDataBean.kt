/*
 * Author details of a blog post, filled through the annotated property setters from the feed-url,
 * icon and name keys.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline

import com.fasterxml.jackson.annotation.JsonSetter

class BloggerDataBean {

    @set:JsonSetter("feed-url")
    var bloggerFeedUrl: String? = null

    @set:JsonSetter("icon")
    var bloggerIcon: String? = null

    @set:JsonSetter("name")
    var bloggerName: String? = null
}
