/*
 * Room database that owns one table, nfvb_cards, and hands out its DAO. createOpenHelper wires a
 * RoomOpenHelper delegate. On a fresh file the delegate creates the table and the master hash row,
 * and on a destructive migration it drops the table. It forwards create, open and migration events
 * to registered callbacks. On open it compares the live table against an expected column map and
 * reports any mismatch. createInvalidationTracker watches nfvb_cards for changes, clearAllTables
 * empties it and compacts the file, and nfvbDao lazily builds one shared DAO.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NFVBDatabase_Impl extends NFVBDatabase {
  /**
   * Volatile so that the unlocked read in nfvbDao sees a fully built DAO published by another
   * thread.
   */
  public volatile NFVBDao _nFVBDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 1, and the first hash passed after it is the same
    // string that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types and NOT NULL flags here must agree with the map in onValidateSchema,
        // or a freshly created table would fail validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `nfvb_cards` (`type` INTEGER NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT, `header` TEXT, `image` TEXT, `date` INTEGER, `category` TEXT, `section` TEXT, `hot_news` INTEGER, `url` TEXT, `parametrized_url` TEXT, `offline_read_url` TEXT, `share_url` TEXT, `external` INTEGER NOT NULL, `open_native_browser` INTEGER NOT NULL, `amp` INTEGER NOT NULL, `featured_image` INTEGER, `status` INTEGER NOT NULL, `savedDate` INTEGER, `readDate` INTEGER, `id` INTEGER NOT NULL, `blogger_name` TEXT, `blogger_icon` TEXT, `blogger_url` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running creation again overwrites the
        // stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5437ca567fd5a5b27c0eae015e239673')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `nfvb_cards`");
        // mCallbacks is null when no callbacks were registered, hence the guard before telling
        // each one about the destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up before user callbacks
        // run, so the callbacks can already use the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that stale sync triggers cannot fire while tables
        // change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 24 equals the number of columns; each Column gives name, type, NOT NULL
        // flag, and primary key position (1 only for id, 0 otherwise), with no default value.
        final HashMap<String, TableInfo.Column> _columnsNfvbCards = new HashMap<String, TableInfo.Column>(24);
        _columnsNfvbCards.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("header", new TableInfo.Column("header", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("hot_news", new TableInfo.Column("hot_news", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("parametrized_url", new TableInfo.Column("parametrized_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("offline_read_url", new TableInfo.Column("offline_read_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("share_url", new TableInfo.Column("share_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("external", new TableInfo.Column("external", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("open_native_browser", new TableInfo.Column("open_native_browser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("amp", new TableInfo.Column("amp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("featured_image", new TableInfo.Column("featured_image", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("savedDate", new TableInfo.Column("savedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("readDate", new TableInfo.Column("readDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("blogger_name", new TableInfo.Column("blogger_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("blogger_icon", new TableInfo.Column("blogger_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNfvbCards.put("blogger_url", new TableInfo.Column("blogger_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign key and index sets mean an on-disk table that has any index or foreign key
        // also compares unequal.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNfvbCards = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNfvbCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNfvbCards = new TableInfo("nfvb_cards", _columnsNfvbCards, _foreignKeysNfvbCards, _indicesNfvbCards);
        final TableInfo _existingNfvbCards = TableInfo.read(_db, "nfvb_cards");
        // For example, if the stored table lacked blogger_url, TableInfo.read would return 23
        // columns, equals fails, and the result carries both descriptions for diagnosis.
        if (! _infoNfvbCards.equals(_existingNfvbCards)) {
          return new RoomOpenHelper.ValidationResult(false, "nfvb_cards(br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity).\n"
                  + " Expected:\n" + _infoNfvbCards + "\n"
                  + " Found:\n" + _existingNfvbCards);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5437ca567fd5a5b27c0eae015e239673", "2ea4365cf8e0b5be0426a59bda7219d0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only nfvb_cards is observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "nfvb_cards");
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, since the delete, checkpoint and VACUUM all block
    // on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `nfvb_cards`");
      super.setTransactionSuccessful();
    } finally {
      // Placed in finally so that, if the DELETE throws before setTransactionSuccessful, ending
      // the transaction rolls the delete back.
      super.endTransaction();
      // The WAL checkpoint copies pending log pages into the main file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction opened
      // by the caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NFVBDao nfvbDao() {
    // The fast path reads without locking; the second null check inside the lock stops two threads
    // that both saw null from each building a DAO.
    if (_nFVBDao != null) {
      return _nFVBDao;
    } else {
      synchronized(this) {
        if(_nFVBDao == null) {
          _nFVBDao = new NFVBDao_Impl(this);
        }
        return _nFVBDao;
      }
    }
  }
}
