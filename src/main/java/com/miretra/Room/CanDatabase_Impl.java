/*
 * Creates, opens, validates and clears the SQLite database that holds the CountrycodeTB,
 * UserDetail and AddToCart tables, and hands out their DAOs. createOpenHelper builds a
 * RoomOpenHelper delegate for schema version 5, which creates, drops and checks the tables. It
 * then passes that delegate as the callback to the open-helper factory from the
 * DatabaseConfiguration. createInvalidationTracker registers the same three tables so that
 * observers learn of writes to them. Each DAO accessor builds its implementation once and caches
 * it in a volatile field. clearAllTables empties all three tables in one transaction, then
 * checkpoints and vacuums the file.
 */
package com.miretra.Room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class CanDatabase_Impl extends CanDatabase {
  /**
   * Null until addToCart first runs. It is volatile so that the double-checked lazy setup
   * publishes a fully constructed DAO to threads that read it without taking the lock.
   */
  private volatile AddToCartDao _addToCartDao;

  /**
   * Cache for dataDao, using the same volatile lazy-publication rule as _addToCartDao.
   */
  private volatile CountryDao _countryDao;

  /**
   * Cache for userLoginDataDao, using the same volatile lazy-publication rule as _addToCartDao.
   */
  private volatile UserDetailsDao _userDetailsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 5. The first hash string passed after it is the same
    // value that createAllTables writes into room_master_table, and RoomOpenHelper compares the
    // stored value against these hashes when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and each integer key autoincrements. These definitions must
        // match onValidateSchema column for column, or validation fails on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CountrycodeTB` (`sr` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CountryName` TEXT NOT NULL, `Code` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserDetail` (`srno` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appApiuserLst` TEXT NOT NULL, `tokenKey` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddToCart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Type` TEXT NOT NULL, `ProductId` TEXT NOT NULL, `Quantity` TEXT NOT NULL, `price` TEXT NOT NULL, `totalprice` REAL NOT NULL, `Discount` TEXT NOT NULL, `startdate` TEXT NOT NULL, `deliveriesCount` TEXT NOT NULL, `repeatDay` TEXT NOT NULL, `Imgurl` TEXT NOT NULL, `ProductName` TEXT NOT NULL, `isSubscription` TEXT NOT NULL, `unit` TEXT NOT NULL, `skuNo` TEXT NOT NULL, `itemTbSr` TEXT NOT NULL, `deliveryDate` TEXT NOT NULL, `mrp` TEXT NOT NULL, `sizeName` TEXT NOT NULL, `packName` TEXT NOT NULL, `packSize` TEXT NOT NULL, `packQty` TEXT NOT NULL, `demandQty` TEXT NOT NULL, `systemQty` TEXT NOT NULL)");
        // room_master_table keeps a single row at the fixed id 42. INSERT OR REPLACE overwrites
        // that row instead of adding a second one when the tables are recreated.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '214f2f5930acd6d4f04c3a1106269754')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped. room_master_table stays, and its row is
        // replaced by the INSERT OR REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `CountrycodeTB`");
        _db.execSQL("DROP TABLE IF EXISTS `UserDetail`");
        _db.execSQL("DROP TABLE IF EXISTS `AddToCart`");
        // mCallbacks is null when no callbacks were registered, so each loop checks it first.
        // Callbacks are told of the destructive migration only after the tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker is set up on it before any user onOpen
        // callback runs, so the database is ready for tracked queries when the callbacks are
        // notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations touch the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected shape is built and compared with TableInfo.read of the live table.
        // The Column arguments give the type, NOT NULL set to true, the primary-key position (1
        // for the key, 0 otherwise) and no default value. The first mismatch returns a failed
        // result, and the later tables are not checked.
        final HashMap<String, TableInfo.Column> _columnsCountrycodeTB = new HashMap<String, TableInfo.Column>(3);
        _columnsCountrycodeTB.put("sr", new TableInfo.Column("sr", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountrycodeTB.put("CountryName", new TableInfo.Column("CountryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountrycodeTB.put("Code", new TableInfo.Column("Code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountrycodeTB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountrycodeTB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountrycodeTB = new TableInfo("CountrycodeTB", _columnsCountrycodeTB, _foreignKeysCountrycodeTB, _indicesCountrycodeTB);
        final TableInfo _existingCountrycodeTB = TableInfo.read(_db, "CountrycodeTB");
        if (! _infoCountrycodeTB.equals(_existingCountrycodeTB)) {
          // The message names the table and its mapped entity class, then prints the expected and
          // found descriptions for comparison.
          return new RoomOpenHelper.ValidationResult(false, "CountrycodeTB(com.miretra.Room.CountrycodeTB).\n"
                  + " Expected:\n" + _infoCountrycodeTB + "\n"
                  + " Found:\n" + _existingCountrycodeTB);
        }
        final HashMap<String, TableInfo.Column> _columnsUserDetail = new HashMap<String, TableInfo.Column>(3);
        _columnsUserDetail.put("srno", new TableInfo.Column("srno", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDetail.put("appApiuserLst", new TableInfo.Column("appApiuserLst", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserDetail.put("tokenKey", new TableInfo.Column("tokenKey", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserDetail = new TableInfo("UserDetail", _columnsUserDetail, _foreignKeysUserDetail, _indicesUserDetail);
        final TableInfo _existingUserDetail = TableInfo.read(_db, "UserDetail");
        if (! _infoUserDetail.equals(_existingUserDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "UserDetail(com.miretra.ApiClient.ApiResponseModels.Response).\n"
                  + " Expected:\n" + _infoUserDetail + "\n"
                  + " Found:\n" + _existingUserDetail);
        }
        // The capacity of 24 equals the column count. totalprice is the only REAL column; apart
        // from the INTEGER key, every other column is TEXT.
        final HashMap<String, TableInfo.Column> _columnsAddToCart = new HashMap<String, TableInfo.Column>(24);
        _columnsAddToCart.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("Type", new TableInfo.Column("Type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("ProductId", new TableInfo.Column("ProductId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("Quantity", new TableInfo.Column("Quantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("totalprice", new TableInfo.Column("totalprice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("Discount", new TableInfo.Column("Discount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("startdate", new TableInfo.Column("startdate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("deliveriesCount", new TableInfo.Column("deliveriesCount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("repeatDay", new TableInfo.Column("repeatDay", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("Imgurl", new TableInfo.Column("Imgurl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("ProductName", new TableInfo.Column("ProductName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("isSubscription", new TableInfo.Column("isSubscription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("skuNo", new TableInfo.Column("skuNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("itemTbSr", new TableInfo.Column("itemTbSr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("deliveryDate", new TableInfo.Column("deliveryDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("mrp", new TableInfo.Column("mrp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("sizeName", new TableInfo.Column("sizeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("packName", new TableInfo.Column("packName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("packSize", new TableInfo.Column("packSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("packQty", new TableInfo.Column("packQty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("demandQty", new TableInfo.Column("demandQty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddToCart.put("systemQty", new TableInfo.Column("systemQty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddToCart = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddToCart = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddToCart = new TableInfo("AddToCart", _columnsAddToCart, _foreignKeysAddToCart, _indicesAddToCart);
        final TableInfo _existingAddToCart = TableInfo.read(_db, "AddToCart");
        if (! _infoAddToCart.equals(_existingAddToCart)) {
          return new RoomOpenHelper.ValidationResult(false, "AddToCart(com.miretra.ApiClient.ApiResponseModels.AddToCart).\n"
                  + " Expected:\n" + _infoAddToCart + "\n"
                  + " Found:\n" + _existingAddToCart);
        }
        // Reached only when all three tables matched their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "214f2f5930acd6d4f04c3a1106269754", "3573f2372476f8c00352af208ad2a467");
    // The database file name comes from configuration.name. The RoomOpenHelper above becomes the
    // callback, so the helper the factory builds runs create, upgrade and validation through it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and only the three named tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CountrycodeTB","UserDetail","AddToCart");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so if any statement throws, none of the three tables is
      // emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CountrycodeTB`");
      _db.execSQL("DELETE FROM `UserDetail`");
      _db.execSQL("DELETE FROM `AddToCart`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the checkpoint and VACUUM happen even after a failed delete. The
      // checkpoint's cursor is closed immediately. VACUUM cannot run inside a transaction, so it
      // is skipped while an outer transaction is still open on this connection.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CountryDao dataDao() {
    // The unlocked read serves the common case. The second null check inside synchronized ensures
    // that racing threads create only one CountryDao_Impl.
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  @Override
  public UserDetailsDao userLoginDataDao() {
    // Same double-checked pattern as dataDao, caching a single UserDetailsDao_Impl bound to this
    // database.
    if (_userDetailsDao != null) {
      return _userDetailsDao;
    } else {
      synchronized(this) {
        if(_userDetailsDao == null) {
          _userDetailsDao = new UserDetailsDao_Impl(this);
        }
        return _userDetailsDao;
      }
    }
  }

  @Override
  public AddToCartDao addToCart() {
    // Same double-checked pattern as dataDao, caching a single AddToCartDao_Impl bound to this
    // database.
    if (_addToCartDao != null) {
      return _addToCartDao;
    } else {
      synchronized(this) {
        if(_addToCartDao == null) {
          _addToCartDao = new AddToCartDao_Impl(this);
        }
        return _addToCartDao;
      }
    }
  }
}
