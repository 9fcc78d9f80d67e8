/*
 * Runs the two category queries declared on CategoryDao and maps cursor rows onto
 * DreamCategoryEntity by column name. Each method takes a pooled statement and binds its int
 * argument. It then checks for a suspending transaction, runs the query and reads the five
 * columns. Finally it closes the cursor and releases the statement.
 */
package com.sylevia.database.dream.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.sylevia.database.dream.entity.DreamCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDaoImpl implements CategoryDao {
  /**
   * Database both queries run on; set once by the constructor.
   */
  private final RoomDatabase __db;

  public CategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Maps only the first row; an empty result gives null, which DreamDbManager.getCategoryById
   * passes on unchanged.
   */
  @Override
  public DreamCategoryEntity getCategoryById(int id) {
    final String _sql = "SELECT DISTINCT * FROM category WHERE id = ?";
    // acquire takes a statement from Room's shared pool with one argument slot; the release in
    // finally returns it, so it must not be used after the method ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room's guard that this blocking call is not made from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied; no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order in the table does not matter, but a missing
      // column throws before any row is read; DreamDbManager catches that and returns null.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfNamePy = CursorUtil.getColumnIndexOrThrow(_cursor, "namePy");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final DreamCategoryEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new DreamCategoryEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        _result.setParent(_tmpParent);
        final String _tmpNamePy;
        _tmpNamePy = _cursor.getString(_cursorIndexOfNamePy);
        _result.setNamePy(_tmpNamePy);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _result.setSequence(_tmpSequence);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws, so neither the cursor nor the pooled statement is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, not null, when the parent has no children; rows arrive in ascending
   * sequence order.
   */
  @Override
  public List<DreamCategoryEntity> getSubCategories(int parentId) {
    final String _sql = "SELECT DISTINCT * FROM category WHERE parent = ? ORDER BY sequence";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfNamePy = CursorUtil.getColumnIndexOrThrow(_cursor, "namePy");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      // Presized to the row count so adding every row never grows the list.
      final List<DreamCategoryEntity> _result = new ArrayList<DreamCategoryEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DreamCategoryEntity _item;
        _item = new DreamCategoryEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpParent;
        _tmpParent = _cursor.getInt(_cursorIndexOfParent);
        _item.setParent(_tmpParent);
        final String _tmpNamePy;
        _tmpNamePy = _cursor.getString(_cursorIndexOfNamePy);
        _item.setNamePy(_tmpNamePy);
        final int _tmpSequence;
        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
        _item.setSequence(_tmpSequence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
