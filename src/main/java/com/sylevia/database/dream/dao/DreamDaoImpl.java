/*
 * Runs the seven dream queries declared on DreamDao and maps cursor rows onto DreamEntity by
 * column name. Each method builds or takes its SQL, acquires a pooled statement with one slot per
 * ? and binds the arguments in order. It then checks for a suspending transaction, runs the query
 * and resolves the nine column indexes. It copies each row into a new entity and finally closes
 * the cursor and releases the statement. getDreamsByIds alone builds its SQL at call time, because
 * its IN list needs one placeholder per id.
 */
package com.sylevia.database.dream.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.sylevia.database.dream.entity.DreamEntity;

import java.util.ArrayList;
import java.util.List;

public final class DreamDaoImpl implements DreamDao {
  /**
   * Shared by all seven methods; set once by the constructor.
   */
  private final RoomDatabase __db;

  public DreamDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Each id is bound as a string; DreamDbManager passes the pieces of a comma-separated text and a
   * max already clamped to 1..10.
   */
  @Override
  public List<DreamEntity> getDreamsByIds(String[] ids, int max) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM dreams WHERE id IN (");
    final int _inputSize = ids.length;
    // One ? per id, separated by commas: for {"12","34"} the SQL becomes ... id IN (?,?) ORDER BY
    // sequence DESC LIMIT ? OFFSET 0. An empty array, which DreamDbManager produces for the text
    // ",", gives IN (), which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY sequence DESC LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET 0");
    final String _sql = _stringBuilder.toString();
    // One slot per id plus one for the limit, so two ids need 3 arguments.
    final int _argCount = 0 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds SQL NULL, and comparing id with NULL never matches a row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The limit follows every id slot, so with two ids it is bound at index 3.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, max);
    // Same suspending-transaction guard as in every method here; it throws before any query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop rather than for every row, and a missing column
      // throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      // Column names differ from setter names here: is_long feeds setLongName and dream_like_id
      // feeds setDreamLikeId, so renaming a column means changing these strings.
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      // Presized to the cursor's row count so the list never grows while rows are added.
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      // Rows are appended in cursor order, so the list keeps the SQL's highest-sequence-first
      // order.
      while (_cursor.moveToNext()) {
        final DreamEntity _item_1;
        _item_1 = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item_1.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item_1.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item_1.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item_1.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item_1.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item_1.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        // dream_like_id is read as text, unlike the int columns around it.
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item_1.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * recommend is compared for equality, so 1 returns only recommended dreams and 0 only the
   * others; since every returned row then shares one recommend value, their order comes from
   * sequence descending alone.
   */
  @Override
  public List<DreamEntity> getRecommendedDreamsByCategory2(int category2Id, int recommend) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE category2 = ? AND recommend = ? ORDER BY recommend DESC, sequence DESC";
    // Two slots: index 1 takes the sub-category id and index 2 the recommend value, in the order
    // of ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category2Id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, recommend);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamEntity _item;
        _item = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item);
      }
      // No LIMIT applies, so every matching dream is in the list, which is empty rather than null
      // when none match.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every dream of the sub-category, recommended rows first, each group by sequence from
   * highest down; rows (recommend 1, seq 3), (0, 9), (1, 7) come back as (1, 7), (1, 3), (0, 9).
   */
  @Override
  public List<DreamEntity> getDreamsByCategory2(int category2Id) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE category2 = ? ORDER BY recommend DESC, sequence DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category2Id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamEntity _item;
        _item = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item);
      }
      // Empty sub-categories yield an empty list; DreamDbManager only turns exceptions into null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only rows whose recommend is exactly 1 qualify; max caps the count and OFFSET 0 starts from
   * the highest sequence.
   */
  @Override
  public List<DreamEntity> getRecommendedDreams(int max) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE recommend = 1 ORDER BY sequence DESC LIMIT ? OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQLite treats a negative LIMIT as no limit; DreamDbManager always passes a positive value
    // here, 8 when its caller gave 0 or less.
    _statement.bindLong(_argIndex, max);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamEntity _item;
        _item = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * moveToFirst maps at most one row; an unknown id returns null, which
   * DreamDbManager.getDreamById hands to its caller unchanged.
   */
  @Override
  public DreamEntity getDreamById(int id) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final DreamEntity _result;
      // Only this first row is read; the loop used by the list methods is not needed here.
      if (_cursor.moveToFirst()) {
        _result = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _result.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _result.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _result.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _result.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _result.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _result.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _result.setDreamLikeId(_tmpDreamLikeId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The keyword is bound as a parameter and wrapped by SQL concatenation, so "sea" becomes the
   * pattern %sea%; SQLite's LIKE ignores case only for ASCII letters by default.
   */
  @Override
  public List<DreamEntity> searchDreamsByName(String keyword, int max) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE name LIKE '%' || ? || '%' ORDER BY sequence DESC LIMIT ? OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null keyword binds NULL, the concatenation then yields NULL and no row matches;
    // DreamDbManager never passes null because it rejects empty keywords first.
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    _argIndex = 2;
    // The limit is the caller's max, which DreamDbManager defaults to 50 when it is 0 or less.
    _statement.bindLong(_argIndex, max);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamEntity _item;
        _item = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Top-level category lookup capped by max, highest sequence first; DreamDbManager defaults max
   * to 8 and rejects non-positive category ids before calling.
   */
  @Override
  public List<DreamEntity> getDreamsByCategory1(int category1Id, int max) {
    final String _sql = "SELECT DISTINCT * FROM dreams WHERE category1 = ? ORDER BY sequence DESC LIMIT ? OFFSET 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // category1Id goes to slot 1 and max to slot 2, matching the order of ? in the SQL.
    _statement.bindLong(_argIndex, category1Id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategory1 = CursorUtil.getColumnIndexOrThrow(_cursor, "category1");
      final int _cursorIndexOfCategory2 = CursorUtil.getColumnIndexOrThrow(_cursor, "category2");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "is_long");
      final int _cursorIndexOfDreamLikeId = CursorUtil.getColumnIndexOrThrow(_cursor, "dream_like_id");
      final List<DreamEntity> _result = new ArrayList<DreamEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamEntity _item;
        _item = new DreamEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpCategory1;
        _tmpCategory1 = _cursor.getInt(_cursorIndexOfCategory1);
        _item.setCategory1(_tmpCategory1);
        final int _tmpCategory2;
        _tmpCategory2 = _cursor.getInt(_cursorIndexOfCategory2);
        _item.setCategory2(_tmpCategory2);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        _item.setContent(_tmpContent);
        final int _tmpRecommend;
        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
        _item.setRecommend(_tmpRecommend);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        final int _tmpLongName;
        _tmpLongName = _cursor.getInt(_cursorIndexOfLongName);
        _item.setLongName(_tmpLongName);
        final String _tmpDreamLikeId;
        _tmpDreamLikeId = _cursor.getString(_cursorIndexOfDreamLikeId);
        _item.setDreamLikeId(_tmpDreamLikeId);
        _result.add(_item);
      }
      // The list is empty, not null, when the category has no dreams.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
