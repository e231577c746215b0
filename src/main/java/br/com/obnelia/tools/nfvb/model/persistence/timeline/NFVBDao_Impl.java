/*
 * Maps NFVBEntity objects to rows of the nfvb_cards table through Room, and rows back to objects.
 * Writes go through two statement adapters and one shared delete statement, all built once in the
 * constructor; the two adapters bind the same 24 columns in the same order, and every write method
 * runs inside a transaction that rolls back if an exception escapes. Reads take a pooled query,
 * look up column positions by name, then rebuild each row into an NFVBEntity. While rebuilding,
 * the shared Converters instance turns timestamps into Dates, 0/1 integers become booleans, and
 * the three blogger_* columns become one nested BloggerEntity. The finders treat the status
 * argument as a bit mask, while the delete compares status exactly.
 */
package br.com.obnelia.tools.nfvb.model.persistence.timeline;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.BloggerEntity;
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.Converters;
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements NFVBDao over a single RoomDatabase. All writes and reads share the converter and
 * adapter fields, and the column order is fixed by the SQL strings. Any schema change has to be
 * made in the SQL, the bind indices and the cursor lookups together, or values land in the wrong
 * columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NFVBDao_Impl implements NFVBDao {
    // Database every call runs against. It supplies the transactions, the compiled statements and
    // the cursors; no call opens its own connection.
    public final RoomDatabase __db;

    // Reused for both insert overloads, so the INSERT SQL is written once. Its bind method fixes
    // which property goes to which numbered placeholder.
    public final EntityInsertionAdapter<NFVBEntity> __insertionAdapterOfNFVBEntity;

    // One converter shared by both bind methods and all four readers, so Dates are written and
    // read back on the same timestamp scale.
    public final Converters __converters = new Converters();

    // Backs both update overloads. Its bind method fills the same 24 SET placeholders as the
    // insert, plus a 25th for the WHERE id.
    public final EntityDeletionOrUpdateAdapter<NFVBEntity> __updateAdapterOfNFVBEntity;

    // Shared compiled DELETE used by deleteExpired. Each use must be paired with release, or later
    // callers cannot reuse it.
    public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

    // Builds the two adapters and the delete statement up front. Only the SQL text and the binding
    // rules are defined here; no SQL runs until a DAO method is called.
    public NFVBDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Anonymous adapter: createQuery supplies the INSERT text and bind copies one entity into
        // the placeholders, one entity per execution.
        this.__insertionAdapterOfNFVBEntity = new EntityInsertionAdapter<NFVBEntity>(__db) {
            @Override
            public String createQuery() {
                // OR FAIL makes a constraint violation, such as an id that already exists under a
                // unique or primary-key rule, throw instead of replacing the row. The caller's
                // transaction then rolls back.
                return "INSERT OR FAIL INTO `nfvb_cards` (`type`,`title`,`subtitle`,`header`,`image`,`date`,`category`,`section`,`hot_news`,`url`,`parametrized_url`,`offline_read_url`,`share_url`,`external`,`open_native_browser`,`amp`,`featured_image`,`status`,`savedDate`,`readDate`,`id`,`blogger_name`,`blogger_icon`,`blogger_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column list above: 1 is type and 24 is blogger_url.
            // Reordering either side without the other silently shifts data between columns.
            @Override
            public void bind(SupportSQLiteStatement stmt, NFVBEntity value) {
                // type is a primitive int, so it is always bound and never written as NULL.
                stmt.bindLong(1, value.getType());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubtitle());
                }
                if (value.getHeader() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeader());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                // Dates are stored as whatever Long dateToTimestamp returns; a null result writes
                // SQL NULL into the date column.
                final Long _tmp;
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategory());
                }
                if (value.getSection() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSection());
                }
                // hotNews is a nullable Boolean with three states: null writes NULL, true writes 1
                // and false writes 0. findAll and the finders later read NULL back as null rather
                // than false.
                final Integer _tmp_1;
                if (value.getHotNews() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getHotNews() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUrl());
                }
                if (value.getParametrizedUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getParametrizedUrl());
                }
                if (value.getOfflineReadUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOfflineReadUrl());
                }
                if (value.getShareUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getShareUrl());
                }
                // external, openNativeBrowser and amp are primitive booleans and are always
                // written as 1 or 0. They therefore never hold NULL after an insert from this
                // adapter.
                final int _tmp_2;
                _tmp_2 = value.getExternal() ? 1 : 0;
                stmt.bindLong(14, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.getOpenNativeBrowser() ? 1 : 0;
                stmt.bindLong(15, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getAmp() ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                // featuredImage is a nullable Integer, so it is only bound as a number when
                // present.
                if (value.getFeaturedImage() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getFeaturedImage());
                }
                // status is stored as a plain int. The finders test it bit by bit and
                // deleteExpired tests it by equality.
                stmt.bindLong(18, value.getStatus());
                final Long _tmp_5;
                _tmp_5 = __converters.dateToTimestamp(value.getSavedDate());
                if (_tmp_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, _tmp_5);
                }
                final Long _tmp_6;
                _tmp_6 = __converters.dateToTimestamp(value.getReadDate());
                if (_tmp_6 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_6);
                }
                // id is bound like any other column, so whatever value the entity carries is
                // inserted. A duplicate id fails the statement if the table constrains id, which
                // follows from OR FAIL.
                stmt.bindLong(21, value.getId());
                // The blogger object is flattened into three columns, not stored in a table of its
                // own.
                final BloggerEntity _tmpBlogger = value.getBlogger();
                if (_tmpBlogger != null) {
                    if (_tmpBlogger.getBloggerName() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _tmpBlogger.getBloggerName());
                    }
                    if (_tmpBlogger.getBloggerIcon() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpBlogger.getBloggerIcon());
                    }
                    if (_tmpBlogger.getBloggerUrl() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, _tmpBlogger.getBloggerUrl());
                    }
                } else {
                    // A missing blogger writes NULL to all three columns. Reading code treats a
                    // row whose three blogger columns are all NULL as having no blogger.
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
            }
        };
        // Update adapter: handle and handleMultiple execute its statement once per entity and
        // match rows by id.
        this.__updateAdapterOfNFVBEntity = new EntityDeletionOrUpdateAdapter<NFVBEntity>(__db) {
            @Override
            public String createQuery() {
                // Every column is overwritten, including id, and the row is found through the
                // trailing WHERE id = ?. OR FAIL aborts on a constraint violation; an entity whose
                // id has no row changes nothing and raises no error.
                return "UPDATE OR FAIL `nfvb_cards` SET `type` = ?,`title` = ?,`subtitle` = ?,`header` = ?,`image` = ?,`date` = ?,`category` = ?,`section` = ?,`hot_news` = ?,`url` = ?,`parametrized_url` = ?,`offline_read_url` = ?,`share_url` = ?,`external` = ?,`open_native_browser` = ?,`amp` = ?,`featured_image` = ?,`status` = ?,`savedDate` = ?,`readDate` = ?,`id` = ?,`blogger_name` = ?,`blogger_icon` = ?,`blogger_url` = ? WHERE `id` = ?";
            }

            // Same 1–24 mapping as the insert bind. Any change made there must be mirrored here.
            @Override
            public void bind(SupportSQLiteStatement stmt, NFVBEntity value) {
                stmt.bindLong(1, value.getType());
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getSubtitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSubtitle());
                }
                if (value.getHeader() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getHeader());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                final Long _tmp;
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getCategory());
                }
                if (value.getSection() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSection());
                }
                // Same tri-state mapping for hotNews as on insert, so an update can set the flag
                // back to NULL.
                final Integer _tmp_1;
                if (value.getHotNews() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = value.getHotNews() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_1);
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getUrl());
                }
                if (value.getParametrizedUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getParametrizedUrl());
                }
                if (value.getOfflineReadUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getOfflineReadUrl());
                }
                if (value.getShareUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getShareUrl());
                }
                final int _tmp_2;
                _tmp_2 = value.getExternal() ? 1 : 0;
                stmt.bindLong(14, _tmp_2);
                final int _tmp_3;
                _tmp_3 = value.getOpenNativeBrowser() ? 1 : 0;
                stmt.bindLong(15, _tmp_3);
                final int _tmp_4;
                _tmp_4 = value.getAmp() ? 1 : 0;
                stmt.bindLong(16, _tmp_4);
                if (value.getFeaturedImage() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getFeaturedImage());
                }
                stmt.bindLong(18, value.getStatus());
                final Long _tmp_5;
                _tmp_5 = __converters.dateToTimestamp(value.getSavedDate());
                if (_tmp_5 == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, _tmp_5);
                }
                final Long _tmp_6;
                _tmp_6 = __converters.dateToTimestamp(value.getReadDate());
                if (_tmp_6 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, _tmp_6);
                }
                // Placeholder 21 sets id to the entity's own id, the same value used in the WHERE
                // clause, so the key never changes through this path.
                stmt.bindLong(21, value.getId());
                final BloggerEntity _tmpBlogger = value.getBlogger();
                if (_tmpBlogger != null) {
                    if (_tmpBlogger.getBloggerName() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _tmpBlogger.getBloggerName());
                    }
                    if (_tmpBlogger.getBloggerIcon() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpBlogger.getBloggerIcon());
                    }
                    if (_tmpBlogger.getBloggerUrl() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, _tmpBlogger.getBloggerUrl());
                    }
                } else {
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                }
                // Placeholder 25 is the WHERE id. For example, an entity with id 42 binds 42 at
                // both 21 and 25 and rewrites only the row whose id is 42.
                stmt.bindLong(25, value.getId());
            }
        };
        // Holds one compiled DELETE. acquire hands out the cached statement, so concurrent callers
        // take turns on it.
        this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // status uses exact equality here, unlike the bit-mask test in the finders.
                // readDate < ? never matches a NULL readDate, because a comparison with NULL is
                // not true in SQL.
                final String _query = "DELETE FROM nfvb_cards where status == ? and readDate < ?";
                return _query;
            }
        };
    }

    // Inserts one entity in its own transaction. A thrown insert error skips
    // setTransactionSuccessful, so endTransaction rolls back.
    @Override
    public void insert(final NFVBEntity t) {
        // Throws if called from a context that a suspending Room transaction owns, where a
        // blocking call like this one is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfNFVBEntity.insert(t);
            // Marks the transaction for commit. It is reached only if insert returned normally.
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing or rolling back, even when insert throws.
            __db.endTransaction();
        }
    }

    // Updates one entity by id inside a transaction. The count of changed rows that handle returns
    // is discarded.
    @Override
    public void update(final NFVBEntity t) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE with the bindings from the update adapter; it touches at most the
            // rows sharing the entity's id.
            __updateAdapterOfNFVBEntity.handle(t);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removes rows whose status equals the given value and whose readDate timestamp is older than
    // readDate. readDate must be on the same scale as the Longs the converter stores.
    @Override
    public void deleteExpired(final long readDate, final int status) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement. It is returned in the finally block below so
        // later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
        int _argIndex = 1;
        // Placeholder 1 is status and placeholder 2 is readDate, matching the order in the SQL,
        // even though the parameters arrive in the opposite order.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, readDate);
        // The transaction starts after binding, so a failure while binding leaves nothing to roll
        // back.
        __db.beginTransaction();
        try {
            // Executes the DELETE; the number of deleted rows is not returned to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releases the statement after the transaction ends so the borrowed statement is
            // handed back on every path, including failure.
            __preparedStmtOfDeleteExpired.release(_stmt);
        }
    }

    // Inserts a whole list in one transaction. If any element fails, for example on a duplicate
    // id, none of the list is kept.
    @Override
    public void insert(final List<NFVBEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts each list element in turn through the one INSERT statement cached in the
            // adapter. An empty list inserts nothing and still commits.
            __insertionAdapterOfNFVBEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Updates each list element by its own id in a single transaction, so either all updates
    // commit or none do.
    @Override
    public void update(final List<NFVBEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE once per entity. Entities without a matching row are skipped without
            // error.
            __updateAdapterOfNFVBEntity.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns every row as an NFVBEntity. An empty table gives an empty list, never null.
    @Override
    public List<NFVBEntity> findAll() {
        // There is no ORDER BY, so the row order is whatever SQLite returns and callers should not
        // rely on it.
        final String _sql = "SELECT * From nfvb_cards";
        // Takes a pooled query with zero arguments; it is handed back by release in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the database without copying the cursor and without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Positions are resolved by column name once, before the loop. A missing column throws
            // here rather than reading a wrong value later.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
            final int _cursorIndexOfHotNews = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_news");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfParametrizedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parametrized_url");
            final int _cursorIndexOfOfflineReadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_read_url");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfOpenNativeBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "open_native_browser");
            final int _cursorIndexOfAmp = CursorUtil.getColumnIndexOrThrow(_cursor, "amp");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "savedDate");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBloggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_name");
            final int _cursorIndexOfBloggerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_icon");
            final int _cursorIndexOfBloggerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_url");
            // Sizes the list to the row count so adding items does not reallocate.
            final List<NFVBEntity> _result = new ArrayList<NFVBEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once and ends
            // cleanly on an empty cursor.
            while (_cursor.moveToNext()) {
                final NFVBEntity _item;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                final String _tmpHeader;
                _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                // NULL is checked first because getLong would return 0 for NULL, which the
                // converter would treat as a real timestamp.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = __converters.fromTimestamp(_tmp);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                // Reverses the insert mapping: NULL becomes null, 0 becomes false and any other
                // integer becomes true. For example, a stored 2 reads back as true.
                final Boolean _tmpHotNews;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHotNews)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHotNews);
                }
                if (_tmp_1 == null) {
                    _tmpHotNews = null;
                } else {
                    _tmpHotNews = _tmp_1 != 0;
                }
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpParametrizedUrl;
                _tmpParametrizedUrl = _cursor.getString(_cursorIndexOfParametrizedUrl);
                final String _tmpOfflineReadUrl;
                _tmpOfflineReadUrl = _cursor.getString(_cursorIndexOfOfflineReadUrl);
                final String _tmpShareUrl;
                _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                // These three flags read NULL as 0 through getInt, so they come back false and
                // never null.
                final boolean _tmpExternal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExternal);
                _tmpExternal = _tmp_2 != 0;
                final boolean _tmpOpenNativeBrowser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpenNativeBrowser);
                _tmpOpenNativeBrowser = _tmp_3 != 0;
                final boolean _tmpAmp;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAmp);
                _tmpAmp = _tmp_4 != 0;
                // featuredImage keeps NULL as null for the same reason as the dates, instead of
                // turning it into 0.
                final Integer _tmpFeaturedImage;
                if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
                    _tmpFeaturedImage = null;
                } else {
                    _tmpFeaturedImage = _cursor.getInt(_cursorIndexOfFeaturedImage);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSavedDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfSavedDate);
                }
                final Date _tmpSavedDate;
                _tmpSavedDate = __converters.fromTimestamp(_tmp_5);
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfReadDate);
                }
                final Date _tmpReadDate;
                _tmpReadDate = __converters.fromTimestamp(_tmp_6);
                final int _tmpId;
                // id is read as an int, matching the int it was bound from.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final BloggerEntity _tmpBlogger;
                // A BloggerEntity is created when at least one of the three blogger columns is
                // non-NULL. A blogger written with all three fields null therefore comes back as a
                // null blogger.
                if (!(_cursor.isNull(_cursorIndexOfBloggerName) && _cursor.isNull(_cursorIndexOfBloggerIcon) && _cursor.isNull(_cursorIndexOfBloggerUrl))) {
                    _tmpBlogger = new BloggerEntity(_cursor.getString(_cursorIndexOfBloggerName), _cursor.getString(_cursorIndexOfBloggerIcon), _cursor.getString(_cursorIndexOfBloggerUrl));
                } else {
                    _tmpBlogger = null;
                }
                // The constructor takes blogger before status, savedDate, readDate and id, which
                // differs from the column order. Arguments must follow the constructor, not the
                // SQL.
                _item = new NFVBEntity(_tmpType,_tmpTitle,_tmpSubtitle,_tmpHeader,_tmpImage,_tmpDate,_tmpCategory,_tmpSection,_tmpHotNews,_tmpUrl,_tmpParametrizedUrl,_tmpOfflineReadUrl,_tmpShareUrl,_tmpExternal,_tmpOpenNativeBrowser,_tmpAmp,_tmpFeaturedImage,_tmpBlogger,_tmpStatus,_tmpSavedDate,_tmpReadDate,_tmpId);
                _result.add(_item);
            }
            // The list is returned before the finally block runs, so the cursor and query are
            // closed after the list is fully built.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query on every path stops repeated calls
            // from leaking cursors or pool slots.
            _cursor.close();
            _statement.release();
        }
    }

    // Looks up one row by id and returns null when no row matches.
    @Override
    public NFVBEntity findById(final int id) {
        // The single placeholder is the id. The query has no LIMIT, so uniqueness of id is left to
        // the table.
        final String _sql = "SELECT * From nfvb_cards where id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binds id to placeholder 1 of the pooled one-argument query.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
            final int _cursorIndexOfHotNews = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_news");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfParametrizedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parametrized_url");
            final int _cursorIndexOfOfflineReadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_read_url");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfOpenNativeBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "open_native_browser");
            final int _cursorIndexOfAmp = CursorUtil.getColumnIndexOrThrow(_cursor, "amp");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "savedDate");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBloggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_name");
            final int _cursorIndexOfBloggerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_icon");
            final int _cursorIndexOfBloggerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_url");
            final NFVBEntity _result;
            // Reads only the first row; if several rows shared an id, the rest would be ignored.
            if(_cursor.moveToFirst()) {
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                final String _tmpHeader;
                _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = __converters.fromTimestamp(_tmp);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                final Boolean _tmpHotNews;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHotNews)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHotNews);
                }
                if (_tmp_1 == null) {
                    _tmpHotNews = null;
                } else {
                    _tmpHotNews = _tmp_1 != 0;
                }
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpParametrizedUrl;
                _tmpParametrizedUrl = _cursor.getString(_cursorIndexOfParametrizedUrl);
                final String _tmpOfflineReadUrl;
                _tmpOfflineReadUrl = _cursor.getString(_cursorIndexOfOfflineReadUrl);
                final String _tmpShareUrl;
                _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                final boolean _tmpExternal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExternal);
                _tmpExternal = _tmp_2 != 0;
                final boolean _tmpOpenNativeBrowser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpenNativeBrowser);
                _tmpOpenNativeBrowser = _tmp_3 != 0;
                final boolean _tmpAmp;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAmp);
                _tmpAmp = _tmp_4 != 0;
                final Integer _tmpFeaturedImage;
                if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
                    _tmpFeaturedImage = null;
                } else {
                    _tmpFeaturedImage = _cursor.getInt(_cursorIndexOfFeaturedImage);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSavedDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfSavedDate);
                }
                final Date _tmpSavedDate;
                _tmpSavedDate = __converters.fromTimestamp(_tmp_5);
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfReadDate);
                }
                final Date _tmpReadDate;
                _tmpReadDate = __converters.fromTimestamp(_tmp_6);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final BloggerEntity _tmpBlogger;
                if (!(_cursor.isNull(_cursorIndexOfBloggerName) && _cursor.isNull(_cursorIndexOfBloggerIcon) && _cursor.isNull(_cursorIndexOfBloggerUrl))) {
                    _tmpBlogger = new BloggerEntity(_cursor.getString(_cursorIndexOfBloggerName), _cursor.getString(_cursorIndexOfBloggerIcon), _cursor.getString(_cursorIndexOfBloggerUrl));
                } else {
                    _tmpBlogger = null;
                }
                _result = new NFVBEntity(_tmpType,_tmpTitle,_tmpSubtitle,_tmpHeader,_tmpImage,_tmpDate,_tmpCategory,_tmpSection,_tmpHotNews,_tmpUrl,_tmpParametrizedUrl,_tmpOfflineReadUrl,_tmpShareUrl,_tmpExternal,_tmpOpenNativeBrowser,_tmpAmp,_tmpFeaturedImage,_tmpBlogger,_tmpStatus,_tmpSavedDate,_tmpReadDate,_tmpId);
            } else {
                // No matching row gives null, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the rows whose status contains every bit set in status, newest savedDate first. For
    // example, with status 3 a row holding 7 matches (7 & 3 = 3) and a row holding 1 does not (1 &
    // 3 = 1).
    @Override
    public List<NFVBEntity> findByStatus(final int status) {
        // With status 0 the test is 0 == 0 for every row, so all rows are returned. In SQLite NULL
        // sorts lowest, so under DESC rows with a NULL savedDate come last.
        final String _sql = "SELECT * From nfvb_cards where (status & ?) == ? order by savedDate desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // The same status value fills both placeholders: the mask and the value it must equal.
        _statement.bindLong(_argIndex, status);
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
            final int _cursorIndexOfHotNews = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_news");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfParametrizedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parametrized_url");
            final int _cursorIndexOfOfflineReadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_read_url");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfOpenNativeBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "open_native_browser");
            final int _cursorIndexOfAmp = CursorUtil.getColumnIndexOrThrow(_cursor, "amp");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "savedDate");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBloggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_name");
            final int _cursorIndexOfBloggerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_icon");
            final int _cursorIndexOfBloggerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_url");
            // Rows arrive already sorted by the SQL, and the loop keeps that order in the list.
            final List<NFVBEntity> _result = new ArrayList<NFVBEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NFVBEntity _item;
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                final String _tmpHeader;
                _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = __converters.fromTimestamp(_tmp);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                final Boolean _tmpHotNews;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHotNews)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHotNews);
                }
                if (_tmp_1 == null) {
                    _tmpHotNews = null;
                } else {
                    _tmpHotNews = _tmp_1 != 0;
                }
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpParametrizedUrl;
                _tmpParametrizedUrl = _cursor.getString(_cursorIndexOfParametrizedUrl);
                final String _tmpOfflineReadUrl;
                _tmpOfflineReadUrl = _cursor.getString(_cursorIndexOfOfflineReadUrl);
                final String _tmpShareUrl;
                _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                final boolean _tmpExternal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExternal);
                _tmpExternal = _tmp_2 != 0;
                final boolean _tmpOpenNativeBrowser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpenNativeBrowser);
                _tmpOpenNativeBrowser = _tmp_3 != 0;
                final boolean _tmpAmp;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAmp);
                _tmpAmp = _tmp_4 != 0;
                final Integer _tmpFeaturedImage;
                if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
                    _tmpFeaturedImage = null;
                } else {
                    _tmpFeaturedImage = _cursor.getInt(_cursorIndexOfFeaturedImage);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSavedDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfSavedDate);
                }
                final Date _tmpSavedDate;
                _tmpSavedDate = __converters.fromTimestamp(_tmp_5);
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfReadDate);
                }
                final Date _tmpReadDate;
                _tmpReadDate = __converters.fromTimestamp(_tmp_6);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final BloggerEntity _tmpBlogger;
                // Same all-NULL rule as findAll decides whether a blogger object is built.
                if (!(_cursor.isNull(_cursorIndexOfBloggerName) && _cursor.isNull(_cursorIndexOfBloggerIcon) && _cursor.isNull(_cursorIndexOfBloggerUrl))) {
                    _tmpBlogger = new BloggerEntity(_cursor.getString(_cursorIndexOfBloggerName), _cursor.getString(_cursorIndexOfBloggerIcon), _cursor.getString(_cursorIndexOfBloggerUrl));
                } else {
                    _tmpBlogger = null;
                }
                _item = new NFVBEntity(_tmpType,_tmpTitle,_tmpSubtitle,_tmpHeader,_tmpImage,_tmpDate,_tmpCategory,_tmpSection,_tmpHotNews,_tmpUrl,_tmpParametrizedUrl,_tmpOfflineReadUrl,_tmpShareUrl,_tmpExternal,_tmpOpenNativeBrowser,_tmpAmp,_tmpFeaturedImage,_tmpBlogger,_tmpStatus,_tmpSavedDate,_tmpReadDate,_tmpId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the row with this id only if its status contains every bit of status, otherwise
    // null. For example, id 5 with status 2 and a stored status of 6 matches, since 6 & 2 = 2.
    @Override
    public NFVBEntity findByStatusAndId(final int id, final int status) {
        // Placeholders are mask, expected value, then id, which is not the parameter order of the
        // method.
        final String _sql = "SELECT * From nfvb_cards where (status & ?) == ? and id == ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // status is bound first, at positions 1 and 2, so the bit test reads it twice.
        _statement.bindLong(_argIndex, status);
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        _argIndex = 3;
        // id goes last, into placeholder 3.
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
            final int _cursorIndexOfHeader = CursorUtil.getColumnIndexOrThrow(_cursor, "header");
            final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
            final int _cursorIndexOfHotNews = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_news");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfParametrizedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "parametrized_url");
            final int _cursorIndexOfOfflineReadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_read_url");
            final int _cursorIndexOfShareUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "share_url");
            final int _cursorIndexOfExternal = CursorUtil.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfOpenNativeBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "open_native_browser");
            final int _cursorIndexOfAmp = CursorUtil.getColumnIndexOrThrow(_cursor, "amp");
            final int _cursorIndexOfFeaturedImage = CursorUtil.getColumnIndexOrThrow(_cursor, "featured_image");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "savedDate");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBloggerName = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_name");
            final int _cursorIndexOfBloggerIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_icon");
            final int _cursorIndexOfBloggerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "blogger_url");
            final NFVBEntity _result;
            // Only the first matching row is turned into an entity.
            if(_cursor.moveToFirst()) {
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTitle;
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                final String _tmpSubtitle;
                _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                final String _tmpHeader;
                _tmpHeader = _cursor.getString(_cursorIndexOfHeader);
                final String _tmpImage;
                _tmpImage = _cursor.getString(_cursorIndexOfImage);
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfDate);
                }
                final Date _tmpDate;
                _tmpDate = __converters.fromTimestamp(_tmp);
                final String _tmpCategory;
                _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                final String _tmpSection;
                _tmpSection = _cursor.getString(_cursorIndexOfSection);
                final Boolean _tmpHotNews;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfHotNews)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfHotNews);
                }
                if (_tmp_1 == null) {
                    _tmpHotNews = null;
                } else {
                    _tmpHotNews = _tmp_1 != 0;
                }
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final String _tmpParametrizedUrl;
                _tmpParametrizedUrl = _cursor.getString(_cursorIndexOfParametrizedUrl);
                final String _tmpOfflineReadUrl;
                _tmpOfflineReadUrl = _cursor.getString(_cursorIndexOfOfflineReadUrl);
                final String _tmpShareUrl;
                _tmpShareUrl = _cursor.getString(_cursorIndexOfShareUrl);
                final boolean _tmpExternal;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfExternal);
                _tmpExternal = _tmp_2 != 0;
                final boolean _tmpOpenNativeBrowser;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfOpenNativeBrowser);
                _tmpOpenNativeBrowser = _tmp_3 != 0;
                final boolean _tmpAmp;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfAmp);
                _tmpAmp = _tmp_4 != 0;
                final Integer _tmpFeaturedImage;
                if (_cursor.isNull(_cursorIndexOfFeaturedImage)) {
                    _tmpFeaturedImage = null;
                } else {
                    _tmpFeaturedImage = _cursor.getInt(_cursorIndexOfFeaturedImage);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSavedDate)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfSavedDate);
                }
                final Date _tmpSavedDate;
                _tmpSavedDate = __converters.fromTimestamp(_tmp_5);
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfReadDate)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfReadDate);
                }
                final Date _tmpReadDate;
                _tmpReadDate = __converters.fromTimestamp(_tmp_6);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final BloggerEntity _tmpBlogger;
                if (!(_cursor.isNull(_cursorIndexOfBloggerName) && _cursor.isNull(_cursorIndexOfBloggerIcon) && _cursor.isNull(_cursorIndexOfBloggerUrl))) {
                    _tmpBlogger = new BloggerEntity(_cursor.getString(_cursorIndexOfBloggerName), _cursor.getString(_cursorIndexOfBloggerIcon), _cursor.getString(_cursorIndexOfBloggerUrl));
                } else {
                    _tmpBlogger = null;
                }
                _result = new NFVBEntity(_tmpType,_tmpTitle,_tmpSubtitle,_tmpHeader,_tmpImage,_tmpDate,_tmpCategory,_tmpSection,_tmpHotNews,_tmpUrl,_tmpParametrizedUrl,_tmpOfflineReadUrl,_tmpShareUrl,_tmpExternal,_tmpOpenNativeBrowser,_tmpAmp,_tmpFeaturedImage,_tmpBlogger,_tmpStatus,_tmpSavedDate,_tmpReadDate,_tmpId);
            } else {
                // null covers both a missing id and an id whose status lacks any of the requested
                // bits; callers cannot tell these apart.
                _result = null;
            }
            // The result is returned before the finally block closes the cursor, which is safe
            // because every value has already been copied out.
            return _result;
        } finally {
            // The cursor and pooled query are released on every exit path, including a throw from
            // a column lookup.
            _cursor.close();
            _statement.release();
        }
    }
}
