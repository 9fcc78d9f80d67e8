package com.sylevia.database.holiday.dao;

import android.database.Cursor;

import androidx.room.c_2;
import androidx.room.j;
import androidx.room.m;
import androidx.room.p;

import b.b.a.f_2;

import com.sylevia.database.holiday.entity.HolidayEntity;

import java.util.ArrayList;
import java.util.List;

public final class HolidayDaoImpl implements HolidayDao {
    private final j __db;

    private final c_2<HolidayEntity> __insertionAdapterOfHolidayEntity;

    private final p __preparedStmtOfDeleteAll;

    private final p __preparedStmtOfDeleteByYear;

    public HolidayDaoImpl(j __db) {
        this.__db = __db;
        this.__insertionAdapterOfHolidayEntity = new c_2<HolidayEntity>(__db) {
            @Override
            public String c() {
                // nullif(?, 0) stores NULL when the id is 0, which lets SQLite generate the key.
                // OR ABORT makes a duplicate id fail the whole batch.
                return "INSERT OR ABORT INTO `holiday` (`id`,`year`,`month`,`day`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, HolidayEntity value) {
                stmt.a(1, value.getId());
                stmt.a(2, value.getYear());
                stmt.a(3, value.getMonth());
                stmt.a(4, value.getDay());
                stmt.a(5, value.getStatus());
            }
        };
        this.__preparedStmtOfDeleteAll = new p(__db) {
            @Override
            public String c() {
                return "DELETE FROM holiday";
            }
        };
        this.__preparedStmtOfDeleteByYear = new p(__db) {
            @Override
            public String c() {
                return "DELETE FROM holiday WHERE year = ?";
            }
        };
    }

    @Override
    public void insertAll(List<HolidayEntity> holidays) {
        // Checks that the call is allowed on this thread before the transaction opens.
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfHolidayEntity.a(holidays);
            // The transaction is only marked successful after every row is bound. If an exception
            // is thrown, end() in the finally block rolls back the whole list.
            this.__db.k();
        } finally {
            this.__db.e();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.b();
        final f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
        this.__db.c();
        try {
            _stmt.v();
            this.__db.k();
        } finally {
            this.__db.e();
            // The statement is handed back in finally so it can be reused even when the delete
            // throws.
            this.__preparedStmtOfDeleteAll.a(_stmt);
        }
    }

    @Override
    public void deleteByYear(int year) {
        this.__db.b();
        final f_2 _stmt = this.__preparedStmtOfDeleteByYear.a();
        int _argIndex = 1;
        // SQLite bind indexes start at 1.
        _stmt.a(_argIndex, year);
        this.__db.c();
        try {
            _stmt.v();
            this.__db.k();
        } finally {
            this.__db.e();
            this.__preparedStmtOfDeleteByYear.a(_stmt);
        }
    }

    @Override
    public List<HolidayEntity> getAll() {
        final String _sql = "SELECT * FROM holiday";
        final m _statement = m.b(_sql, 0);
        this.__db.b();
        // The query is run directly, without opening a transaction.
        final Cursor _cursor = androidx.room.s.c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = androidx.room.s.b_2.a(_cursor, "id");
            final int _cursorIndexOfYear = androidx.room.s.b_2.a(_cursor, "year");
            final int _cursorIndexOfMonth = androidx.room.s.b_2.a(_cursor, "month");
            final int _cursorIndexOfDay = androidx.room.s.b_2.a(_cursor, "day");
            final int _cursorIndexOfStatus = androidx.room.s.b_2.a(_cursor, "status");
            // The list is sized to the row count up front, so it never has to grow.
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
            _cursor.close();
            // Releases the query statement after the cursor is closed.
            _statement.b();
        }
    }
}
