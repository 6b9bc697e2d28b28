/*
 * Stores shopping-cart items of type ApiResponseModels.AddToCart in the SQLite table AddToCart
 * through Room, as the implementation of AddToCartDao. The constructor builds one insert adapter,
 * one update adapter and four reusable SQL statements, all tied to the supplied RoomDatabase. The
 * write methods bind their arguments onto these objects and run them inside their own transaction.
 * The read methods bind a pooled RoomSQLiteQuery at call time and return an RxJava Maybe or
 * Flowable whose callable runs the query only when subscribed. Every read maps a cursor row back
 * to an AddToCart by column name: it passes 23 values to the constructor and then sets id
 * separately.
 */
package com.miretra.Room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miretra.ApiClient.ApiResponseModels;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is tied to one RoomDatabase, and every adapter and shared statement below is built
 * against that same database.
 */
@SuppressWarnings("unchecked")
public final class AddToCartDao_Impl implements AddToCartDao {
  /**
   * Database used by every method for transactions and queries, and passed to each adapter and
   * shared statement when they are built.
   */
  private final RoomDatabase __db;

  /**
   * Turns an AddToCart into an INSERT OR IGNORE row and is used only by insertItem.
   */
  private final EntityInsertionAdapter<ApiResponseModels.AddToCart> __insertionAdapterOfAddToCart;

  /**
   * Writes every column of an AddToCart over the row found by its id and is used only by
   * updateItem.
   */
  private final EntityDeletionOrUpdateAdapter<ApiResponseModels.AddToCart> __updateAdapterOfAddToCart;

  /**
   * Reusable DELETE keyed on ProductId. deleteItem acquires it, binds it and releases it on every
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  /**
   * Reusable statement with no arguments that empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * UPDATE of totalprice, price and Quantity matched on ProductId, so it changes every row that
   * carries that ProductId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAmountQyt;

  /**
   * Same three-column UPDATE, but matched on id; it backs the updateAmountQyt overload that takes
   * an int.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAmountQyt_1;

  /**
   * Builds the adapters and statements. Each one supplies its SQL through createQuery, and no
   * query runs at this point.
   */
  public AddToCartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddToCart = new EntityInsertionAdapter<ApiResponseModels.AddToCart>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here fixes the bind indexes below: id is 1, Type is 2, and so on
        // up to systemQty at 24. OR IGNORE means a row that breaks a key or uniqueness constraint
        // is skipped silently instead of raising an error. nullif(?, 0) passes NULL in place of an
        // id of 0, so an item whose id is still 0 is not written with that literal value.
        return "INSERT OR IGNORE INTO `AddToCart` (`id`,`Type`,`ProductId`,`Quantity`,`price`,`totalprice`,`Discount`,`startdate`,`deliveriesCount`,`repeatDay`,`Imgurl`,`ProductName`,`isSubscription`,`unit`,`skuNo`,`itemTbSr`,`deliveryDate`,`mrp`,`sizeName`,`packName`,`packSize`,`packQty`,`demandQty`,`systemQty`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiResponseModels.AddToCart value) {
        // id comes from a primitive getter, so it is bound directly with bindLong and has no null
        // branch.
        stmt.bindLong(1, value.getId());
        // Each nullable String field follows this pattern. When absent it gets bindNull; otherwise
        // it gets bindString at the index of its column in the INSERT.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuantity());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        // totalprice comes from a primitive double and is always bound with bindDouble, so this
        // adapter never writes NULL into that column.
        stmt.bindDouble(6, value.getTotalprice());
        if (value.getDiscount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDiscount());
        }
        if (value.getStartdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartdate());
        }
        if (value.getDeliveriesCount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeliveriesCount());
        }
        if (value.getRepeatDay() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRepeatDay());
        }
        if (value.getImgurl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImgurl());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProductName());
        }
        // isSubscription is a String rather than a boolean, so it is stored as text like the other
        // fields.
        if (value.isSubscription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.isSubscription());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUnit());
        }
        if (value.getSkuNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSkuNo());
        }
        if (value.getItemTbSr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getItemTbSr());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeliveryDate());
        }
        if (value.getMrp() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMrp());
        }
        if (value.getSizeName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSizeName());
        }
        if (value.getPackName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPackName());
        }
        if (value.getPackSize() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPackSize());
        }
        if (value.getPackQty() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPackQty());
        }
        if (value.getDemandQty() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDemandQty());
        }
        if (value.getSystemQty() == null) {
          stmt.bindNull(24);
        } else {
          // systemQty is the 24th and last placeholder. Binding fewer values than the SQL lists
          // would leave trailing placeholders unbound.
          stmt.bindString(24, value.getSystemQty());
        }
      }
    };
    this.__updateAdapterOfAddToCart = new EntityDeletionOrUpdateAdapter<ApiResponseModels.AddToCart>(__db) {
      @Override
      public String createQuery() {
        // Sets all 24 columns, including id itself, and finds the target row by the id bound at
        // index 25. OR REPLACE means that if the new values clash with a uniqueness constraint,
        // SQLite deletes the conflicting row and completes the update instead of failing.
        return "UPDATE OR REPLACE `AddToCart` SET `id` = ?,`Type` = ?,`ProductId` = ?,`Quantity` = ?,`price` = ?,`totalprice` = ?,`Discount` = ?,`startdate` = ?,`deliveriesCount` = ?,`repeatDay` = ?,`Imgurl` = ?,`ProductName` = ?,`isSubscription` = ?,`unit` = ?,`skuNo` = ?,`itemTbSr` = ?,`deliveryDate` = ?,`mrp` = ?,`sizeName` = ?,`packName` = ?,`packSize` = ?,`packQty` = ?,`demandQty` = ?,`systemQty` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiResponseModels.AddToCart value) {
        // Indexes 1 to 24 follow the same order as the insert adapter. Both adapters and both SQL
        // strings must change together when a column is added.
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductId());
        }
        if (value.getQuantity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuantity());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
        // As in the insert adapter, totalprice is a primitive, so it is always bound and never
        // NULL.
        stmt.bindDouble(6, value.getTotalprice());
        if (value.getDiscount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDiscount());
        }
        if (value.getStartdate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartdate());
        }
        if (value.getDeliveriesCount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDeliveriesCount());
        }
        if (value.getRepeatDay() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRepeatDay());
        }
        if (value.getImgurl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImgurl());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getProductName());
        }
        if (value.isSubscription() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.isSubscription());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUnit());
        }
        if (value.getSkuNo() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getSkuNo());
        }
        if (value.getItemTbSr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getItemTbSr());
        }
        if (value.getDeliveryDate() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDeliveryDate());
        }
        if (value.getMrp() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMrp());
        }
        if (value.getSizeName() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSizeName());
        }
        if (value.getPackName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPackName());
        }
        if (value.getPackSize() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getPackSize());
        }
        if (value.getPackQty() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getPackQty());
        }
        if (value.getDemandQty() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDemandQty());
        }
        if (value.getSystemQty() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getSystemQty());
        }
        // The WHERE clause gets the same value as the SET clause for id, so the id never actually
        // changes. An item whose id matches no row updates nothing.
        stmt.bindLong(25, value.getId());
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a null productId, the comparison ProductId = NULL is never true in SQL, so no row
        // is deleted.
        final String _query = "DELETE FROM AddToCart WHERE ProductId= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause; on an already empty table it runs and changes nothing.
        final String _query = "DELETE FROM AddToCart";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAmountQyt = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Worked case: binding 240.0, "120", "2" and "P1" sets totalprice to 240.0, price to "120"
        // and Quantity to "2" on every row whose ProductId is "P1".
        final String _query = "UPDATE AddToCart SET totalprice=?, price=?, Quantity=? WHERE ProductId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAmountQyt_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Because it matches on id, two cart rows that share a ProductId can be updated
        // separately.
        final String _query = "UPDATE AddToCart SET totalprice=?, price=?, Quantity=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction, after first checking that the caller is not inside a
   * suspending Room transaction. The row is committed only if insert returns normally. On an
   * exception setTransactionSuccessful is skipped, and endTransaction then rolls the change back.
   */
  @Override
  public void insertItem(final ApiResponseModels.AddToCart user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A row blocked by a constraint is dropped by OR IGNORE. This call still returns normally,
      // so the caller gets no signal that nothing was written.
      __insertionAdapterOfAddToCart.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed on every path. Leaving it open
      // would block later transactions on this database.
      __db.endTransaction();
    }
  }

  /**
   * Applies the full-row UPDATE inside a transaction, with the same commit-or-rollback pattern as
   * insertItem.
   */
  @Override
  public void updateItem(final ApiResponseModels.AddToCart user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE. An id that matches no row simply affects zero
      // rows.
      __updateAdapterOfAddToCart.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the argument before the transaction opens. The shared statement is released in finally,
   * so later calls can reuse it even after a failure.
   */
  @Override
  public void deleteItem(final String productId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the reusable compiled DELETE, which is why a matching release must follow.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    int _argIndex = 1;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE. Its count of removed rows is discarded, so callers
      // cannot tell whether a match existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and runs on every path, so the statement is never
      // handed back while still in use.
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  /**
   * Removes every cart row in a single transaction, using the same acquire, commit and release
   * steps as deleteItem.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Overwrites totalprice, price and Quantity on all rows that share productId. A null argument
   * stores NULL in its column, and a null productId matches no row.
   */
  @Override
  public void updateAmountQyt(final Double totalPrice, final String price, final String qyt,
      final String productId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement keeps earlier bindings until they are replaced, so all four slots are
    // bound on every call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmountQyt.acquire();
    int _argIndex = 1;
    if (totalPrice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindDouble(_argIndex, totalPrice);
    }
    // The index is set explicitly before each bind, so each value lands on its placeholder in the
    // order totalprice, price, Quantity, ProductId.
    _argIndex = 2;
    if (price == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, price);
    }
    _argIndex = 3;
    if (qyt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qyt);
    }
    _argIndex = 4;
    if (productId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, productId);
    }
    // The transaction starts only after all four values are bound, so a binding error never leaves
    // a transaction open.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAmountQyt.release(_stmt);
    }
  }

  /**
   * Same three-column update, keyed by the int id. id is primitive, so it is bound with bindLong
   * and has no null case.
   */
  @Override
  public void updateAmountQyt(final Double totalPrice, final String price, final String qyt,
      final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAmountQyt_1.acquire();
    int _argIndex = 1;
    if (totalPrice == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindDouble(_argIndex, totalPrice);
    }
    _argIndex = 2;
    if (price == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, price);
    }
    _argIndex = 3;
    if (qyt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qyt);
    }
    _argIndex = 4;
    // Slot 4 is the id in WHERE id=?; the other three slots are bound exactly as in the ProductId
    // overload.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAmountQyt_1.release(_stmt);
    }
  }

  /**
   * Builds the query now, but runs it only when the Maybe is subscribed, and again on each new
   * subscription. An empty table gives an empty list as a success value, not an empty Maybe,
   * because the callable never returns null.
   */
  @Override
  public Maybe<List<ApiResponseModels.AddToCart>> getGetCartList() {
    final String _sql = "SELECT * FROM AddToCart";
    // The second argument is the number of bind arguments, zero here because the SELECT has no
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<ApiResponseModels.AddToCart>>() {
      @Override
      public List<ApiResponseModels.AddToCart> call() throws Exception {
        // Opens the cursor with the stored query. The cursor is closed in finally whether the
        // mapping succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the column order of SELECT *
          // does not matter. A missing column throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductId");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTotalprice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalprice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "Discount");
          final int _cursorIndexOfStartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "startdate");
          final int _cursorIndexOfDeliveriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveriesCount");
          final int _cursorIndexOfRepeatDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDay");
          final int _cursorIndexOfImgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "Imgurl");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductName");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfSkuNo = CursorUtil.getColumnIndexOrThrow(_cursor, "skuNo");
          final int _cursorIndexOfItemTbSr = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTbSr");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryDate");
          final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
          final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
          final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
          final int _cursorIndexOfPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packSize");
          final int _cursorIndexOfPackQty = CursorUtil.getColumnIndexOrThrow(_cursor, "packQty");
          final int _cursorIndexOfDemandQty = CursorUtil.getColumnIndexOrThrow(_cursor, "demandQty");
          final int _cursorIndexOfSystemQty = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQty");
          // getCount sizes the list up front, so it does not need to grow as rows are added.
          final List<ApiResponseModels.AddToCart> _result = new ArrayList<ApiResponseModels.AddToCart>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final double _tmpTotalprice;
            // A NULL totalprice reads back as 0.0 here, because getDouble returns a primitive.
            _tmpTotalprice = _cursor.getDouble(_cursorIndexOfTotalprice);
            final String _tmpDiscount;
            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
            final String _tmpStartdate;
            _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
            final String _tmpDeliveriesCount;
            _tmpDeliveriesCount = _cursor.getString(_cursorIndexOfDeliveriesCount);
            final String _tmpRepeatDay;
            _tmpRepeatDay = _cursor.getString(_cursorIndexOfRepeatDay);
            final String _tmpImgurl;
            _tmpImgurl = _cursor.getString(_cursorIndexOfImgurl);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpIsSubscription;
            _tmpIsSubscription = _cursor.getString(_cursorIndexOfIsSubscription);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final String _tmpSkuNo;
            _tmpSkuNo = _cursor.getString(_cursorIndexOfSkuNo);
            final String _tmpItemTbSr;
            _tmpItemTbSr = _cursor.getString(_cursorIndexOfItemTbSr);
            final String _tmpDeliveryDate;
            _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            final String _tmpMrp;
            _tmpMrp = _cursor.getString(_cursorIndexOfMrp);
            final String _tmpSizeName;
            _tmpSizeName = _cursor.getString(_cursorIndexOfSizeName);
            final String _tmpPackName;
            _tmpPackName = _cursor.getString(_cursorIndexOfPackName);
            final String _tmpPackSize;
            _tmpPackSize = _cursor.getString(_cursorIndexOfPackSize);
            final String _tmpPackQty;
            _tmpPackQty = _cursor.getString(_cursorIndexOfPackQty);
            final String _tmpDemandQty;
            _tmpDemandQty = _cursor.getString(_cursorIndexOfDemandQty);
            final String _tmpSystemQty;
            _tmpSystemQty = _cursor.getString(_cursorIndexOfSystemQty);
            final ApiResponseModels.AddToCart _item;
            // The constructor takes the 23 non-id values in this order. A column added to the
            // table must be added here and in both other readers.
            _item = new ApiResponseModels.AddToCart(_tmpType,_tmpProductId,_tmpQuantity,_tmpPrice,_tmpTotalprice,_tmpDiscount,_tmpStartdate,_tmpDeliveriesCount,_tmpRepeatDay,_tmpImgurl,_tmpProductName,_tmpIsSubscription,_tmpUnit,_tmpSkuNo,_tmpItemTbSr,_tmpDeliveryDate,_tmpMrp,_tmpSizeName,_tmpPackName,_tmpPackSize,_tmpPackQty,_tmpDemandQty,_tmpSystemQty);
            final int _tmpId;
            // id is read after construction and applied with setId, so every returned item carries
            // its row id for later updateItem or updateAmountQyt calls.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room only when this callable is finalized. Each subscription
      // may rerun the same bound statement, so releasing it after the first run could let a
      // different query overwrite it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a cart row by ProductId. The argument is bound now, and the query runs on
   * subscription. If no row matches, the callable returns null, which Maybe.fromCallable turns
   * into completion without a value.
   */
  @Override
  public Maybe<ApiResponseModels.AddToCart> getItemById(final String productId) {
    final String _sql = "SELECT * FROM AddToCart WHERE ProductId= ?";
    // One bind slot is reserved here for the ProductId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null productId is bound as NULL, and ProductId = NULL never matches, so that case always
    // completes empty.
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return Maybe.fromCallable(new Callable<ApiResponseModels.AddToCart>() {
      @Override
      public ApiResponseModels.AddToCart call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductId");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTotalprice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalprice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "Discount");
          final int _cursorIndexOfStartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "startdate");
          final int _cursorIndexOfDeliveriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveriesCount");
          final int _cursorIndexOfRepeatDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDay");
          final int _cursorIndexOfImgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "Imgurl");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductName");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfSkuNo = CursorUtil.getColumnIndexOrThrow(_cursor, "skuNo");
          final int _cursorIndexOfItemTbSr = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTbSr");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryDate");
          final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
          final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
          final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
          final int _cursorIndexOfPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packSize");
          final int _cursorIndexOfPackQty = CursorUtil.getColumnIndexOrThrow(_cursor, "packQty");
          final int _cursorIndexOfDemandQty = CursorUtil.getColumnIndexOrThrow(_cursor, "demandQty");
          final int _cursorIndexOfSystemQty = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQty");
          final ApiResponseModels.AddToCart _result;
          // Only the first row is mapped. When several rows share a ProductId the rest are
          // ignored, and with no ORDER BY, which row comes first is not fixed.
          if(_cursor.moveToFirst()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final double _tmpTotalprice;
            // As in getGetCartList, a NULL totalprice becomes 0.0.
            _tmpTotalprice = _cursor.getDouble(_cursorIndexOfTotalprice);
            final String _tmpDiscount;
            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
            final String _tmpStartdate;
            _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
            final String _tmpDeliveriesCount;
            _tmpDeliveriesCount = _cursor.getString(_cursorIndexOfDeliveriesCount);
            final String _tmpRepeatDay;
            _tmpRepeatDay = _cursor.getString(_cursorIndexOfRepeatDay);
            final String _tmpImgurl;
            _tmpImgurl = _cursor.getString(_cursorIndexOfImgurl);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpIsSubscription;
            _tmpIsSubscription = _cursor.getString(_cursorIndexOfIsSubscription);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final String _tmpSkuNo;
            _tmpSkuNo = _cursor.getString(_cursorIndexOfSkuNo);
            final String _tmpItemTbSr;
            _tmpItemTbSr = _cursor.getString(_cursorIndexOfItemTbSr);
            final String _tmpDeliveryDate;
            _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            final String _tmpMrp;
            _tmpMrp = _cursor.getString(_cursorIndexOfMrp);
            final String _tmpSizeName;
            _tmpSizeName = _cursor.getString(_cursorIndexOfSizeName);
            final String _tmpPackName;
            _tmpPackName = _cursor.getString(_cursorIndexOfPackName);
            final String _tmpPackSize;
            _tmpPackSize = _cursor.getString(_cursorIndexOfPackSize);
            final String _tmpPackQty;
            _tmpPackQty = _cursor.getString(_cursorIndexOfPackQty);
            final String _tmpDemandQty;
            _tmpDemandQty = _cursor.getString(_cursorIndexOfDemandQty);
            final String _tmpSystemQty;
            _tmpSystemQty = _cursor.getString(_cursorIndexOfSystemQty);
            _result = new ApiResponseModels.AddToCart(_tmpType,_tmpProductId,_tmpQuantity,_tmpPrice,_tmpTotalprice,_tmpDiscount,_tmpStartdate,_tmpDeliveriesCount,_tmpRepeatDay,_tmpImgurl,_tmpProductName,_tmpIsSubscription,_tmpUnit,_tmpSkuNo,_tmpItemTbSr,_tmpDeliveryDate,_tmpMrp,_tmpSizeName,_tmpPackName,_tmpPackSize,_tmpPackQty,_tmpDemandQty,_tmpSystemQty);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id is set only on the single result, after the other 23 fields are filled in by
            // the constructor.
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same late release as in getGetCartList, tied to the lifetime of this callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts rows whose ProductId equals productId. An aggregate with no GROUP BY always returns one
   * row, so no match gives 0 as a value rather than an empty Maybe. Example: two rows with
   * ProductId "P1" give 2.
   */
  @Override
  public Maybe<Integer> getCount(final String productId) {
    final String _sql = "SELECT COUNT(ProductId) FROM AddToCart WHERE ProductId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    return Maybe.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst guards against an empty cursor and isNull against a NULL count. Either
          // case yields null, which becomes an empty Maybe.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            final int _tmp;
            // The count is read from column 0, the only column the SELECT returns.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = null;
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

  /**
   * Unlike getItemById, this returns a Flowable that reruns the query whenever Room reports that
   * the AddToCart table changed, so observers see fresh values after any write to it. The false
   * argument means each run is not wrapped in a transaction.
   */
  @Override
  public Flowable<ApiResponseModels.AddToCart> checkProductId(final String productId) {
    final String _sql = "SELECT * FROM AddToCart WHERE ProductId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    // Only AddToCart is listed, so writes to other tables never trigger a re-query. A run that
    // finds no row returns null and emits nothing for that change.
    return RxRoom.createFlowable(__db, false, new String[]{"AddToCart"}, new Callable<ApiResponseModels.AddToCart>() {
      @Override
      public ApiResponseModels.AddToCart call() throws Exception {
        // Each invalidation reuses the one statement bound above, so the ProductId being watched
        // cannot change for the life of this Flowable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductId");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "Quantity");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfTotalprice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalprice");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "Discount");
          final int _cursorIndexOfStartdate = CursorUtil.getColumnIndexOrThrow(_cursor, "startdate");
          final int _cursorIndexOfDeliveriesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveriesCount");
          final int _cursorIndexOfRepeatDay = CursorUtil.getColumnIndexOrThrow(_cursor, "repeatDay");
          final int _cursorIndexOfImgurl = CursorUtil.getColumnIndexOrThrow(_cursor, "Imgurl");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductName");
          final int _cursorIndexOfIsSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubscription");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfSkuNo = CursorUtil.getColumnIndexOrThrow(_cursor, "skuNo");
          final int _cursorIndexOfItemTbSr = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTbSr");
          final int _cursorIndexOfDeliveryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryDate");
          final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
          final int _cursorIndexOfSizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "sizeName");
          final int _cursorIndexOfPackName = CursorUtil.getColumnIndexOrThrow(_cursor, "packName");
          final int _cursorIndexOfPackSize = CursorUtil.getColumnIndexOrThrow(_cursor, "packSize");
          final int _cursorIndexOfPackQty = CursorUtil.getColumnIndexOrThrow(_cursor, "packQty");
          final int _cursorIndexOfDemandQty = CursorUtil.getColumnIndexOrThrow(_cursor, "demandQty");
          final int _cursorIndexOfSystemQty = CursorUtil.getColumnIndexOrThrow(_cursor, "systemQty");
          final ApiResponseModels.AddToCart _result;
          // Same first-row mapping as getItemById. Only the first matching row is ever emitted,
          // even when several rows share the ProductId.
          if(_cursor.moveToFirst()) {
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            final double _tmpTotalprice;
            // A NULL totalprice is emitted as 0.0 here too.
            _tmpTotalprice = _cursor.getDouble(_cursorIndexOfTotalprice);
            final String _tmpDiscount;
            _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
            final String _tmpStartdate;
            _tmpStartdate = _cursor.getString(_cursorIndexOfStartdate);
            final String _tmpDeliveriesCount;
            _tmpDeliveriesCount = _cursor.getString(_cursorIndexOfDeliveriesCount);
            final String _tmpRepeatDay;
            _tmpRepeatDay = _cursor.getString(_cursorIndexOfRepeatDay);
            final String _tmpImgurl;
            _tmpImgurl = _cursor.getString(_cursorIndexOfImgurl);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpIsSubscription;
            _tmpIsSubscription = _cursor.getString(_cursorIndexOfIsSubscription);
            final String _tmpUnit;
            _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            final String _tmpSkuNo;
            _tmpSkuNo = _cursor.getString(_cursorIndexOfSkuNo);
            final String _tmpItemTbSr;
            _tmpItemTbSr = _cursor.getString(_cursorIndexOfItemTbSr);
            final String _tmpDeliveryDate;
            _tmpDeliveryDate = _cursor.getString(_cursorIndexOfDeliveryDate);
            final String _tmpMrp;
            _tmpMrp = _cursor.getString(_cursorIndexOfMrp);
            final String _tmpSizeName;
            _tmpSizeName = _cursor.getString(_cursorIndexOfSizeName);
            final String _tmpPackName;
            _tmpPackName = _cursor.getString(_cursorIndexOfPackName);
            final String _tmpPackSize;
            _tmpPackSize = _cursor.getString(_cursorIndexOfPackSize);
            final String _tmpPackQty;
            _tmpPackQty = _cursor.getString(_cursorIndexOfPackQty);
            final String _tmpDemandQty;
            _tmpDemandQty = _cursor.getString(_cursorIndexOfDemandQty);
            final String _tmpSystemQty;
            _tmpSystemQty = _cursor.getString(_cursorIndexOfSystemQty);
            _result = new ApiResponseModels.AddToCart(_tmpType,_tmpProductId,_tmpQuantity,_tmpPrice,_tmpTotalprice,_tmpDiscount,_tmpStartdate,_tmpDeliveriesCount,_tmpRepeatDay,_tmpImgurl,_tmpProductName,_tmpIsSubscription,_tmpUnit,_tmpSkuNo,_tmpItemTbSr,_tmpDeliveryDate,_tmpMrp,_tmpSizeName,_tmpPackName,_tmpPackSize,_tmpPackQty,_tmpDemandQty,_tmpSystemQty);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement stays bound for the Flowable's whole life, because each table change reruns
      // it. It returns to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
