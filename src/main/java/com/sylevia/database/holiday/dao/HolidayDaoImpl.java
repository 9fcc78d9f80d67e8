/*
 * Implements access to the holiday table on a RoomDatabase: batch insert, delete of every row or
 * of one year's rows, and a full read mapped into HolidayEntity objects. The insert and delete
 * statements are built once in the constructor and reused. Each write runs in its own transaction,
 * and each method first rejects calls made from a suspending transaction context.
 */
package com.sylevia.database.holiday.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylevia.database.holiday.entity.HolidayEntity;

import java.util.ArrayList;
import java.util.List;

public final class HolidayDaoImpl implements HolidayDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HolidayEntity> __insertionAdapterOfHolidayEntity;

    /**
     * A shared statement hands out one compiled statement at a time. Each acquire must be paired
     * with release, which is done here in the finally blocks.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByYear;

    public HolidayDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHolidayEntity = new EntityInsertionAdapter<HolidayEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so rows built with id 0 get a key from the
                // database. OR ABORT makes a conflicting row raise an error.
                return "INSERT OR ABORT INTO `holiday` (`id`,`year`,`month`,`day`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HolidayEntity value) {
                // The bind indexes 1 to 5 follow the column order in the INSERT.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getYear());
                stmt.bindLong(3, value.getMonth());
                stmt.bindLong(4, value.getDay());
                stmt.bindLong(5, value.getStatus());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM holiday";
            }
        };
        this.__preparedStmtOfDeleteByYear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM holiday WHERE year = ?";
            }
        };
    }

    @Override
    public void insertAll(List<HolidayEntity> holidays) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list goes in one transaction. If any row fails, endTransaction runs
            // without success being set and no row of the batch is kept.
            this.__insertionAdapterOfHolidayEntity.insert(holidays);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released after the transaction ends, so it is returned even when
            // the delete throws.
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void deleteByYear(int year) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByYear.acquire();
        int _argIndex = 1;
        // Binds the year to the single placeholder. The statement is reused, so each call binds it
        // again.
        _stmt.bindLong(_argIndex, year);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByYear.release(_stmt);
        }
    }

    @Override
    public List<HolidayEntity> getAll() {
        final String _sql = "SELECT * FROM holiday";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // Reads without a transaction. false skips copying the cursor into memory, and null means
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name and throw if the table lacks a column,
            // rather than reading the wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // The list is presized to the row count. An empty table gives an empty list, never
            // null.
            final List<HolidayEntity> _result = new ArrayList<HolidayEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                final int _tmpMonth;
                _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                final int _tmpDay;
                _tmpDay = _cursor.getInt(_cursorIndexOfDay);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _result.add(new HolidayEntity(_tmpId, _tmpYear, _tmpMonth, _tmpDay, _tmpStatus));
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even if reading fails.
            _cursor.close();
            _statement.release();
        }
    }
}
