package com.sylevia.database.dream;

import androidx.room.g_2;
import androidx.room.l;
import androidx.room.s.f_2;

import com.sylevia.database.dream.dao.CategoryDao;
import com.sylevia.database.dream.dao.CategoryDaoImpl;
import com.sylevia.database.dream.dao.DreamDao;
import com.sylevia.database.dream.dao.DreamDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DreamDatabase_Impl extends DreamDatabase {
  private volatile DreamDao dreamDaoImpl;

  private volatile CategoryDao categoryDaoImpl;

  @Override
  protected b.b.a.c_2 a(androidx.room.a_2 configuration) {
    // The number passed here is the schema version. Changing an entity means changing this number
    // and the identity hash together, or opening the database fails the validation below.
    final l _openCallback = new l(configuration, new l.a_2(1) {
      @Override
      public void a(b.b.a.b_2 _db) {
        _db.c("CREATE TABLE IF NOT EXISTS `dreams` (`id` INTEGER NOT NULL, `category1` INTEGER NOT NULL, `category2` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `recommend` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `is_long` INTEGER NOT NULL, `dream_like_id` TEXT, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER NOT NULL, `name` TEXT, `parent` INTEGER NOT NULL, `namePy` TEXT, `sequence` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is stored so that a later open can detect a schema that no longer matches.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd654c56ee9804e399894e03eb5e2fa14')");
      }

      @Override
      public void b(b.b.a.b_2 _db) {
        // Runs on a destructive reset: both tables are dropped, then the registered callbacks are
        // notified.
        _db.c("DROP TABLE IF EXISTS `dreams`");
        _db.c("DROP TABLE IF EXISTS `category`");
        if (DreamDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.g.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      public void d(b.b.a.b_2 _db) {
        // The database handle is assigned before the callbacks run, so they can use it.
        DreamDatabase_Impl.this.a = _db;
        DreamDatabase_Impl.this.a(_db);
        if (DreamDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.g.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(b.b.a.b_2 _db) {
        androidx.room.s.c_2.a(_db);
      }

      @Override
      public void e(b.b.a.b_2 _db) {
      }

      @Override
      protected void c(b.b.a.b_2 _db) {
        if (DreamDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = DreamDatabase_Impl.this.g.size(); _i < _size; _i++) {
            DreamDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      protected l.b_2 g(b.b.a.b_2 _db) {
        // The map is sized for the nine columns of dreams. The 1 after the name marks id as the
        // primary key's first column; the others use 0.
        final HashMap<String, f_2.a_2> _columnsdreams = new HashMap<String, f_2.a_2>(9);
        _columnsdreams.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsdreams.put("category1", new f_2.a_2("category1", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("category2", new f_2.a_2("category2", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsdreams.put("content", new f_2.a_2("content", "TEXT", false, 0, null, 1));
        _columnsdreams.put("recommend", new f_2.a_2("recommend", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("sequence", new f_2.a_2("sequence", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("is_long", new f_2.a_2("is_long", "INTEGER", true, 0, null, 1));
        _columnsdreams.put("dream_like_id", new f_2.a_2("dream_like_id", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysdreams = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesdreams = new HashSet<f_2.d_2>(0);
        final f_2 _infodreams = new f_2("dreams", _columnsdreams, _foreignKeysdreams, _indicesdreams);
        final f_2 _existingdreams = f_2.a(_db, "dreams");
        // Any mismatch between the expected and the actual table makes the open fail, and the
        // message lists both shapes.
        if (! _infodreams.equals(_existingdreams)) {
          return new l.b_2(false, "dreams(com.sylevia.database.dream.entity.DreamEntity).\n"
                  + " Expected:\n" + _infodreams + "\n"
                  + " Found:\n" + _existingdreams);
        }
        final HashMap<String, f_2.a_2> _columnscategory = new HashMap<String, f_2.a_2>(5);
        _columnscategory.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnscategory.put("name", new f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnscategory.put("parent", new f_2.a_2("parent", "INTEGER", true, 0, null, 1));
        _columnscategory.put("namePy", new f_2.a_2("namePy", "TEXT", false, 0, null, 1));
        _columnscategory.put("sequence", new f_2.a_2("sequence", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeyscategory = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicescategory = new HashSet<f_2.d_2>(0);
        final f_2 _infocategory = new f_2("category", _columnscategory, _foreignKeyscategory, _indicescategory);
        final f_2 _existingcategory = f_2.a(_db, "category");
        if (! _infocategory.equals(_existingcategory)) {
          return new l.b_2(false, "category(com.sylevia.database.dream.entity.DreamCategoryEntity).\n"
                  + " Expected:\n" + _infocategory + "\n"
                  + " Found:\n" + _existingcategory);
        }
        // Reached only when both tables match exactly.
        return new l.b_2(true, null);
      }
    }, "d654c56ee9804e399894e03eb5e2fa14", "590b6a599506acc0997a3ad1c704f613");
    final b.b.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.b.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.b.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the tables whose changes are tracked for invalidation. There are no views or shadow
    // tables.
    return new g_2(this, _shadowTablesMap, _viewTables, "dreams","category");
  }

  @Override
  public CategoryDao categoryDao() {
    // The DAO is created once, on first use, under the database lock. The volatile field makes the
    // unlocked first read reliable.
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
