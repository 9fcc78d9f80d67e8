/*
 * Supplies the concrete database behind DreamDatabase. It builds the open helper that creates,
 * drops, opens and validates the dreams and category tables, registers both tables for change
 * tracking, and hands out one lazily made DAO of each kind. When the database opens, the schema
 * check compares the expected columns of each table with what SQLite reports and fails with an
 * Expected/Found message on any difference. clearAllTables empties both tables in one transaction
 * and then compacts the file.
 */
package com.sylevia.database.dream;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sylevia.database.dream.dao.CategoryDao;
import com.sylevia.database.dream.dao.CategoryDaoImpl;
import com.sylevia.database.dream.dao.DreamDao;
import com.sylevia.database.dream.dao.DreamDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DreamDatabase_Impl extends DreamDatabase {
  /**
   * Each DAO field is filled at most once, under the database's own lock, and is volatile so other
   * threads see the finished object.
   */
  private volatile DreamDao dreamDaoImpl;

  private volatile CategoryDao categoryDaoImpl;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version. The hash strings passed after the delegate let the
    // helper compare the schema identity stored in the file with this code's when the database
    // opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dreams` (`id` INTEGER NOT NULL, `category1` INTEGER NOT NULL, `category2` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `recommend` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `is_long` INTEGER NOT NULL, `dream_like_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `parent` INTEGER NOT NULL, `namePy` TEXT, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table keeps the schema identity hash. The same string is handed to
        // RoomOpenHelper, which compares the two on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd654c56ee9804e399894e03eb5e2fa14')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `dreams`");
        _db.execSQL("DROP TABLE IF EXISTS `category`");
        // Callbacks run only after both tables are dropped. mCallbacks may be null when none were
        // registered, hence the check.
        if (DreamDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before the callbacks
        // run, so callbacks that issue queries find both ready.
        DreamDatabase_Impl.this.mDatabase = _db;
        DreamDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (DreamDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any full-text sync triggers before migration steps run.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (DreamDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsdreams = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, SQL type, not-null flag, position in the primary key (1 for
        // id, 0 elsewhere), default value and a source flag. The TEXT columns are nullable and the
        // INTEGER ones are not.
        _columnsdreams.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsdreams.put("category1", new TableInfo.Column("category1", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("category2", new TableInfo.Column("category2", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsdreams.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsdreams.put("recommend", new TableInfo.Column("recommend", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("is_long", new TableInfo.Column("is_long", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("dream_like_id", new TableInfo.Column("dream_like_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysdreams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesdreams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infodreams = new TableInfo("dreams", _columnsdreams, _foreignKeysdreams, _indicesdreams);
        // TableInfo.read builds the same description from the live database, so an extra, missing
        // or retyped column makes equals fail and the helper reports this message as a failed
        // validation.
        final TableInfo _existingdreams = TableInfo.read(_db, "dreams");
        if (! _infodreams.equals(_existingdreams)) {
          return new RoomOpenHelper.ValidationResult(false, "dreams(com.sylevia.database.dream.entity.DreamEntity).\n"
                  + " Expected:\n" + _infodreams + "\n"
                  + " Found:\n" + _existingdreams);
        }
        final HashMap<String, TableInfo.Column> _columnscategory = new HashMap<String, TableInfo.Column>(5);
        _columnscategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnscategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnscategory.put("parent", new TableInfo.Column("parent", "INTEGER", true, 0, null, 1));
        _columnscategory.put("namePy", new TableInfo.Column("namePy", "TEXT", false, 0, null, 1));
        _columnscategory.put("sequence", new TableInfo.Column("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeyscategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicescategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infocategory = new TableInfo("category", _columnscategory, _foreignKeyscategory, _indicescategory);
        final TableInfo _existingcategory = TableInfo.read(_db, "category");
        if (! _infocategory.equals(_existingcategory)) {
          return new RoomOpenHelper.ValidationResult(false, "category(com.sylevia.database.dream.entity.DreamCategoryEntity).\n"
                  + " Expected:\n" + _infocategory + "\n"
                  + " Found:\n" + _existingcategory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d654c56ee9804e399894e03eb5e2fa14", "590b6a599506acc0997a3ad1c704f613");
    // The configured factory builds the helper with the database name and the callback above, so
    // table creation and the schema check run when the file is opened.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, on failure,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dreams`");
      _db.execSQL("DELETE FROM `category`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps run after endTransaction. The checkpoint moves logged pages into the main
      // file, and VACUUM is skipped while an outer transaction is still open because SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only dreams and category are watched. No shadow tables or views exist, so both maps are
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dreams","category");
  }

  @Override
  public CategoryDao categoryDao() {
    // The unlocked read serves the common case. The null check is repeated under the lock so that
    // two first callers cannot each create a CategoryDaoImpl.
    if (categoryDaoImpl != null) {
      return categoryDaoImpl;
    } else {
      synchronized(this) {
        if(categoryDaoImpl == null) {
          categoryDaoImpl = new CategoryDaoImpl(this);
        }
        return categoryDaoImpl;
      }
    }
  }

  @Override
  public DreamDao dreamDao() {
    // Uses the same double-checked creation as categoryDao, with the database instance as the
    // lock.
    if (dreamDaoImpl != null) {
      return dreamDaoImpl;
    } else {
      synchronized(this) {
        if(dreamDaoImpl == null) {
          dreamDaoImpl = new DreamDaoImpl(this);
        }
        return dreamDaoImpl;
      }
    }
  }
}
