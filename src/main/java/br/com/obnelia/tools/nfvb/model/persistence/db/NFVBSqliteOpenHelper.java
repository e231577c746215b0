/*
 * Builds and migrates the ORMLite-backed SQLite database that stores news and blog items. On a
 * fresh install onCreate has TableUtils create one table per bean class. When a database saved at
 * schema version 1 is opened, onUpgrade first rebuilds the news and blog_post tables with a new
 * column layout through updateColumnUpdateDate. It then adds a status column to both, creates the
 * notification-feed and read-later tables, and copies every old news and blog post id into the
 * matching read-later table. Table creation goes through the ConnectionSource, while the private
 * helpers work on the raw SQLiteDatabase.
 */
package br.com.obnelia.tools.nfvb.model.persistence.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.db.model.persistence.db.UOLSqliteOpenHelper;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.BloggerItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NotificationsFeedBlogItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NotificationsFeedNewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterBlogItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterNewsItemBean;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NFVBSqliteOpenHelper extends UOLSqliteOpenHelper {

    public static final String LOG_TAG = NFVBSqliteOpenHelper.class.getSimpleName();

    public static final String DB_NAME = "UOLNFVB.db";
    /**
     * Raising this number makes the framework call onUpgrade for files saved under a lower
     * version, but onUpgrade only acts when oldVersion is 1, so a later bump needs its own branch
     * there.
     */
    public static final int CURRENT_DB_VERSION = 2;

    public NFVBSqliteOpenHelper() {
        // Uses the application singleton as the context and a null cursor factory, so the helper
        // can be built anywhere without passing a Context in.
        super(UOLApplication.getInstance(), DB_NAME, null, CURRENT_DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // All seven creations share one try, so an SQLException on any table skips the ones
            // after it; the error is only logged and onCreate still returns normally.
            TableUtils.createTable(connectionSource, NewsItemBean.class);
            TableUtils.createTable(connectionSource, BloggerItemBean.class);
            TableUtils.createTable(connectionSource, BlogPostItemBean.class);
            TableUtils.createTable(connectionSource, NotificationsFeedNewsItemBean.class);
            TableUtils.createTable(connectionSource, NotificationsFeedBlogItemBean.class);
            TableUtils.createTable(connectionSource, ReadLaterNewsItemBean.class);
            TableUtils.createTable(connectionSource, ReadLaterBlogItemBean.class);
        } catch (SQLException sqlException) {
            Log.e(LOG_TAG, "Ocorreu um erro ao criar as tabelas de banco de dados.", sqlException);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Any other old version falls through, and the schema is left as it was.
        if (oldVersion == 1) {
            try {
                // Each string is the parenthesized column list that updateColumnUpdateDate uses in
                // CREATE TABLE; the copy there is a plain SELECT *, so the count and order of
                // columns here must match the existing table exactly or the INSERT fails.
                String newsTable = "('share_url' VARCHAR , 'web_view_url' VARCHAR NOT NULL , 'category' VARCHAR , 'id' INTEGER NOT NULL , 'header' VARCHAR , 'offline_read_url' VARCHAR , 'reference_date' VARCHAR NOT NULL , 'section' VARCHAR , 'thumb_url' VARCHAR , 'title' VARCHAR NOT NULL , 'update_date' VARCHAR ,  UNIQUE ('id'), PRIMARY KEY ('id') )";
                String blogPostTable = "('blogger' integer references parent(id) on delete cascade , 'post_url' VARCHAR NOT NULL , 'share_url' VARCHAR , 'category' VARCHAR , 'id' INTEGER NOT NULL , 'header' VARCHAR , 'offline_read_url' VARCHAR , 'reference_date' VARCHAR NOT NULL , 'section' VARCHAR , 'thumb_url' VARCHAR , 'title' VARCHAR NOT NULL , 'update_date' VARCHAR ,  UNIQUE ('id'), PRIMARY KEY ('id') )";
                
                updateColumnUpdateDate(database, newsTable, "news");
                updateColumnUpdateDate(database, blogPostTable, "blog_post");
                
                // The status column is added only after the rebuild, because with it the old table
                // would have one more column than the fixed lists above and the SELECT * copy
                // would not line up.
                database.execSQL("ALTER TABLE news ADD COLUMN status TEXT");
                database.execSQL("ALTER TABLE blog_post ADD COLUMN status TEXT");

                // These tables must exist before migrateOldItemsToNewTable inserts into them
                // below.
                TableUtils.createTable(connectionSource, NotificationsFeedNewsItemBean.class);
                TableUtils.createTable(connectionSource, NotificationsFeedBlogItemBean.class);
                TableUtils.createTable(connectionSource, ReadLaterNewsItemBean.class);
                TableUtils.createTable(connectionSource, ReadLaterBlogItemBean.class);

                // The column name equals the old table name, so for example news id 15 becomes a
                // read_later_news_item row with id 15 and news 15, which turns every existing item
                // into a read-later entry.
                migrateOldItemsToNewTable(database, "blog_post", "read_later_blog_item", "blog_post");
                migrateOldItemsToNewTable(database, "news", "read_later_news_item", "news");
            } catch (SQLException sqlException) {
                Log.e(LOG_TAG, "Ocorreu um erro ao criar as tabelas ao atualizar banco de dados.", sqlException);
            }
        }
    }

    /**
     * Reads every row of the table and collects its id column; an empty table returns an empty
     * list, and the cursor is closed once the loop ends.
     */
    private List<Integer> getOldItemsIds(SQLiteDatabase database, String tableName) {
        String query;
        Cursor cursor;
        query = "select * from " + tableName;
        cursor = database.rawQuery(query, null);

        List<Integer> items = new ArrayList<>();

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int idLocation = cursor.getColumnIndex("id");
                items.add(cursor.getInt(idLocation));
                
                cursor.moveToNext();
            }
        }

        cursor.close();

        return items;
    }

    /**
     * Inserts one row per old id, storing the id both as the row key and as the reference column.
     */
    private void migrateOldItemsToNewTable(SQLiteDatabase database, String oldTable, String newTable, String columnName) {
        List<Integer> oldItemsIds = getOldItemsIds(database, oldTable);

        for (Integer itemId : oldItemsIds) {
            ContentValues cv = new ContentValues();

            cv.put("id", itemId);
            cv.put(columnName, itemId);

            // SQLiteDatabase.insert returns -1 instead of throwing when a row cannot be inserted,
            // so a conflicting id is skipped and the loop goes on.
            database.insert(newTable, null, cv);
        }
    }

    // Recreates the table with the given schema, keeping its rows
    private void updateColumnUpdateDate(SQLiteDatabase database, String tableEntry, String tableName) {
        // The scratch table name is fixed, so calls must run one after another; each call ends by
        // renaming 'temp' away, which frees the name for the next call.
        database.execSQL("CREATE TABLE 'temp' " + tableEntry);
        database.execSQL("INSERT INTO 'temp' SELECT * FROM " + tableName);
        database.execSQL("DROP TABLE " + tableName);
        database.execSQL("ALTER TABLE 'temp' RENAME TO " + tableName);
    }
}
