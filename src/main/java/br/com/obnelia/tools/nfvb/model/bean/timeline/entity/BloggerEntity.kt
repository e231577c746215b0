/*
 * Room embeddable for a blog author's name, icon and url, stored under blogger_ column names.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline.entity

import androidx.room.ColumnInfo

data class BloggerEntity(
    @ColumnInfo(name = "blogger_name") var bloggerName: String?,
    @ColumnInfo(name = "blogger_icon") var bloggerIcon: String?,
    @ColumnInfo(name = "blogger_url") var bloggerUrl: String?
)
