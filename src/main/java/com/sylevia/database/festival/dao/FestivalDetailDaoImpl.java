/*
 * Stores and reads FestivalDetailEntity rows in the festival_detail table through a RoomDatabase
 * passed in by the caller. The constructor prepares an insert adapter and a shared delete
 * statement once. insertAll and deleteAll each run inside a transaction, while getAll and findById
 * run a pooled query and map each cursor row by column name. festivalId is bound as a number; the
 * other three columns are text and may hold NULL.
 */
package com.sylevia.database.festival.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylevia.database.festival.entity.FestivalDetailEntity;

import java.util.ArrayList;
import java.util.List;

public final class FestivalDetailDaoImpl implements FestivalDetailDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FestivalDetailEntity> __insertionAdapterOfFestivalDetailEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public FestivalDetailDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFestivalDetailEntity = new EntityInsertionAdapter<FestivalDetailEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any stored row that conflicts on a unique or primary key
                // before inserting. Inserting a detail that collides with an existing row
                // overwrites it.
                return "INSERT OR REPLACE INTO `festival_detail` (`festivalId`,`name`,`showDate`,`detailJsonStr`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FestivalDetailEntity value) {
                // Indexes follow the column list in createQuery, from 1 to 4.
                stmt.bindLong(1, value.getFestivalId());
                // Each text field is bound with bindNull when it is null, so a missing showDate or
                // detailJsonStr is stored as SQL NULL.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getShowDate() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getShowDate());
                }
                if (value.getDetailJsonStr() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDetailJsonStr());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM festival_detail";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<FestivalDetailEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The list is written in one transaction, so a failure on any row rolls back the whole
            // list.
            __insertionAdapterOfFestivalDetailEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released only after endTransaction, so no other caller can reuse
        // it while this delete is still running.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // With no WHERE clause, every row in festival_detail is removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<FestivalDetailEntity> getAll() {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        final String _sql = "SELECT * FROM festival_detail";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShowDate = CursorUtil.getColumnIndexOrThrow(_cursor, "showDate");
            final int _cursorIndexOfDetailJsonStr = CursorUtil.getColumnIndexOrThrow(_cursor, "detailJsonStr");
            // An empty table gives an empty list, not null.
            final List<FestivalDetailEntity> _result = new ArrayList<FestivalDetailEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FestivalDetailEntity _item;
                _item = new FestivalDetailEntity();
                _item.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpShowDate;
                _tmpShowDate = _cursor.getString(_cursorIndexOfShowDate);
                _item.setShowDate(_tmpShowDate);
                final String _tmpDetailJsonStr;
                _tmpDetailJsonStr = _cursor.getString(_cursorIndexOfDetailJsonStr);
                _item.setDetailJsonStr(_tmpDetailJsonStr);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public FestivalDetailEntity findById(int id) {
        // Only the first matching row is mapped. If no row has this id, the result is null.
        final String _sql = "SELECT * FROM festival_detail WHERE festivalId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShowDate = CursorUtil.getColumnIndexOrThrow(_cursor, "showDate");
            final int _cursorIndexOfDetailJsonStr = CursorUtil.getColumnIndexOrThrow(_cursor, "detailJsonStr");
            final FestivalDetailEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new FestivalDetailEntity();
                _result.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpShowDate;
                _tmpShowDate = _cursor.getString(_cursorIndexOfShowDate);
                _result.setShowDate(_tmpShowDate);
                // A NULL detailJsonStr column reads back as null; the string is copied as stored
                // and not parsed.
                final String _tmpDetailJsonStr;
                _tmpDetailJsonStr = _cursor.getString(_cursorIndexOfDetailJsonStr);
                _result.setDetailJsonStr(_tmpDetailJsonStr);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
