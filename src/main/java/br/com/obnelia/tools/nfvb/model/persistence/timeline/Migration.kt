/*
 * Turns rows from the legacy read-later and notification news tables into NFVBEntity objects for
 * the Room store. migrateNews walks the read-later cursor first and keys each entity by its news
 * id. It then walks the notification cursor, adding read flags and a read date to news it already
 * holds and building new entities for the rest. processNewsItem reads the news columns both
 * cursors share into a bare entity, and the caller sets its type, status and dates. migrateNews
 * closes both cursors itself.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline

import android.database.Cursor

import androidx.annotation.VisibleForTesting

import br.com.obnelia.tools.base.util.UtilsDate
import br.com.obnelia.tools.base.util.constants.BaseConstants
import br.com.obnelia.tools.log.model.extensions.logE
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.BloggerEntity
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType

class Migration() {

    companion object {
        /**
         * Used for the publication, saved and read dates alike, so every legacy date column must
         * carry six fractional-second digits to parse.
         */
        const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS"
    }

    fun migrateNews(readLaterCursor: Cursor?, notificationsCursor: Cursor?): List<NFVBEntity> {
        // Keying by news id means a news in both cursors yields one entity, and insertion order
        // puts read-later items before notification-only items in the returned list.
        val map = LinkedHashMap<Int, NFVBEntity>()

        if (readLaterCursor != null && readLaterCursor.moveToFirst()) {
            // A failing row ends the loop for the rest of this cursor only; entities already in
            // the map are kept and still returned.
            try {
                do {
                    val nfvb = processNewsItem(readLaterCursor)
                    val newsId = readLaterCursor.getInt(readLaterCursor.getColumnIndex("news"))
                    val updateDate = readLaterCursor.getString(readLaterCursor.getColumnIndex("update_date"))

                    nfvb.savedDate = UtilsDate.parseDate(
                        updateDate,
                        BaseConstants.LOCALE_PT_BR,
                        DATE_FORMAT
                    )
                    // A thumbnail picks the photo card; a null thumb_url falls back to the
                    // no-photo card.
                    nfvb.type =
                        if (nfvb.image != null) NFVBCardType.NEWS_FEED.value else NFVBCardType.NEWS_FEED_NO_PHOTO.value
                    nfvb.status = NFVBStatus.READ_LATER_SAVED.value

                    // If the same news id appears twice, the later row replaces the earlier
                    // entity.
                    map[newsId] = nfvb
                } while (readLaterCursor.moveToNext())
            } catch (e: Exception) {
                logE(this, "Erro migrando banco de dados de ler depois", e)
            }

        }
        readLaterCursor?.close()

        if (notificationsCursor != null && notificationsCursor.moveToFirst()) {
            try {
                do {
                    val newsId = notificationsCursor.getInt(notificationsCursor.getColumnIndex("news"))
                    val updateDate = notificationsCursor.getString(notificationsCursor.getColumnIndex("update_date"))
                    val feedUpdateDate = UtilsDate.parseDate(
                        updateDate,
                        BaseConstants.LOCALE_PT_BR,
                        DATE_FORMAT
                    )

                    val statusString = notificationsCursor.getString(notificationsCursor.getColumnIndex("status"))
                    // A null or unrecognised status string becomes NONE, so the news is still
                    // migrated with no status bits.
                    val status = when (statusString) {
                        "READ" -> NFVBStatus.READ.value
                        "REMOVED" -> NFVBStatus.NOTIFICATIONS_REMOVED.value
                        else -> NFVBStatus.NONE.value
                    }

                    // News already saved for later keep their status and only get the read flags added
                    val nfvb = map[newsId]
                    if (nfvb != null) {
                        // OR keeps the READ_LATER_SAVED bits and adds the notification bits, which
                        // is what the bitmask test in NFVBDao.findByStatus checks.
                        nfvb.status = nfvb.status or status
                        // The savedDate from the read-later pass is left as it was; only the read
                        // date comes from the notification row.
                        nfvb.readDate = feedUpdateDate
                    } else {
                        // Notification-only news never gets a savedDate set in this method.
                        val feedNfvb = processNewsItem(notificationsCursor)
                        feedNfvb.type =
                            if (feedNfvb.image != null) NFVBCardType.NEWS_FEED.value else NFVBCardType.NEWS_FEED_NO_PHOTO.value
                        feedNfvb.readDate = feedUpdateDate
                        feedNfvb.status = status

                        map[newsId] = feedNfvb
                    }
                } while (notificationsCursor.moveToNext())
            } catch (e: Exception) {
                logE(this, "Erro migrando banco de dados de notificações", e)
            }

        }
        notificationsCursor?.close()

        return map.values.toList()
    }

    @VisibleForTesting
    fun processNewsItem(cursor: Cursor): NFVBEntity {
        val title = cursor.getString(cursor.getColumnIndex("title"))
        val section = cursor.getString(cursor.getColumnIndex("section"))
        val summary = cursor.getString(cursor.getColumnIndex("header"))
        val publicationDate = cursor.getString(cursor.getColumnIndex("reference_date"))
        val imageUrl = cursor.getString(cursor.getColumnIndex("thumb_url"))
        val offlineReadUrl = cursor.getString(cursor.getColumnIndex("offline_read_url"))
        val category = cursor.getString(cursor.getColumnIndex("category"))
        val webViewUrl = cursor.getString(cursor.getColumnIndex("web_view_url"))
        val shareUrl = cursor.getString(cursor.getColumnIndex("share_url"))

        return NFVBEntity(
            0,
            title,
            null,
            summary,
            imageUrl,
            UtilsDate.parseDate(
                publicationDate,
                BaseConstants.LOCALE_PT_BR,
                DATE_FORMAT
            ),
            category,
            section,
            false,
            webViewUrl,
            null,
            offlineReadUrl,
            shareUrl,
            false,
            false,
            false,
            null,
            BloggerEntity("", "", ""),
            NFVBStatus.NONE.value,
            null
        )
    }

}
