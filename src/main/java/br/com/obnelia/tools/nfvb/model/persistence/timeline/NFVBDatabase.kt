package br.com.obnelia.tools.nfvb.model.persistence.timeline

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity

/**
 * Declares the single Room database file nfvb.db, which holds only NFVBEntity rows at schema
 * version 1.
 */
@Database(entities = [NFVBEntity::class], version = 1, exportSchema = false)
abstract class NFVBDatabase : RoomDatabase() {

    abstract fun nfvbDao(): NFVBDao

    companion object {
        @Volatile
        private var INSTANCE: NFVBDatabase? = null

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context.applicationContext, NFVBDatabase::class.java, "nfvb.db")
                .build()

        /**
         * Double-checked locking builds at most one database. The second null check inside the
         * lock stops a thread that waited from building a second instance.
         */
        fun getInstance(context: Context): NFVBDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
    }

}
