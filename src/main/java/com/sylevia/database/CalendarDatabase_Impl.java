/*
 * Concrete Room database behind CalendarDatabase: it lazily creates one DAO object per table,
 * empties all three tables on request, and supplies the open helper that creates, validates and
 * drops the festival, festival_detail and holiday tables. When the file opens, the RoomOpenHelper
 * delegate records the connection and starts the invalidation tracker, which watches the same
 * three table names. onValidateSchema compares each live table with an expected column set, so
 * createAllTables and those checks must change together. The identity hash inserted into
 * room_master_table is the same string passed first to RoomOpenHelper.
 */
package com.sylevia.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sylevia.database.festival.dao.FestivalDao;
import com.sylevia.database.festival.dao.FestivalDaoImpl;
import com.sylevia.database.festival.dao.FestivalDetailDao;
import com.sylevia.database.festival.dao.FestivalDetailDaoImpl;
import com.sylevia.database.holiday.dao.HolidayDao;
import com.sylevia.database.holiday.dao.HolidayDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class CalendarDatabase_Impl extends CalendarDatabase {
  /**
   * Each DAO field is written at most once, under this database's monitor, so all callers share
   * one DAO instance per database.
   */
  private volatile FestivalDao _festivalDao;

  private volatile FestivalDetailDao _festivalDetailDao;

  private volatile HolidayDao _holidayDao;

  @Override
  public FestivalDao festivalDao() {
    // Fast path without locking; the field is only ever assigned inside the lock below, so a
    // non-null value is final.
    if (_festivalDao != null) {
      return _festivalDao;
    } else {
      synchronized(this) {
        // Re-check inside the lock so two threads that both saw null do not each create a
        // FestivalDaoImpl; the other two accessors follow the same pattern.
        if(_festivalDao == null) {
          _festivalDao = new FestivalDaoImpl(this);
        }
        return _festivalDao;
      }
    }
  }

  @Override
  public FestivalDetailDao festivalDetailDao() {
    if (_festivalDetailDao != null) {
      return _festivalDetailDao;
    } else {
      synchronized(this) {
        if(_festivalDetailDao == null) {
          _festivalDetailDao = new FestivalDetailDaoImpl(this);
        }
        return _festivalDetailDao;
      }
    }
  }

  @Override
  public HolidayDao holidayDao() {
    if (_holidayDao != null) {
      return _holidayDao;
    } else {
      synchronized(this) {
        if(_holidayDao == null) {
          _holidayDao = new HolidayDaoImpl(this);
        }
        return _holidayDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room's assertion rejects this call on the main thread, so it must run on a background
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: if any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls the deletes back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `festival`");
      _db.execSQL("DELETE FROM `festival_detail`");
      _db.execSQL("DELETE FROM `holiday`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies logged pages into the main file;
      // the cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so if an outer transaction is still open on this
      // connection the file is left uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and the tracker follows
    // only the three named tables.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "festival","festival_detail","holiday");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 1 is the schema version handed to RoomOpenHelper; the anonymous delegate below supplies
    // the create, drop, open and validation steps for that version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Table definitions must match the column checks in onValidateSchema exactly, or opening an existing file
        // fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival` (`festivalId` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `name` TEXT, `shortName` TEXT, `startYear` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `dateType` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `festival_detail` (`festivalId` INTEGER NOT NULL, `name` TEXT, `showDate` TEXT, `detailJsonStr` TEXT, PRIMARY KEY(`festivalId`))");
        // holiday rows get a generated id and no uniqueness constraint covers year, month and day,
        // so the same date can be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        // RoomOpenHelper reads this row on later opens and compares the stored hash with the
        // expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2771f7a5d121226129e6fe53556735e2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; each registered callback is then told a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `festival`");
        _db.execSQL("DROP TABLE IF EXISTS `festival_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `holiday`");
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded and invalidation tracking is started on it before the user
        // callbacks run, so those callbacks already have a working tracker.
        CalendarDatabase_Impl.this.mDatabase = _db;
        CalendarDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before validation in onValidateSchema; the helper is called with the raw connection, and its
        // effect is not shown here.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, not-null flag, primary-key position (1 for the key
        // column, 0 for the rest) and default value (none); the nullable TEXT columns match the
        // TEXT columns without NOT NULL in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsFestival = new HashMap<String, TableInfo.Column>(10);
        _columnsFestival.put("festivalId", new TableInfo.Column("festivalId", "INTEGER", true, 1, null, 1));
        _columnsFestival.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFestival.put("shortName", new TableInfo.Column("shortName", "TEXT", false, 0, null, 1));
        _columnsFestival.put("startYear", new TableInfo.Column("startYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("endYear", new TableInfo.Column("endYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("dateType", new TableInfo.Column("dateType", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFestival = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFestival = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFestival = new TableInfo("festival", _columnsFestival, _foreignKeysFestival, _indicesFestival);
        // TableInfo.read loads the live schema of the table; any difference from the expected
        // columns or keys makes equals false.
        final TableInfo _existingFestival = TableInfo.read(_db, "festival");
        // The first mismatching table returns a failed result naming its entity class with the
        // expected and found schemas, and the tables after it are not checked.
        if (!_infoFestival.equals(_existingFestival)) {
          return new RoomOpenHelper.ValidationResult(false, "festival(com.sylevia.database.festival.entity.FestivalEntity).\n"
                  + " Expected:\n" + _infoFestival + "\n"
                  + " Found:\n" + _existingFestival);
        }
        final HashMap<String, TableInfo.Column> _columnsFestivalDetail = new HashMap<String, TableInfo.Column>(4);
        _columnsFestivalDetail.put("festivalId", new TableInfo.Column("festivalId", "INTEGER", true, 1, null, 1));
        _columnsFestivalDetail.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsFestivalDetail.put("showDate", new TableInfo.Column("showDate", "TEXT", false, 0, null, 1));
        _columnsFestivalDetail.put("detailJsonStr", new TableInfo.Column("detailJsonStr", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFestivalDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFestivalDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFestivalDetail = new TableInfo("festival_detail", _columnsFestivalDetail, _foreignKeysFestivalDetail, _indicesFestivalDetail);
        final TableInfo _existingFestivalDetail = TableInfo.read(_db, "festival_detail");
        if (!_infoFestivalDetail.equals(_existingFestivalDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "festival_detail(com.sylevia.database.festival.entity.FestivalDetailEntity).\n"
                  + " Expected:\n" + _infoFestivalDetail + "\n"
                  + " Found:\n" + _existingFestivalDetail);
        }
        final HashMap<String, TableInfo.Column> _columnsHoliday = new HashMap<String, TableInfo.Column>(5);
        _columnsHoliday.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHoliday.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("day", new TableInfo.Column("day", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoliday = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoliday = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHoliday = new TableInfo("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
        final TableInfo _existingHoliday = TableInfo.read(_db, "holiday");
        if (!_infoHoliday.equals(_existingHoliday)) {
          return new RoomOpenHelper.ValidationResult(false, "holiday(com.sylevia.database.holiday.entity.HolidayEntity).\n"
                  + " Expected:\n" + _infoHoliday + "\n"
                  + " Found:\n" + _existingHoliday);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2771f7a5d121226129e6fe53556735e2", "b9992e8d585c9bf46276f4833b1af161");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper comes from the factory in Room's configuration, with this database's name and the
    // callback above; creation and validation run when the helper first opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
