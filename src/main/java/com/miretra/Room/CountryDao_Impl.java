/*
 * Reads and writes the CountrycodeTB table through Room statement helpers tied to one database.
 * There are two insertion adapters that differ only in conflict handling: insertAll uses the OR
 * ABORT one, and insert uses the OR IGNORE one. deleteAll reuses one shared prepared statement.
 * getAll returns LiveData that re-runs its SELECT whenever the invalidation tracker reports a
 * change to CountrycodeTB. getCountry and getCountryName run caller-built queries, and getCountry
 * maps rows through a converter that tolerates missing columns.
 */
package com.miretra.Room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CountryDao_Impl implements CountryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CountrycodeTB> insertionAdapterOfCountrycodeTB;

  private final EntityInsertionAdapter<CountrycodeTB> insertionAdapterOfCountrycodeTB_1;

  private final SharedSQLiteStatement preparedStmtOfDeleteAll;

  public CountryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCountrycodeTB = new EntityInsertionAdapter<CountrycodeTB>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an sr of 0 into NULL, so SQLite assigns the next autoincrement key.
        // Any other sr is inserted as given, so an sr of 5 that already exists raises an abort
        // error.
        return "INSERT OR ABORT INTO `CountrycodeTB` (`sr`,`CountryName`,`Code`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountrycodeTB value) {
        stmt.bindLong(1, value.getSr());
        // Nulls are bound as SQL NULL. Because both columns are NOT NULL, this insert then fails
        // with a constraint error.
        if (value.getCountryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    this.insertionAdapterOfCountrycodeTB_1 = new EntityInsertionAdapter<CountrycodeTB>(__db) {
      @Override
      public String createQuery() {
        // Same statement as the first adapter but with OR IGNORE, so a row whose sr already exists
        // is skipped without an error.
        return "INSERT OR IGNORE INTO `CountrycodeTB` (`sr`,`CountryName`,`Code`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountrycodeTB value) {
        stmt.bindLong(1, value.getSr());
        // Under OR IGNORE, a null name or code makes SQLite skip the row silently instead of
        // raising an error.
        if (value.getCountryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    // The DELETE is compiled once and reused. Each acquire must be paired with a release, which
    // deleteAll does in its finally block.
    this.preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CountrycodeTB";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final ArrayList<CountrycodeTB> mData) {
    // Rejects the call if it comes inside a suspending transaction, before this blocking
    // transaction begins.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // A conflicting row throws, which skips setTransactionSuccessful. endTransaction then rolls
      // back every row already inserted by this call.
      this.insertionAdapterOfCountrycodeTB.insert(mData);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insert(final CountrycodeTB word) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.insertionAdapterOfCountrycodeTB_1.insert(word);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAll.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // The statement goes back to the shared pool only after the transaction ends, whether the
      // delete succeeded or threw.
      this.preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<CountrycodeTB>> getAll() {
    final String _sql = "SELECT * FROM CountrycodeTB";
    // The statement is acquired with no bind arguments and kept for the LiveData's lifetime,
    // because call runs again on every invalidation. It is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means each run is not wrapped in a transaction. The LiveData re-queries
    // when CountrycodeTB changes while it is active.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"CountrycodeTB"}, false, new Callable<java.util.List<CountrycodeTB>>() {
      @Override
      public java.util.List<CountrycodeTB> call() throws Exception {
        final Cursor _cursor = DBUtil.query(CountryDao_Impl.this.db, _statement, false, null);
        try {
          // Column indexes are looked up once per run rather than per row, and the lookup throws
          // if the result lacks one of the columns.
          final int _cursorIndexOfSr = CursorUtil.getColumnIndexOrThrow(_cursor, "sr");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "CountryName");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
          final List<CountrycodeTB> _result = new ArrayList<CountrycodeTB>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpCountryName;
            _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final CountrycodeTB _item;
            // The name and code go through the constructor, and sr is set afterwards through
            // setSr.
            _item = new CountrycodeTB(_tmpCountryName,_tmpCode);
            final int _tmpSr;
            _tmpSr = _cursor.getInt(_cursorIndexOfSr);
            _item.setSr(_tmpSr);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CountrycodeTB> getCountry(final SupportSQLiteQuery query) {
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, query, false, null);
    try {
      // The caller's query may select only some columns, so each row goes through the converter,
      // which tolerates absent ones.
      final List<CountrycodeTB> _result = new ArrayList<CountrycodeTB>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CountrycodeTB _item = entityCursorConverter_comMiretraRoomCountrycodeTB(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public String getCountryName(final SupportSQLiteQuery query) {
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, query, false, null);
    try {
      final String _result;
      // Only the first column of the first row is read. An empty result yields null, and any extra
      // rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * getColumnIndex returns -1 for an absent column. For example, SELECT Code FROM CountrycodeTB
   * yields entities with a null name and with sr left as the constructor set it.
   */
  private CountrycodeTB entityCursorConverter_comMiretraRoomCountrycodeTB(
      Cursor cursor) {
    final int _cursorIndexOfSr = cursor.getColumnIndex("sr");
    final int _cursorIndexOfCountryName = cursor.getColumnIndex("CountryName");
    final int _cursorIndexOfCode = cursor.getColumnIndex("Code");
    final String _tmpCountryName;
    if (_cursorIndexOfCountryName == -1) {
      _tmpCountryName = null;
    } else {
      _tmpCountryName = cursor.getString(_cursorIndexOfCountryName);
    }
    final String _tmpCode;
    if (_cursorIndexOfCode == -1) {
      _tmpCode = null;
    } else {
      _tmpCode = cursor.getString(_cursorIndexOfCode);
    }
    final CountrycodeTB _entity;
    _entity = new CountrycodeTB(_tmpCountryName,_tmpCode);
    if (_cursorIndexOfSr != -1) {
      final int _tmpSr;
      _tmpSr = cursor.getInt(_cursorIndexOfSr);
      _entity.setSr(_tmpSr);
    }
    return _entity;
  }
}
