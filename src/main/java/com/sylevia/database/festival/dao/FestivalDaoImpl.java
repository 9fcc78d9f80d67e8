/*
 * Reads and writes rows of the festival table through a RoomDatabase passed in by the caller. The
 * constructor builds the insert adapter, the update adapter and the delete statement once, and the
 * methods reuse them. Writes bind the ten columns in the order the SQL text lists them, and each
 * write runs inside one transaction. Reads look up each column by name and copy every cursor row
 * into a new FestivalEntity. Each method asserts that no suspending transaction is open before it
 * runs SQL, and it releases its statement and cursor in a finally block so they are freed even
 * when the SQL throws.
 */
package com.sylevia.database.festival.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sylevia.database.festival.entity.FestivalEntity;

import java.util.ArrayList;
import java.util.List;

public final class FestivalDaoImpl implements FestivalDao {
    /**
     * Database handle shared by all the adapters and statements built in the constructor. Each
     * method opens and ends its transactions on it.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused by insertAll; insert(list) binds each entity and then executes the
     * statement for it.
     */
    private final EntityInsertionAdapter<FestivalEntity> __insertionAdapterOfFestivalEntity;

    /**
     * Matches each entity to its stored row by festivalId; used only by updateAll.
     */
    private final EntityDeletionOrUpdateAdapter<FestivalEntity> __updateAdapterOfFestivalEntity;

    /**
     * A single prepared DELETE shared across calls to deleteExceptType. Each use must pair acquire
     * with release so the next caller can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteExceptType;

    public FestivalDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFestivalEntity = new EntityInsertionAdapter<FestivalEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE tells SQLite to delete any existing row that conflicts on a unique or
                // primary key and then insert the new one. Inserting an entity that collides with
                // a stored row therefore overwrites that row instead of throwing.
                return "INSERT OR REPLACE INTO `festival` (`festivalId`,`month`,`day`,`priority`,`name`,`shortName`,`startYear`,`endYear`,`dateType`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FestivalEntity value) {
                // Parameter indexes are 1-based and must follow the column order in createQuery.
                // If two of these numeric binds are swapped, the values land in the wrong columns
                // without any error.
                stmt.bindLong(1, value.getFestivalId());
                stmt.bindLong(2, value.getMonth());
                stmt.bindLong(3, value.getDay());
                stmt.bindLong(4, value.getPriority());
                // The text columns get an explicit bindNull, so a null name or shortName is stored
                // as SQL NULL.
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getShortName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getShortName());
                }
                stmt.bindLong(7, value.getStartYear());
                stmt.bindLong(8, value.getEndYear());
                stmt.bindLong(9, value.getDateType());
                stmt.bindLong(10, value.getType());
            }
        };
        this.__updateAdapterOfFestivalEntity = new EntityDeletionOrUpdateAdapter<FestivalEntity>(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause picks the row by festivalId, and an entity with no matching row
                // changes nothing; it is not inserted. OR REPLACE means that if the new values
                // clash with a unique key on another row, SQLite deletes that other row so the
                // update can go through.
                return "UPDATE OR REPLACE `festival` SET `festivalId` = ?,`month` = ?,`day` = ?,`priority` = ?,`name` = ?,`shortName` = ?,`startYear` = ?,`endYear` = ?,`dateType` = ?,`type` = ? WHERE `festivalId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FestivalEntity value) {
                stmt.bindLong(1, value.getFestivalId());
                stmt.bindLong(2, value.getMonth());
                stmt.bindLong(3, value.getDay());
                stmt.bindLong(4, value.getPriority());
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                if (value.getShortName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getShortName());
                }
                stmt.bindLong(7, value.getStartYear());
                stmt.bindLong(8, value.getEndYear());
                stmt.bindLong(9, value.getDateType());
                stmt.bindLong(10, value.getType());
                // Parameter 11 fills the WHERE placeholder. It reads the same getFestivalId as
                // parameter 1, so the update writes the id back to itself and never moves a row to
                // a new id.
                stmt.bindLong(11, value.getFestivalId());
            }
        };
        this.__preparedStmtOfDeleteExceptType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Rows whose type differs from the argument are deleted and rows equal to it are
                // kept. For example, deleteExceptType(2) removes rows of type 0, 1 and 3 and
                // leaves every type-2 row. A row whose type is NULL also survives, because NULL <>
                // ? is never true.
                final String _query = "DELETE FROM festival WHERE type <> ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM festival";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<FestivalEntity> list) {
        // Throws if a suspending transaction is in progress, because this blocking call must not
        // run inside one.
        __db.assertNotSuspendingTransaction();
        // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row already written, so the list is stored
        // completely or not at all.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFestivalEntity.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(List<FestivalEntity> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once for each entity, all inside this single
            // transaction. Entities with no matching festivalId are silently skipped.
            __updateAdapterOfFestivalEntity.handleMultiple(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteExceptType(int type) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction starts and released only after
        // endTransaction, so it cannot be handed to another caller while this delete is still
        // using it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExceptType.acquire();
        int _argIndex = 1;
        // Binding on every call overwrites the argument left on the shared statement by the
        // previous call.
        _stmt.bindLong(_argIndex, type);
        __db.beginTransaction();
        try {
            // Only the number of deleted rows is returned here, and it is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteExceptType.release(_stmt);
        }
    }

    @Override
    public FestivalEntity findById(int id) {
        final String _sql = "SELECT * FROM festival WHERE festivalId == ?";
        // Takes a pooled query object sized for one argument. The release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // The query runs without copying the cursor into memory, so the cursor stays open on the
        // database until the finally block closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name once, before any row is read. getColumnIndexOrThrow throws
            // if the table lacks any of the ten columns.
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final FestivalEntity _result;
            // Only the first matching row is read. If no row matches, null is returned, so callers
            // must check for it.
            if(_cursor.moveToFirst()) {
                _result = new FestivalEntity();
                _result.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                _result.setMonth(_cursor.getInt(_cursorIndexOfMonth));
                _result.setDay(_cursor.getInt(_cursorIndexOfDay));
                _result.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                final String _tmpName;
                // getString returns null for a SQL NULL, so a null name written by insertAll reads
                // back as null.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpShortName;
                _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                _result.setShortName(_tmpShortName);
                _result.setStartYear(_cursor.getInt(_cursorIndexOfStartYear));
                _result.setEndYear(_cursor.getInt(_cursorIndexOfEndYear));
                _result.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                _result.setType(_cursor.getInt(_cursorIndexOfType));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FestivalEntity> getAll() {
        // Sorts ascending on month, then day, then dateType, then priority. Rows (3,5,0,2),
        // (3,5,0,1) and (3,5,1,0) therefore come back as (3,5,0,1), (3,5,0,2), (3,5,1,0).
        final String _sql = "SELECT * FROM festival ORDER BY month, day, dateType, priority";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // The list is presized to the row count. An empty table gives an empty list, not null.
            final List<FestivalEntity> _result = new ArrayList<FestivalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FestivalEntity _item;
                _item = new FestivalEntity();
                _item.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
                _item.setDay(_cursor.getInt(_cursorIndexOfDay));
                _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpShortName;
                _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                _item.setShortName(_tmpShortName);
                _item.setStartYear(_cursor.getInt(_cursorIndexOfStartYear));
                _item.setEndYear(_cursor.getInt(_cursorIndexOfEndYear));
                _item.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FestivalEntity> getByDatePairs(int month, int day, int month2, int day2) {
        // Example: getByDatePairs(1, 1, 12, 30) returns rows on month 1, day 1 with dateType 0
        // together with rows on month 12, day 30 with dateType 1, highest priority first. Rows
        // with equal priority come back in no defined order.
        final String _sql = "SELECT * FROM festival WHERE (month == ? AND day == ? AND dateType == 0) OR (month == ? AND day == ? AND dateType == 1) ORDER BY priority DESC";
        // The four placeholders are bound in the order they appear in the SQL: month and day for
        // the first group, then month2 and day2 for the second.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, month);
        _argIndex = 2;
        _statement.bindLong(_argIndex, day);
        _argIndex = 3;
        _statement.bindLong(_argIndex, month2);
        _argIndex = 4;
        _statement.bindLong(_argIndex, day2);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // If neither date pair matches any row, an empty list is returned.
            final List<FestivalEntity> _result = new ArrayList<FestivalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FestivalEntity _item;
                _item = new FestivalEntity();
                _item.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
                _item.setDay(_cursor.getInt(_cursorIndexOfDay));
                _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpShortName;
                _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                _item.setShortName(_tmpShortName);
                _item.setStartYear(_cursor.getInt(_cursorIndexOfStartYear));
                _item.setEndYear(_cursor.getInt(_cursorIndexOfEndYear));
                _item.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FestivalEntity> getByMonthAndDay(int month, int day) {
        // Matches the same rows as the first group in getByDatePairs. Rows with any other dateType
        // are never returned, even when their month and day match.
        final String _sql = "SELECT * FROM festival WHERE (month == ? AND day == ? AND dateType == 0) ORDER BY priority DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, month);
        _argIndex = 2;
        _statement.bindLong(_argIndex, day);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFestivalId = CursorUtil.getColumnIndexOrThrow(_cursor, "festivalId");
            final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
            final int _cursorIndexOfStartYear = CursorUtil.getColumnIndexOrThrow(_cursor, "startYear");
            final int _cursorIndexOfEndYear = CursorUtil.getColumnIndexOrThrow(_cursor, "endYear");
            final int _cursorIndexOfDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "dateType");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            // A date with no matching rows gives an empty list.
            final List<FestivalEntity> _result = new ArrayList<FestivalEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FestivalEntity _item;
                _item = new FestivalEntity();
                _item.setFestivalId(_cursor.getInt(_cursorIndexOfFestivalId));
                _item.setMonth(_cursor.getInt(_cursorIndexOfMonth));
                _item.setDay(_cursor.getInt(_cursorIndexOfDay));
                _item.setPriority(_cursor.getInt(_cursorIndexOfPriority));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpShortName;
                _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
                _item.setShortName(_tmpShortName);
                _item.setStartYear(_cursor.getInt(_cursorIndexOfStartYear));
                _item.setEndYear(_cursor.getInt(_cursorIndexOfEndYear));
                _item.setDateType(_cursor.getInt(_cursorIndexOfDateType));
                _item.setType(_cursor.getInt(_cursorIndexOfType));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
