/*
 * Implements CallLogDao against two tables, call_log and phone_addresses, through one
 * RoomDatabase. The constructor builds adapters that bind whole CallLog or PhoneAddresses objects,
 * plus reusable shared statements for single-purpose updates and deletes. All of them share one
 * CallLogConverter, which turns call types and address lists into the string columns and back.
 * Reads either return LiveData, whose Callable re-runs the query while observed whenever the named
 * table changes, or run the query at once on the caller's thread. Writes each run in their own
 * transaction that only commits if the statement returns without throwing.
 */
package app.calllog.dao;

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

import de.zendedex.app.callagent.database.callagent.model.CallLog;
import de.zendedex.app.callagent.model.CallLogAddress;

import app.calllog.model.CallType;
import app.calllog.model.PhoneAddresses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CallLogDaoImpl implements CallLogDao {
  /**
   * Every adapter, shared statement, query and transaction in this class goes through this one
   * database.
   */
  private final RoomDatabase __db;

  /**
   * Bound through the insert query with OR ABORT, so a constraint conflict throws instead of
   * replacing the existing row.
   */
  private final EntityInsertionAdapter<CallLog> __insertionAdapterOfCallLog;

  private final EntityInsertionAdapter<PhoneAddresses> __insertionAdapterOfPhoneAddresses;

  /**
   * Only the row id of the passed CallLog is used when deleting. Its other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<CallLog> __deletionAdapterOfCallLog;

  private final EntityDeletionOrUpdateAdapter<CallLog> __updateAdapterOfCallLog;

  /**
   * One converter instance serves every bind and row mapping. Any change to its string format
   * affects both writes and reads of the call_type, contacts and addresses columns.
   */
  private final CallLogConverter converters = new CallLogConverter();

  /**
   * Shared statements are compiled once and reused. Each acquire() must be paired with release(),
   * which every caller below does in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContacts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCallLogs;

  private final SharedSQLiteStatement __preparedStmtOfArchiveCallLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPhoneAddresses;

  /**
   * All adapters and statements are created here but compile their SQL lazily through
   * createQuery(), so the constructor runs no SQL itself.
   */
  public CallLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallLog = new EntityInsertionAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        // The eight placeholders follow the column list in order, and bind() fills them 1 to 8.
        // nullif(?, 0) turns a rowId of 0 into NULL, so a CallLog whose rowId is still 0 is
        // written with a NULL id rather than 0. A nonzero rowId is stored as given.
        return "INSERT OR ABORT INTO `call_log` (`phone_number`,`call_type`,`call_start`,`call_end`,`contacts`,`id`,`selectedContactId`,`archived`) VALUES (?,?,?,?,?,nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        // Nullable strings are bound through bindNull explicitly. The same pattern repeats for
        // every string column in this class.
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        // The converter may return null for the call type, and that case is stored as SQL NULL.
        final String _tmp = converters.callTypeToString(value.getCallType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getCallStart());
        stmt.bindLong(4, value.getCallEnd());
        // The address list goes into the column named contacts. Read-back maps that same column to
        // the addresses constructor argument.
        final String _tmp_1 = converters.addressesToString(value.getAddresses());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getRowId());
        stmt.bindLong(7, value.getSelectedContactId());
        // The boolean is stored as 1 or 0. Every reader in this class treats any nonzero value as
        // true.
        final int _tmp_2 = value.getArchived() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
    this.__insertionAdapterOfPhoneAddresses = new EntityInsertionAdapter<PhoneAddresses>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row conflicting on a unique or primary key is removed and the
        // new values are written in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `phone_addresses` (`phone_number`,`addresses`,`insertTimestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhoneAddresses value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        final String _tmp = converters.addressesToString(value.getAddresses());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The timestamp is stored unchanged as a long, and getPhoneAddressesByNumber reads it back
        // with getLong.
        stmt.bindLong(3, value.getInsertTimestamp());
      }
    };
    this.__deletionAdapterOfCallLog = new EntityDeletionOrUpdateAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `call_log` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        stmt.bindLong(1, value.getRowId());
      }
    };
    this.__updateAdapterOfCallLog = new EntityDeletionOrUpdateAdapter<CallLog>(__db) {
      @Override
      public String createQuery() {
        // All eight columns are rewritten, including id. Because parameter 9 in the WHERE clause
        // is bound to the same rowId as parameter 6, id is set to its own value. If no row has
        // that id, nothing changes.
        return "UPDATE OR ABORT `call_log` SET `phone_number` = ?,`call_type` = ?,`call_start` = ?,`call_end` = ?,`contacts` = ?,`id` = ?,`selectedContactId` = ?,`archived` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallLog value) {
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPhoneNumber());
        }
        final String _tmp = converters.callTypeToString(value.getCallType());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getCallStart());
        stmt.bindLong(4, value.getCallEnd());
        final String _tmp_1 = converters.addressesToString(value.getAddresses());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        stmt.bindLong(6, value.getRowId());
        stmt.bindLong(7, value.getSelectedContactId());
        final int _tmp_2 = value.getArchived() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        // This is the WHERE id parameter, and it must match the value bound at index 6 so the row
        // keeps its id.
        stmt.bindLong(9, value.getRowId());
      }
    };
    this.__preparedStmtOfUpdateContacts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the converted address string and parameter 2 is the row id, matching the
        // bind order in updateContacts.
        final String _query = "UPDATE call_log SET contacts = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCallLogs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so archived and unarchived call logs alike are removed.
        final String _query = "DELETE FROM call_log";
        return _query;
      }
    };
    this.__preparedStmtOfArchiveCallLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This only ever sets the flag to 1. A row that is already archived stays at 1.
        final String _query = "UPDATE call_log SET archived = 1 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPhoneAddresses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of phone_addresses, independent of call_log.
        final String _query = "DELETE FROM phone_addresses";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so no converter classes are declared as required from outside this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<List<CallLog>> getCallLogsLiveData() {
    // Archived rows are excluded, and the newest call_start comes first.
    final String _sql = "SELECT * FROM call_log WHERE archived = 0 ORDER BY call_start DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only call_log. Its Callable runs again after any write to that table
    // while observed, and false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"call_log"}, false, new Callable<List<CallLog>>() {
      @Override
      public List<CallLog> call() throws Exception {
        // The query runs with no cancellation signal, and the cursor is read directly rather than
        // copied.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once by name before the loop. getColumnIndexOrThrow throws
          // if a column is absent, so a schema mismatch fails on the first query rather than while
          // reading rows.
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "call_type");
          final int _cursorIndexOfCallStart = CursorUtil.getColumnIndexOrThrow(_cursor, "call_start");
          final int _cursorIndexOfCallEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "call_end");
          final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSelectedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedContactId");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          // The list is presized to the row count. If there are zero rows, an empty list is
          // emitted, not null.
          final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallLog _item;
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCallType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCallType);
            }
            final CallType _tmpCallType;
            // A NULL call_type reaches the converter as null, and its result is passed on
            // unchanged.
            _tmpCallType = converters.stringToCallType(_tmp);
            final long _tmpCallStart;
            _tmpCallStart = _cursor.getLong(_cursorIndexOfCallStart);
            final long _tmpCallEnd;
            _tmpCallEnd = _cursor.getLong(_cursorIndexOfCallEnd);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAddresses)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAddresses);
            }
            final List<CallLogAddress> _tmpAddresses;
            _tmpAddresses = converters.stringToAddresses(_tmp_1);
            // Only five fields go through the constructor. Row id, selected contact id and
            // archived are applied afterwards by setters, so the mapping must set all three or
            // they keep the constructor's defaults.
            _item = new CallLog(_tmpPhoneNumber,_tmpCallType,_tmpCallStart,_tmpCallEnd,_tmpAddresses);
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _item.setRowId(_tmpRowId);
            final int _tmpSelectedContactId;
            // The value is read as int even though bind() writes it with bindLong.
            _tmpSelectedContactId = _cursor.getInt(_cursorIndexOfSelectedContactId);
            _item.setSelectedContactId(_tmpSelectedContactId);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired because the LiveData
          // re-runs the same query on every change.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, since it is needed
        // for as long as the LiveData can re-run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<CallLog> getCallLogById(long id) {
    // There is no archived filter, so an archived row is still returned by its id.
    final String _sql = "SELECT * FROM call_log WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, and every re-run of the LiveData looks up that same id.
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"call_log"}, false, new Callable<CallLog>() {
      @Override
      public CallLog call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "call_type");
          final int _cursorIndexOfCallStart = CursorUtil.getColumnIndexOrThrow(_cursor, "call_start");
          final int _cursorIndexOfCallEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "call_end");
          final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSelectedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedContactId");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final CallLog _result;
          // If no row matches, including after the row is deleted, moveToFirst() is false and the
          // LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCallType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCallType);
            }
            final CallType _tmpCallType;
            _tmpCallType = converters.stringToCallType(_tmp);
            final long _tmpCallStart;
            _tmpCallStart = _cursor.getLong(_cursorIndexOfCallStart);
            final long _tmpCallEnd;
            _tmpCallEnd = _cursor.getLong(_cursorIndexOfCallEnd);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAddresses)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAddresses);
            }
            final List<CallLogAddress> _tmpAddresses;
            _tmpAddresses = converters.stringToAddresses(_tmp_1);
            _result = new CallLog(_tmpPhoneNumber,_tmpCallType,_tmpCallStart,_tmpCallEnd,_tmpAddresses);
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _result.setRowId(_tmpRowId);
            final int _tmpSelectedContactId;
            _tmpSelectedContactId = _cursor.getInt(_cursorIndexOfSelectedContactId);
            _result.setSelectedContactId(_tmpSelectedContactId);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _result.setArchived(_tmpArchived);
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

  @Override
  public LiveData<List<CallLog>> getCallLogsByNumber(String number) {
    // Unlike getCallLogsLiveData, archived rows are included.
    final String _sql = "SELECT * FROM call_log WHERE phone_number = ? ORDER BY call_start DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL, and phone_number = NULL is never true in SQL, so a null number
    // always yields an empty list.
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // Only changes to call_log re-run this query. The bound number is fixed for the life of the
    // LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[] {"call_log"}, false, new Callable<List<CallLog>>() {
      @Override
      public List<CallLog> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "call_type");
          final int _cursorIndexOfCallStart = CursorUtil.getColumnIndexOrThrow(_cursor, "call_start");
          final int _cursorIndexOfCallEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "call_end");
          final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
          final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSelectedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedContactId");
          final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
          final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallLog _item;
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfCallType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfCallType);
            }
            final CallType _tmpCallType;
            _tmpCallType = converters.stringToCallType(_tmp);
            final long _tmpCallStart;
            _tmpCallStart = _cursor.getLong(_cursorIndexOfCallStart);
            final long _tmpCallEnd;
            _tmpCallEnd = _cursor.getLong(_cursorIndexOfCallEnd);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAddresses)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfAddresses);
            }
            final List<CallLogAddress> _tmpAddresses;
            _tmpAddresses = converters.stringToAddresses(_tmp_1);
            _item = new CallLog(_tmpPhoneNumber,_tmpCallType,_tmpCallStart,_tmpCallEnd,_tmpAddresses);
            final long _tmpRowId;
            _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
            _item.setRowId(_tmpRowId);
            final int _tmpSelectedContactId;
            _tmpSelectedContactId = _cursor.getInt(_cursorIndexOfSelectedContactId);
            _item.setSelectedContactId(_tmpSelectedContactId);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item.setArchived(_tmpArchived);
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

  /**
   * This is a blocking counterpart of getCallLogsLiveData with the same SQL and row mapping. It
   * runs once on the calling thread and returns a plain list.
   */
  @Override
  public List<CallLog> getAllCallLogs() {
    final String _sql = "SELECT * FROM call_log WHERE archived = 0 ORDER BY call_start DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room's check that no suspending transaction is active on this call. It throws otherwise.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "call_type");
      final int _cursorIndexOfCallStart = CursorUtil.getColumnIndexOrThrow(_cursor, "call_start");
      final int _cursorIndexOfCallEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "call_end");
      final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "contacts");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSelectedContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedContactId");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "archived");
      final List<CallLog> _result = new ArrayList<CallLog>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CallLog _item;
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfCallType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCallType);
        }
        final CallType _tmpCallType;
        _tmpCallType = converters.stringToCallType(_tmp);
        final long _tmpCallStart;
        _tmpCallStart = _cursor.getLong(_cursorIndexOfCallStart);
        final long _tmpCallEnd;
        _tmpCallEnd = _cursor.getLong(_cursorIndexOfCallEnd);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAddresses)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAddresses);
        }
        final List<CallLogAddress> _tmpAddresses;
        _tmpAddresses = converters.stringToAddresses(_tmp_1);
        _item = new CallLog(_tmpPhoneNumber,_tmpCallType,_tmpCallStart,_tmpCallEnd,_tmpAddresses);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.setRowId(_tmpRowId);
        final int _tmpSelectedContactId;
        _tmpSelectedContactId = _cursor.getInt(_cursorIndexOfSelectedContactId);
        _item.setSelectedContactId(_tmpSelectedContactId);
        final boolean _tmpArchived;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
        _tmpArchived = _tmp_2 != 0;
        _item.setArchived(_tmpArchived);
        _result.add(_item);
      }
      // An empty table or all-archived rows give an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      // Because the query runs only once, the statement is released here together with the cursor,
      // unlike the LiveData variants.
      _statement.release();
    }
  }

  /**
   * Replaces only the contacts column of one row. A rowId that matches no row updates nothing and
   * raises no error.
   */
  @Override
  public void updateContacts(long rowId, List<CallLogAddress> addresses) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContacts.acquire();
    int _argIndex = 1;
    // The converter's output is stored as-is. A null result clears the column to NULL.
    final String _tmp = converters.addressesToString(addresses);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, rowId);
    // The statement is bound before this call. The finally block below ends the transaction and
    // releases the shared statement whether or not the update throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // setTransactionSuccessful() is reached only if executeUpdateDelete returned without throwing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateContacts.release(_stmt);
    }
  }

  /**
   * Returns the id produced by the insert. For a CallLog with rowId 0 (written as NULL id), this
   * is the id the database assigned.
   */
  @Override
  public long insertCallLog(CallLog callLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on an OR ABORT conflict, setTransactionSuccessful is
      // skipped and endTransaction rolls back.
      long _result = __insertionAdapterOfCallLog.insertAndReturnId(callLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The matched row count from handle() is discarded, so updating a CallLog whose id is absent is
   * silent.
   */
  @Override
  public void updateCallLog(CallLog callLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCallLog.handle(callLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An existing row with the same key is replaced, as set by the OR REPLACE query in the
   * constructor.
   */
  @Override
  public void insertPhoneAddresses(PhoneAddresses phoneAddresses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPhoneAddresses.insert(phoneAddresses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCallLogs() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCallLogs.acquire();
    __db.beginTransaction();
    try {
      // Rows are deleted inside a transaction, so observers of call_log are notified once the
      // transaction ends.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCallLogs.release(_stmt);
    }
  }

  @Override
  public void deleteAllPhoneAddresses() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPhoneAddresses.acquire();
    __db.beginTransaction();
    try {
      // Same transaction and shared-statement pattern as deleteAllCallLogs, applied to
      // phone_addresses.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPhoneAddresses.release(_stmt);
    }
  }

  @Override
  public LiveData<PhoneAddresses> getPhoneAddressesByNumber(String number) {
    // Returns at most one row for the number. A null number binds NULL and so never matches, which
    // makes the LiveData emit null.
    final String _sql = "SELECT * from phone_addresses WHERE phone_number = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // This LiveData watches phone_addresses only, so call_log writes do not re-run it.
    return __db.getInvalidationTracker().createLiveData(new String[] {"phone_addresses"}, false, new Callable<PhoneAddresses>() {
      @Override
      public PhoneAddresses call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfAddresses = CursorUtil.getColumnIndexOrThrow(_cursor, "addresses");
          final int _cursorIndexOfInsertTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTimestamp");
          final PhoneAddresses _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPhoneNumber;
            if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
              _tmpPhoneNumber = null;
            } else {
              _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfAddresses)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfAddresses);
            }
            final List<CallLogAddress> _tmpAddresses;
            // The addresses column is decoded with the same converter method used for the contacts
            // column of call_log.
            _tmpAddresses = converters.stringToAddresses(_tmp);
            final long _tmpInsertTimestamp;
            _tmpInsertTimestamp = _cursor.getLong(_cursorIndexOfInsertTimestamp);
            _result = new PhoneAddresses(_tmpPhoneNumber,_tmpAddresses,_tmpInsertTimestamp);
          } else {
            // If there is no stored row for the number, null is emitted rather than an empty
            // PhoneAddresses.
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
   * After this call, the row disappears from getCallLogsLiveData and getAllCallLogs but is still
   * returned by getCallLogById and getCallLogsByNumber. An unknown callId changes nothing.
   */
  @Override
  public void archiveCallLog(long callId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfArchiveCallLog.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, callId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfArchiveCallLog.release(_stmt);
    }
  }
}
