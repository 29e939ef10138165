/*
 * Builds the Room open helper for the call_log and phone_addresses tables. It creates both tables
 * in a new file and, on every open, checks that the existing tables have the expected columns.
 * getCallLogDao creates the DAO lazily and passes this database to CallLogDaoImpl. Table creation,
 * validation, invalidation tracking and clearAllTables all name the same two tables, so a column
 * change must be made in createAllTables and onValidateSchema alike, and the hash must change with
 * it.
 */
package de.zendedex.app.database.callagent;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.calllog.dao.CallLogDao;
import app.calllog.dao.CallLogDaoImpl;
import dao.CallLogMigrations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's compiler generates (CallLog carries no entity annotations, so the
 * compiler cannot). Room.databaseBuilder finds this class by its name. The schema follows the SQL of
 * CallLogDaoImpl; IDENTITY_HASH must change whenever the schema does.
 */
public final class CallAgentDatabase_Impl extends CallAgentDatabase {
  /**
   * Written to Room's master table when the database is created and compared against the stored
   * hash on each open. It is passed both as the identity hash and as the legacy hash.
   */
  private static final String IDENTITY_HASH = "767afb3261bf2a95312e588e5e8d7fc0";

  /**
   * volatile, so the unlocked first check in getCallLogDao sees a fully built instance that
   * another thread created.
   */
  private volatile CallLogDao _callLogDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version OPEN_PHONE_SUPPORT, the only version CallLogMigrations defines.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(CallLogMigrations.OPEN_PHONE_SUPPORT) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Types, NOT NULL flags and the primary key here must match the columns onValidateSchema
        // expects. With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `call_log` (`phone_number` TEXT NOT NULL, `call_type` TEXT NOT NULL, `call_start` INTEGER NOT NULL, `call_end` INTEGER NOT NULL, `contacts` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `selectedContactId` INTEGER NOT NULL, `archived` INTEGER NOT NULL)");
        // phone_number is the primary key, so each number has at most one cached address list.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phone_addresses` (`phone_number` TEXT NOT NULL, `addresses` TEXT NOT NULL, `insertTimestamp` INTEGER NOT NULL, PRIMARY KEY(`phone_number`))");
        // Creates Room's master table and stores IDENTITY_HASH in it for later opens to check.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Room calls this during a destructive migration fallback, and createAllTables then
        // rebuilds both tables.
        db.execSQL("DROP TABLE IF EXISTS `call_log`");
        db.execSQL("DROP TABLE IF EXISTS `phone_addresses`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Keeps the open database and sets up invalidation tracking before any DAO query runs, so
        // LiveData queries are notified of table changes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected call_log columns, each with its SQL type, NOT NULL flag and primary-key
        // position.
        final HashMap<String, TableInfo.Column> _columnsCallLog = new HashMap<String, TableInfo.Column>(8);
        _columnsCallLog.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("call_type", new TableInfo.Column("call_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("call_start", new TableInfo.Column("call_start", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("call_end", new TableInfo.Column("call_end", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("contacts", new TableInfo.Column("contacts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 marks id as the only key column. Every other column has 0.
        _columnsCallLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("selectedContactId", new TableInfo.Column("selectedContactId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallLog.put("archived", new TableInfo.Column("archived", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCallLog = new TableInfo("call_log", _columnsCallLog, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCallLog = TableInfo.read(db, "call_log");
        // TableInfo.read describes the live table. Any difference, such as a missing or nullable
        // column, fails validation with both descriptions in the message, and the open fails.
        if (!_infoCallLog.equals(_existingCallLog)) {
          return new RoomOpenHelper.ValidationResult(false, "call_log\n Expected:\n" + _infoCallLog + "\n Found:\n" + _existingCallLog);
        }
        final HashMap<String, TableInfo.Column> _columnsPhoneAddresses = new HashMap<String, TableInfo.Column>(3);
        _columnsPhoneAddresses.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneAddresses.put("addresses", new TableInfo.Column("addresses", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneAddresses.put("insertTimestamp", new TableInfo.Column("insertTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPhoneAddresses = new TableInfo("phone_addresses", _columnsPhoneAddresses, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPhoneAddresses = TableInfo.read(db, "phone_addresses");
        if (!_infoPhoneAddresses.equals(_existingPhoneAddresses)) {
          return new RoomOpenHelper.ValidationResult(false, "phone_addresses\n Expected:\n" + _infoPhoneAddresses + "\n Found:\n" + _existingPhoneAddresses);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The helper gets the configured file name and this callback, and the factory from the
    // configuration builds it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks both tables, with no shadow tables or views. A LiveData query on either table runs
    // again after a write to that table.
    return new InvalidationTracker(this, new HashMap<String, String>(), new HashMap<String, Set<String>>(), "call_log", "phone_addresses");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes run synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The two deletes commit together: if one throws, neither table is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `call_log`");
      _db.execSQL("DELETE FROM `phone_addresses`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each converter class CallLogDaoImpl lists must be added to the database builder, or Room
    // refuses to start.
    _typeConvertersMap.put(CallLogDao.class, CallLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The schema has no auto-migrations, so no specs are needed.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public CallLogDao getCallLogDao() {
    if (_callLogDao != null) {
      return _callLogDao;
    }
    // Checked again under the lock, so two threads that race past the first check still create
    // only one CallLogDaoImpl.
    synchronized (this) {
      if (_callLogDao == null) {
        _callLogDao = new CallLogDaoImpl(this);
      }
      return _callLogDao;
    }
  }
}
