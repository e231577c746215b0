/*
 * Room table of timeline cards. The blogger fields are flattened into extra columns of the same
 * row, and Date fields are stored as epoch milliseconds through Converters.
 */
package br.com.obnelia.tools.nfvb.model.bean.timeline.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date

@Entity(tableName = "nfvb_cards")
@TypeConverters(Converters::class)
data class NFVBEntity(
    var type: Int,
    var title: String,
    var subtitle: String?,
    var header: String?,
    var image: String?,
    var date: Date?,
    var category: String?,
    var section: String?,
    @ColumnInfo(name = "hot_news") var hotNews: Boolean?,
    var url: String?,
    @ColumnInfo(name = "parametrized_url") var parametrizedUrl: String?,
    @ColumnInfo(name = "offline_read_url") var offlineReadUrl: String?,
    @ColumnInfo(name = "share_url") var shareUrl: String?,
    var external: Boolean,
    @ColumnInfo(name = "open_native_browser") var openNativeBrowser: Boolean,
    var amp: Boolean,
    @ColumnInfo(name = "featured_image") var featuredImage: Int?,
    @Embedded var blogger: BloggerEntity = BloggerEntity(null, null, null),
    var status: Int,
    var savedDate: Date? = null,
    var readDate: Date? = null,
    @PrimaryKey val id: Int = url?.hashCode() ?: 0
)
