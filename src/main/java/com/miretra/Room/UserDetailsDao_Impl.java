/*
 * Runs the UserDetail queries against SQLite. Each write runs inside its own transaction, through
 * statements built once in the constructor. Both reads go through readRows, which turns each row
 * back into a Response. The insert, update and read paths must agree on the three columns srno,
 * appApiuserLst and tokenKey, so a new column has to be added to all of them.
 */
package com.miretra.Room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miretra.ApiClient.ApiResponseModels;

import io.reactivex.Maybe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the UserDetail table. The user list is stored as JSON text in appApiuserLst; its
 * values are already encrypted by the callers.
 */
@SuppressWarnings("unchecked")
public final class UserDetailsDao_Impl implements UserDetailsDao {
  /**
   * The full generic type is needed because erasure hides the element type. Without it, Gson would
   * rebuild each UserList as a plain map.
   */
  private static final Type USER_LIST = new TypeToken<List<ApiResponseModels.Response.UserList>>() {}.getType();

  private final RoomDatabase __db;

  private final Gson __gson = new Gson();

  private final EntityInsertionAdapter<ApiResponseModels.Response> __insertionAdapterOfResponse;

  private final EntityDeletionOrUpdateAdapter<ApiResponseModels.Response> __updateAdapterOfResponse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  public UserDetailsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfResponse = new EntityInsertionAdapter<ApiResponseModels.Response>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a srno of 0 into NULL, so a new row gets a generated key. Any other value
        // replaces that row: srno 5 overwrites row 5.
        return "INSERT OR REPLACE INTO `UserDetail` (`srno`,`appApiuserLst`,`tokenKey`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiResponseModels.Response value) {
        stmt.bindLong(1, value.getSrno());
        stmt.bindString(2, __gson.toJson(value.getAppApiuserLst()));
        stmt.bindString(3, value.getTokenKey());
      }
    };
    this.__updateAdapterOfResponse = new EntityDeletionOrUpdateAdapter<ApiResponseModels.Response>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by its own srno, which is bound twice. If no row has that srno,
        // nothing changes and no error is raised.
        return "UPDATE OR ABORT `UserDetail` SET `srno` = ?,`appApiuserLst` = ?,`tokenKey` = ? WHERE `srno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiResponseModels.Response value) {
        stmt.bindLong(1, value.getSrno());
        stmt.bindString(2, __gson.toJson(value.getAppApiuserLst()));
        stmt.bindString(3, value.getTokenKey());
        stmt.bindLong(4, value.getSrno());
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM UserDetail";
      }
    };
  }

  @Override
  public void insertUser(final ApiResponseModels.Response user) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally rolls the write back when setTransactionSuccessful was not
    // reached, for example when binding throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfResponse.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final ApiResponseModels.Response user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfResponse.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUser() {
    __db.assertNotSuspendingTransaction();
    // The delete statement is shared. It is released only after the transaction ends, so no other
    // caller gets it mid-use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public LiveData<ApiResponseModels.Response> getGetUser() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserDetail LIMIT 1", 0);
    // Watches the UserDetail table, so the callable runs again after each change to it. false
    // means the query runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"UserDetail"}, false, new Callable<ApiResponseModels.Response>() {
      @Override
      public ApiResponseModels.Response call() throws Exception {
        final List<ApiResponseModels.Response> _rows = readRows(_statement);
        return _rows.isEmpty() ? null : _rows.get(0);
      }

      // Every rerun reuses the same query object, so it is released only when the callable itself
      // is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ApiResponseModels.Response>> getGetUserSingle() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserDetail", 0);
    // The callable never returns null, so fromCallable emits the list as a success even when it is
    // empty. Nothing runs until the Maybe is subscribed.
    return Maybe.fromCallable(new Callable<List<ApiResponseModels.Response>>() {
      @Override
      public List<ApiResponseModels.Response> call() throws Exception {
        return readRows(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<ApiResponseModels.Response> readRows(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      // Column positions are looked up once per query. A missing column throws at once rather than
      // reading the wrong field.
      final int _cursorIndexOfSrno = CursorUtil.getColumnIndexOrThrow(_cursor, "srno");
      final int _cursorIndexOfAppApiuserLst = CursorUtil.getColumnIndexOrThrow(_cursor, "appApiuserLst");
      final int _cursorIndexOfTokenKey = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenKey");
      final List<ApiResponseModels.Response> _result = new ArrayList<ApiResponseModels.Response>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Text that is not valid JSON for this type makes Gson throw, which ends the whole read.
        final List<ApiResponseModels.Response.UserList> _tmpUsers = __gson.fromJson(_cursor.getString(_cursorIndexOfAppApiuserLst), USER_LIST);
        // The fourth list is not stored in this table, so every Response read back has it empty,
        // and its contents never survive a save and reload.
        _result.add(new ApiResponseModels.Response(_cursor.getInt(_cursorIndexOfSrno), _tmpUsers, _cursor.getString(_cursorIndexOfTokenKey), new ArrayList<ApiResponseModels.Response.ObjProposwithdraw>()));
      }
      return _result;
    } finally {
      // Closed in finally so the cursor is freed even when parsing a row throws.
      _cursor.close();
    }
  }
}
