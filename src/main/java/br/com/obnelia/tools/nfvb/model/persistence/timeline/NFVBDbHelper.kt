/*
 * Opens the legacy SQLite file and copies its saved and notified news into the Room store. Because
 * onCreate and onUpgrade are empty, this helper never creates or changes tables. If the legacy
 * file is missing it is created empty, the join queries throw, and the error is only logged.
 * migration reads two join queries, converts them with Migration and passes the result to
 * NFVBRepository.insert.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import androidx.annotation.WorkerThread

import br.com.obnelia.tools.log.model.extensions.logE

class NFVBDbHelper(private val context: Context) : SQLiteOpenHelper(context, "UOLNFVB.db", null, 2) {

    // Copies the read-later and notification news of the legacy database into the Room repository
    @WorkerThread
    suspend fun migration() {
        // Any failure, whether opening, querying, converting or inserting, is caught and logged,
        // and nothing is retried.
        try {
            val database = readableDatabase
            val readLaterCursor = database.rawQuery(
                "select * from read_later_news_item join news on read_later_news_item.news = news.id",
                emptyArray()
            )
            val notificationsCursor = database.rawQuery(
                "select * from notifications_feed_news_item join news on notifications_feed_news_item.news = news.id",
                emptyArray()
            )

            val migration = Migration()
            NFVBRepository.insert(migration.migrateNews(
                readLaterCursor,
                notificationsCursor
            ))

        } catch (e: Exception) {
            logE(this, "Erro recuperando registros do banco de dados", e)
        }
    }

    /**
     * Left empty so that opening the helper never builds a schema; the legacy tables must already
     * exist for migration to find rows.
     */
    override fun onCreate(db: SQLiteDatabase?) {}

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {}

}
