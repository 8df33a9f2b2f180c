/*
 * Implements AlarmDao on a Room database by mapping Alarm objects to and from rows of the alarm
 * table. The constructor builds three statement adapters, one each for insert, delete and update,
 * which hold the SQL and bind an Alarm's fields to its placeholders. The write methods wrap each
 * adapter call in a transaction. getAll reads every row through a cursor and rebuilds Alarm
 * objects with setters. String columns accept NULL, while the three flags are stored as 1 or 0.
 */
package app.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import model.Alarm;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class AlarmDaoImpl implements AlarmDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  private final EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  private final EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;

  public AlarmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an alarm whose id is still 0 is inserted
        // without an explicit key and the database picks one; OR ABORT makes a constraint clash,
        // such as a duplicate id, fail the statement with an exception.
        return "INSERT OR ABORT INTO `alarm` (`id`,`time`,`ampm`,`title`,`repeat`,`sound`,`vibrate`,`snooze`,`issnooze`,`isrun`,`createDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Alarm entity) {
        // Placeholder positions follow the column list in the query, 1 for id through 11 for
        // createDate; reordering either side without the other puts values in the wrong columns.
        statement.bindLong(1, entity.getId());
        // Nullable strings get an explicit bindNull because bindString expects a non-null value.
        if (entity.getTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTime());
        }
        if (entity.getAmpm() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAmpm());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getRepeat() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRepeat());
        }
        if (entity.getSound() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSound());
        }
        final int _tmp;
        // Booleans are stored as 1 for true and 0 for false; getAll turns them back with != 0.
        _tmp = entity.isVibrate() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getSnooze() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSnooze());
        }
        final int _tmp_1;
        _tmp_1 = entity.isSnoozeOn() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isRun() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getCreateDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCreateDate());
        }
      }
    };
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed Alarm are ignored, and
        // an id with no row deletes nothing.
        return "DELETE FROM `alarm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Alarm entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes id too, so binding the same id at position 1 and position 12 keeps
        // the key unchanged while every other column is overwritten.
        return "UPDATE OR ABORT `alarm` SET `id` = ?,`time` = ?,`ampm` = ?,`title` = ?,`repeat` = ?,`sound` = ?,`vibrate` = ?,`snooze` = ?,`issnooze` = ?,`isrun` = ?,`createDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Alarm entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTime() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTime());
        }
        if (entity.getAmpm() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAmpm());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getRepeat() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRepeat());
        }
        if (entity.getSound() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSound());
        }
        final int _tmp;
        _tmp = entity.isVibrate() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getSnooze() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getSnooze());
        }
        final int _tmp_1;
        _tmp_1 = entity.isSnoozeOn() ? 1 : 0;
        statement.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isRun() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (entity.getCreateDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCreateDate());
        }
        // Example: an Alarm with id 7 binds 7 here and at position 1, so only the row with id 7 is
        // rewritten, and no row changes if none has that id.
        statement.bindLong(12, entity.getId());
      }
    };
  }

  @Override
  public void delete(Alarm alarm) {
    // Room's guard against a blocking call made from inside a suspending transaction; it throws
    // before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Without a successful mark, endTransaction rolls the work back, so a failed delete leaves the
    // table as it was.
    __db.beginTransaction();
    try {
      __deletionAdapterOfAlarm.handle(alarm);
      // setTransactionSuccessful() is skipped if the adapter throws. endTransaction() still runs in finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    // Same pattern as delete: an UPDATE OR ABORT failure throws out of handle, success is never
    // marked and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __updateAdapterOfAlarm.handle(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Alarm alarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert discards the new row id, so the key the database chose for an id of 0 is not
      // returned to the caller.
      __insertionAdapterOfAlarm.insert(alarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Alarm> getAll() {
    final String _sql = "SELECT * FROM alarm";
    // The query has no bind arguments, hence 0; the acquired statement must be released after use,
    // which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal, so
    // the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop, so the mapping does not depend
      // on the column order SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndex(_cursor, "time");
      final int _cursorIndexOfAmpm = CursorUtil.getColumnIndex(_cursor, "ampm");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndex(_cursor, "title");
      final int _cursorIndexOfRepeat = CursorUtil.getColumnIndex(_cursor, "repeat");
      final int _cursorIndexOfSound = CursorUtil.getColumnIndex(_cursor, "sound");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndex(_cursor, "vibrate");
      final int _cursorIndexOfSnooze = CursorUtil.getColumnIndex(_cursor, "snooze");
      final int _cursorIndexOfIssnooze = CursorUtil.getColumnIndex(_cursor, "issnooze");
      final int _cursorIndexOfIsrun = CursorUtil.getColumnIndex(_cursor, "isrun");
      final int _cursorIndexOfCreateDate = CursorUtil.getColumnIndex(_cursor, "createDate");
      // Sized from the cursor's row count; an empty table yields an empty list, never null.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        // Each row builds a fresh Alarm through its no-argument constructor and then fills it
        // column by column with setters.
        _item = new Alarm();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTime;
        // Each nullable string column is checked with isNull and stored as null when the database
        // holds NULL, mirroring the bindNull calls on the write side.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpAmpm;
        if (_cursor.isNull(_cursorIndexOfAmpm)) {
          _tmpAmpm = null;
        } else {
          _tmpAmpm = _cursor.getString(_cursorIndexOfAmpm);
        }
        _item.setAmpm(_tmpAmpm);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpRepeat;
        if (_cursor.isNull(_cursorIndexOfRepeat)) {
          _tmpRepeat = null;
        } else {
          _tmpRepeat = _cursor.getString(_cursorIndexOfRepeat);
        }
        _item.setRepeat(_tmpRepeat);
        final String _tmpSound;
        if (_cursor.isNull(_cursorIndexOfSound)) {
          _tmpSound = null;
        } else {
          _tmpSound = _cursor.getString(_cursorIndexOfSound);
        }
        _item.setSound(_tmpSound);
        final boolean _tmpVibrate;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVibrate);
        // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
        _tmpVibrate = _tmp != 0;
        _item.setVibrate(_tmpVibrate);
        final String _tmpSnooze;
        if (_cursor.isNull(_cursorIndexOfSnooze)) {
          _tmpSnooze = null;
        } else {
          _tmpSnooze = _cursor.getString(_cursorIndexOfSnooze);
        }
        _item.setSnooze(_tmpSnooze);
        final boolean _tmpIssnooze;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIssnooze);
        _tmpIssnooze = _tmp_1 != 0;
        _item.setSnoozeOn(_tmpIssnooze);
        final boolean _tmpIsrun;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsrun);
        _tmpIsrun = _tmp_2 != 0;
        _item.setRun(_tmpIsrun);
        final String _tmpCreateDate;
        if (_cursor.isNull(_cursorIndexOfCreateDate)) {
          _tmpCreateDate = null;
        } else {
          _tmpCreateDate = _cursor.getString(_cursorIndexOfCreateDate);
        }
        _item.setCreateDate(_tmpCreateDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even if a getter
      // throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every Alarm field maps straight to a SQLite integer or text column, with no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
