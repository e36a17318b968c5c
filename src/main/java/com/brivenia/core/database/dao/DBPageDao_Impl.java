/*
 * Stores and reads page rows in table_db_page: an insert runs in its own transaction and returns
 * the new row id, one statement clears the whole table, and three readers turn rows back into
 * DBPageEntity objects. Every reader maps the same four columns and turns the `values` text back
 * into a map through DBPageTypeConverter, the reverse of the conversion done on insert. The list
 * reader is wrapped in LiveData that runs the query again when the table is invalidated. The two
 * paged readers return factories whose LimitOffsetDataSource loads one page at a time over a
 * single bound query. The constructor builds the shared insert adapter and delete statement that
 * the write methods reuse.
 */
package com.brivenia.core.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivenia.core.database.converters.dbpageconverter.DBPageTypeConverter;
import com.brivenia.core.database.entitiy.DBPageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class DBPageDao_Impl implements DBPageDao {
  /**
   * Every query and transaction runs against this database, which also supplies the invalidation
   * tracker behind the LiveData reader.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert; it holds the INSERT text and the
   * binding of an entity's fields.
   */
  private final EntityInsertionAdapter<DBPageEntity> __insertionAdapterOfDBPageEntity;

  /**
   * Reusable DELETE statement; each acquire must be paired with a release, as deletePageData does
   * in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePageData;

  public DBPageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBPageEntity = new EntityInsertionAdapter<DBPageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL when the id is 0 and the id itself otherwise, e.g. id 0 gives
        // NULL and id 7 gives 7; with OR ABORT, a constraint clash aborts the statement and the
        // insert throws.
        return "INSERT OR ABORT INTO `table_db_page` (`id`,`pageIdentifier`,`hideLabel`,`values`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBPageEntity value) {
        // Parameter indexes follow the column order in the INSERT: 1 id, 2 pageIdentifier, 3
        // hideLabel, 4 values.
        stmt.bindLong(1, value.getId());
        if (value.getPageIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageIdentifier());
        }
        if (value.getHideLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHideLabel());
        }
        final String _tmp;
        // The map is stored as a single string; a null result from the converter is written as SQL
        // NULL, so bindString is never given null.
        _tmp = DBPageTypeConverter.fromHashMapToString(value.getList());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeletePageData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every page row is removed.
        final String _query = "DELETE FROM table_db_page";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DBPageEntity dbPage) {
    // This is a blocking call and fails fast if this thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row; if the insert throws, setTransactionSuccessful is
      // skipped and endTransaction in finally rolls it back.
      long _result = __insertionAdapterOfDBPageEntity.insertAndReturnId(dbPage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePageData() {
    __db.assertNotSuspendingTransaction();
    // The finally block ends the transaction before returning the statement, so the statement is
    // released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePageData.acquire();
    __db.beginTransaction();
    try {
      // The count of affected rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePageData.release(_stmt);
    }
  }

  @Override
  public LiveData<List<DBPageEntity>> getDBPageData() {
    final String _sql = "SELECT * FROM table_db_page";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData runs the callable again whenever table_db_page is invalidated, e.g. after
    // insert or deletePageData; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"table_db_page"}, false, new Callable<List<DBPageEntity>>() {
      @Override
      public List<DBPageEntity> call() throws Exception {
        // Each run opens a new cursor over the same statement and closes it in finally, so the
        // statement can be reused on every invalidation.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so SELECT * works whatever the column order; a
          // missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPageIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "pageIdentifier");
          final int _cursorIndexOfHideLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "hideLabel");
          final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<DBPageEntity> _result = new ArrayList<DBPageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DBPageEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPageIdentifier;
            if (_cursor.isNull(_cursorIndexOfPageIdentifier)) {
              _tmpPageIdentifier = null;
            } else {
              _tmpPageIdentifier = _cursor.getString(_cursorIndexOfPageIdentifier);
            }
            final String _tmpHideLabel;
            if (_cursor.isNull(_cursorIndexOfHideLabel)) {
              _tmpHideLabel = null;
            } else {
              _tmpHideLabel = _cursor.getString(_cursorIndexOfHideLabel);
            }
            final Map<String, String> _tmpList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfList);
            }
            // A NULL `values` column reaches the converter as null, and the resulting map depends
            // on the converter.
            _tmpList = DBPageTypeConverter.fromStringToHashMap(_tmp);
            _item = new DBPageEntity(_tmpId,_tmpPageIdentifier,_tmpHideLabel,_tmpList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is collected, because the LiveData
        // may run it again at any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public DataSource.Factory<Integer, DBPageEntity> getDBPageListData(final String data) {
    // LIKE matches against the serialized map text, so callers supply their own wildcards, e.g.
    // '%key%' matches any row whose stored string contains key.
    final String _sql = "SELECT * FROM table_db_page WHERE `values` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and LIKE NULL matches no row, so the factory then yields only
    // empty pages.
    if (data == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, data);
    }
    // The statement is bound once here and shared by every data source this factory creates.
    return new DataSource.Factory<Integer, DBPageEntity>() {
      @Override
      public LimitOffsetDataSource<DBPageEntity> create() {
        // The data source wraps the query in LIMIT/OFFSET for each page and invalidates itself
        // when table_db_page changes, so the paged list reloads.
        return new LimitOffsetDataSource<DBPageEntity>(__db, _statement, false, true, new String[]{"table_db_page"}) {
          @Override
          protected List<DBPageEntity> convertRows(Cursor cursor) {
            // convertRows runs for each loaded page, so the column indexes are looked up again on
            // every cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPageIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "pageIdentifier");
            final int _cursorIndexOfHideLabel = CursorUtil.getColumnIndexOrThrow(cursor, "hideLabel");
            final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(cursor, "values");
            final List<DBPageEntity> _result = new ArrayList<DBPageEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DBPageEntity _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final String _tmpPageIdentifier;
              if (cursor.isNull(_cursorIndexOfPageIdentifier)) {
                _tmpPageIdentifier = null;
              } else {
                _tmpPageIdentifier = cursor.getString(_cursorIndexOfPageIdentifier);
              }
              final String _tmpHideLabel;
              if (cursor.isNull(_cursorIndexOfHideLabel)) {
                _tmpHideLabel = null;
              } else {
                _tmpHideLabel = cursor.getString(_cursorIndexOfHideLabel);
              }
              final Map<String, String> _tmpList;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfList)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfList);
              }
              _tmpList = DBPageTypeConverter.fromStringToHashMap(_tmp);
              _item = new DBPageEntity(_tmpId,_tmpPageIdentifier,_tmpHideLabel,_tmpList);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, DBPageEntity> getAllDBPageData() {
    // Ordering by id keeps the LIMIT/OFFSET windows consistent between page loads, so pages
    // neither overlap nor skip rows.
    final String _sql = "SELECT * FROM table_db_page order by id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, DBPageEntity>() {
      @Override
      public LimitOffsetDataSource<DBPageEntity> create() {
        return new LimitOffsetDataSource<DBPageEntity>(__db, _statement, false, true, new String[]{"table_db_page"}) {
          @Override
          protected List<DBPageEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfPageIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "pageIdentifier");
            final int _cursorIndexOfHideLabel = CursorUtil.getColumnIndexOrThrow(cursor, "hideLabel");
            final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(cursor, "values");
            final List<DBPageEntity> _result = new ArrayList<DBPageEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
              final DBPageEntity _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final String _tmpPageIdentifier;
              if (cursor.isNull(_cursorIndexOfPageIdentifier)) {
                _tmpPageIdentifier = null;
              } else {
                _tmpPageIdentifier = cursor.getString(_cursorIndexOfPageIdentifier);
              }
              final String _tmpHideLabel;
              if (cursor.isNull(_cursorIndexOfHideLabel)) {
                _tmpHideLabel = null;
              } else {
                _tmpHideLabel = cursor.getString(_cursorIndexOfHideLabel);
              }
              final Map<String, String> _tmpList;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfList)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfList);
              }
              // Same column mapping as the other two readers; any change to the entity's columns
              // must be made in all three.
              _tmpList = DBPageTypeConverter.fromStringToHashMap(_tmp);
              _item = new DBPageEntity(_tmpId,_tmpPageIdentifier,_tmpHideLabel,_tmpList);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter instances need to be provided, because DBPageTypeConverter is only called
    // through static methods.
    return Collections.emptyList();
  }
}
