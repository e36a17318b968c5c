/*
 * Implements CoreDatabase. createOpenHelper builds the SQLite helper, whose delegate creates,
 * drops, opens and validates table_db_page. createInvalidationTracker watches that table so that
 * observing queries rerun after writes. dbPageDao hands out one lazily built DBPageDao_Impl, which
 * works through the database that onOpen stores.
 */
package com.brivenia.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivenia.core.database.dao.DBPageDao;
import com.brivenia.core.database.dao.DBPageDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Room database implementation for table_db_page, written as room-compiler 2.3.0 would generate
 * it (room-compiler does not run in this build: DBPageDao_Impl is committed).
 */
public final class CoreDatabase_Impl extends CoreDatabase {
  /**
   * Volatile so that a DAO written inside the lock in dbPageDao is fully visible to threads that
   * read it without the lock.
   */
  private volatile DBPageDao _dBPageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must match the @Database version. When an existing file is opened, Room compares
    // the hash stored in room_master_table with the hashes passed below, and a mismatch stops the
    // open with an error.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id autoincrements and the other columns are nullable TEXT; values is quoted because
        // VALUES is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_db_page` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageIdentifier` TEXT, `hideLabel` TEXT, `values` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_table_db_page_pageIdentifier` ON `table_db_page` (`pageIdentifier`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema hash that later opens check; the fixed id keeps it to one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c2d1d6f0b8a4e0c9e4f3a7b2d1c0e9f')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs only on destructive migration: drops the data table, then tells each registered
        // callback.
        _db.execSQL("DROP TABLE IF EXISTS `table_db_page`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps this open database and sets up the invalidation tracker on it before any callback
        // runs.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Describes table_db_page as the entity expects it (four columns, one index, no foreign
      // keys) and compares that with what TableInfo.read finds in the file. Any difference fails
      // the open; for example, a table lacking the values column is reported as Expected versus
      // Found.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTableDbPage = new HashMap<String, TableInfo.Column>(4);
        _columnsTableDbPage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDbPage.put("pageIdentifier", new TableInfo.Column("pageIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDbPage.put("hideLabel", new TableInfo.Column("hideLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableDbPage.put("values", new TableInfo.Column("values", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableDbPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableDbPage = new HashSet<TableInfo.Index>(1);
        _indicesTableDbPage.add(new TableInfo.Index("index_table_db_page_pageIdentifier", false, Arrays.asList("pageIdentifier")));
        final TableInfo _infoTableDbPage = new TableInfo("table_db_page", _columnsTableDbPage, _foreignKeysTableDbPage, _indicesTableDbPage);
        final TableInfo _existingTableDbPage = TableInfo.read(_db, "table_db_page");
        if (! _infoTableDbPage.equals(_existingTableDbPage)) {
          return new RoomOpenHelper.ValidationResult(false, "table_db_page(com.brivenia.core.database.entitiy.DBPageEntity).\n"
                  + " Expected:\n" + _infoTableDbPage + "\n"
                  + " Found:\n" + _existingTableDbPage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c2d1d6f0b8a4e0c9e4f3a7b2d1c0e9f", "b1e6a3c9d2f04e7a8c5b9d0e1f2a3b4c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    // There are no shadow tables and no views, so only changes to table_db_page invalidate
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "table_db_page");
  }

  /**
   * Deletes every row in a transaction, then checkpoints the write-ahead log and runs VACUUM to
   * reclaim the space. VACUUM is skipped while an outer transaction is still open, because SQLite
   * refuses it there.
   */
  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, as CoreApp's builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_db_page`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DBPageDao.class, DBPageDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DBPageDao dbPageDao() {
    // Double-checked locking: the unlocked read avoids synchronising once the DAO exists, and the
    // second check inside the lock stops two racing threads from each building one.
    if (_dBPageDao != null) {
      return _dBPageDao;
    } else {
      synchronized(this) {
        if(_dBPageDao == null) {
          _dBPageDao = new DBPageDao_Impl(this);
        }
        return _dBPageDao;
      }
    }
  }
}
