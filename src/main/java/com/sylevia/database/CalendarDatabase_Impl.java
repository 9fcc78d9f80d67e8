package com.sylevia.database;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.s.f_2;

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
  private volatile FestivalDao _festivalDao;

  private volatile FestivalDetailDao _festivalDetailDao;

  private volatile HolidayDao _holidayDao;

  @Override
  public FestivalDao festivalDao() {
    if (_festivalDao != null) {
      return _festivalDao;
    } else {
      synchronized(this) {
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
  protected g_2 d() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists every table Room tracks for invalidation; a new entity table must be added here or
    // observers of it never fire.
    return new g_2(this, _shadowTablesMap, _viewTables, "festival","festival_detail","holiday");
  }

  @Override
  protected b.b.a.c_2 a(androidx.room.a_2 configuration) {
    // The 1 is the schema version; raising it without a migration makes Room fall back to the
    // destructive path in b.
    final l _openCallback = new l(configuration, new l.a_2(1) {
      @Override
      public void a(b.b.a.b_2 _db) {
        // Table definitions must match the column checks in g exactly, or opening an existing file
        // fails validation.
        _db.c("CREATE TABLE IF NOT EXISTS `festival` (`festivalId` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `name` TEXT, `shortName` TEXT, `startYear` INTEGER NOT NULL, `endYear` INTEGER NOT NULL, `dateType` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`festivalId`))");
        _db.c("CREATE TABLE IF NOT EXISTS `festival_detail` (`festivalId` INTEGER NOT NULL, `name` TEXT, `showDate` TEXT, `detailJsonStr` TEXT, PRIMARY KEY(`festivalId`))");
        _db.c("CREATE TABLE IF NOT EXISTS `holiday` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
        // Room stores the schema identity hash here and compares it on open to detect a schema
        // changed without a version bump.
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash must equal the first hash passed to the open callback below; editing a table
        // without regenerating both breaks open.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2771f7a5d121226129e6fe53556735e2')");
      }

      @Override
      public void b(b.b.a.b_2 _db) {
        // Destructive path drops only the three entity tables; room_master_table is left and
        // rewritten by the create step.
        _db.c("DROP TABLE IF EXISTS `festival`");
        _db.c("DROP TABLE IF EXISTS `festival_detail`");
        _db.c("DROP TABLE IF EXISTS `holiday`");
        if (g != null) {
          int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.b.a.b_2 _db) {
        if (g != null) {
          int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.b.a.b_2 _db) {
        // The connection is stored before callbacks run so code in them can already query through
        // this database.
        CalendarDatabase_Impl.this.a = _db;
        CalendarDatabase_Impl.this.a(_db);
        if (g != null) {
          int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b.b.a.b_2 _db) {
      }

      @Override
      public void f(b.b.a.b_2 _db) {
        // Runs before validation in g; the helper is called with the raw connection, and its
        // effect is not shown here.
        androidx.room.s.c_2.a(_db);
      }

      @Override
      protected l.b_2 g(b.b.a.b_2 _db) {
        // Expected shape of festival: each entry gives name, type, NOT NULL flag and primary-key
        // position (1 for the key, 0 otherwise).
        final HashMap<String, f_2.a_2> _columnsFestival = new HashMap<String, f_2.a_2>(10);
        _columnsFestival.put("festivalId", new f_2.a_2("festivalId", "INTEGER", true, 1, null, 1));
        _columnsFestival.put("month", new f_2.a_2("month", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("day", new f_2.a_2("day", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("priority", new f_2.a_2("priority", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsFestival.put("shortName", new f_2.a_2("shortName", "TEXT", false, 0, null, 1));
        _columnsFestival.put("startYear", new f_2.a_2("startYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("endYear", new f_2.a_2("endYear", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("dateType", new f_2.a_2("dateType", "INTEGER", true, 0, null, 1));
        _columnsFestival.put("type", new f_2.a_2("type", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysFestival = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesFestival = new HashSet<f_2.d_2>(0);
        final f_2 _infoFestival = new f_2("festival", _columnsFestival, _foreignKeysFestival, _indicesFestival);
        final f_2 _existingFestival = f_2.a(_db, "festival");
        // Any difference in columns, keys or indices fails the open with both shapes in the
        // message; tables are checked in order and the first mismatch wins.
        if (!_infoFestival.equals(_existingFestival)) {
          return new l.b_2(false, "festival(com.sylevia.database.festival.entity.FestivalEntity).\n"
                  + " Expected:\n" + _infoFestival + "\n"
                  + " Found:\n" + _existingFestival);
        }
        final HashMap<String, f_2.a_2> _columnsFestivalDetail = new HashMap<String, f_2.a_2>(4);
        _columnsFestivalDetail.put("festivalId", new f_2.a_2("festivalId", "INTEGER", true, 1, null, 1));
        _columnsFestivalDetail.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsFestivalDetail.put("showDate", new f_2.a_2("showDate", "TEXT", false, 0, null, 1));
        _columnsFestivalDetail.put("detailJsonStr", new f_2.a_2("detailJsonStr", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysFestivalDetail = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesFestivalDetail = new HashSet<f_2.d_2>(0);
        final f_2 _infoFestivalDetail = new f_2("festival_detail", _columnsFestivalDetail, _foreignKeysFestivalDetail, _indicesFestivalDetail);
        final f_2 _existingFestivalDetail = f_2.a(_db, "festival_detail");
        if (!_infoFestivalDetail.equals(_existingFestivalDetail)) {
          return new l.b_2(false, "festival_detail(com.sylevia.database.festival.entity.FestivalDetailEntity).\n"
                  + " Expected:\n" + _infoFestivalDetail + "\n"
                  + " Found:\n" + _existingFestivalDetail);
        }
        // holiday uses an autoincrement id, so year/month/day can repeat; nothing here enforces
        // one row per date.
        final HashMap<String, f_2.a_2> _columnsHoliday = new HashMap<String, f_2.a_2>(5);
        _columnsHoliday.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsHoliday.put("year", new f_2.a_2("year", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("month", new f_2.a_2("month", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("day", new f_2.a_2("day", "INTEGER", true, 0, null, 1));
        _columnsHoliday.put("status", new f_2.a_2("status", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysHoliday = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesHoliday = new HashSet<f_2.d_2>(0);
        final f_2 _infoHoliday = new f_2("holiday", _columnsHoliday, _foreignKeysHoliday, _indicesHoliday);
        final f_2 _existingHoliday = f_2.a(_db, "holiday");
        if (!_infoHoliday.equals(_existingHoliday)) {
          return new l.b_2(false, "holiday(com.sylevia.database.holiday.entity.HolidayEntity).\n"
                  + " Expected:\n" + _infoHoliday + "\n"
                  + " Found:\n" + _existingHoliday);
        }
        // Reached only when all three tables match.
        return new l.b_2(true, null);
      }
    }, "2771f7a5d121226129e6fe53556735e2", "b9992e8d585c9bf46276f4833b1af161");
    // Name and open callback are taken from the Room configuration, so the file name comes from
    // the builder in CalendarDatabase.
    final b.b.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.b.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.b.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
