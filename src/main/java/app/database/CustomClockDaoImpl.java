/*
 * Implements CustomClockDao on a Room database by mapping ClockItem objects to and from rows of
 * the MyCustomClock table. The constructor builds insert, delete and update adapters that carry
 * the SQL and bind a ClockItem's 18 columns to placeholders. insert, delete and update each run
 * one adapter call inside a transaction, and getAll walks a cursor over the whole table. Text
 * columns may hold NULL, the int fields are bound as plain numbers, and the three flags are stored
 * as 1 or 0. Rows are rebuilt through the ClockItem constructor, and the id is set afterwards.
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

import model.ClockItem;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CustomClockDaoImpl implements CustomClockDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClockItem> __insertionAdapterOfClockItem;

  private final EntityDeletionOrUpdateAdapter<ClockItem> __deletionAdapterOfClockItem;

  private final EntityDeletionOrUpdateAdapter<ClockItem> __updateAdapterOfClockItem;

  public CustomClockDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClockItem = new EntityInsertionAdapter<ClockItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so a new ClockItem whose id is still 0
        // is inserted without an explicit key, the database chooses one, and insert returns it; OR
        // ABORT turns a constraint clash, such as a repeated id, into an exception.
        return "INSERT OR ABORT INTO `MyCustomClock` (`id`,`styleClock`,`headClock`,`numberClock`,`handHClock`,`handMClock`,`handSClock`,`labelTxt`,`colorClock`,`colorDate`,`colorLabel`,`fontText`,`backgroundView`,`sizeClock`,`moveClock`,`isClock`,`isDate`,`isLabel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ClockItem entity) {
        // Positions run 1 to 18 in the order of the column list; the update adapter repeats the
        // same order, so a column that is added or moved must change the query and both bind
        // methods together.
        statement.bindLong(1, entity.getId());
        if (entity.getStyleClock() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStyleClock());
        }
        // headClock through handSClock, and fontText at 12, are bound with bindLong and no null
        // check, unlike the text fields.
        statement.bindLong(3, entity.getHeadClock());
        statement.bindLong(4, entity.getNumberClock());
        statement.bindLong(5, entity.getHandHClock());
        statement.bindLong(6, entity.getHandMClock());
        statement.bindLong(7, entity.getHandSClock());
        if (entity.getLabelTxt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLabelTxt());
        }
        if (entity.getColorClock() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getColorClock());
        }
        if (entity.getColorDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getColorDate());
        }
        if (entity.getColorLabel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getColorLabel());
        }
        statement.bindLong(12, entity.getFontText());
        if (entity.getBackgroundView() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBackgroundView());
        }
        if (entity.getSizeClock() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSizeClock());
        }
        if (entity.getMoveClock() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getMoveClock());
        }
        final int _tmp;
        // Flags become 1 or 0; getAll reads any non-zero value back as true.
        _tmp = entity.isClock() ? 1 : 0;
        statement.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isDate() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isLabel() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
      }
    };
    this.__deletionAdapterOfClockItem = new EntityDeletionOrUpdateAdapter<ClockItem>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used to find the row; if no row has that id, nothing is deleted and no
        // error is raised.
        return "DELETE FROM `MyCustomClock` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ClockItem entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfClockItem = new EntityDeletionOrUpdateAdapter<ClockItem>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites every column including id, and WHERE selects by id, so binding the same id
        // at positions 1 and 19 keeps the key and replaces the other 17 columns.
        return "UPDATE OR ABORT `MyCustomClock` SET `id` = ?,`styleClock` = ?,`headClock` = ?,`numberClock` = ?,`handHClock` = ?,`handMClock` = ?,`handSClock` = ?,`labelTxt` = ?,`colorClock` = ?,`colorDate` = ?,`colorLabel` = ?,`fontText` = ?,`backgroundView` = ?,`sizeClock` = ?,`moveClock` = ?,`isClock` = ?,`isDate` = ?,`isLabel` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ClockItem entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getStyleClock() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getStyleClock());
        }
        statement.bindLong(3, entity.getHeadClock());
        statement.bindLong(4, entity.getNumberClock());
        statement.bindLong(5, entity.getHandHClock());
        statement.bindLong(6, entity.getHandMClock());
        statement.bindLong(7, entity.getHandSClock());
        if (entity.getLabelTxt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLabelTxt());
        }
        if (entity.getColorClock() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getColorClock());
        }
        if (entity.getColorDate() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getColorDate());
        }
        if (entity.getColorLabel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getColorLabel());
        }
        statement.bindLong(12, entity.getFontText());
        if (entity.getBackgroundView() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBackgroundView());
        }
        if (entity.getSizeClock() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getSizeClock());
        }
        if (entity.getMoveClock() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getMoveClock());
        }
        final int _tmp;
        _tmp = entity.isClock() ? 1 : 0;
        statement.bindLong(16, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isDate() ? 1 : 0;
        statement.bindLong(17, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isLabel() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        // Example: a ClockItem with id 3 binds 3 here and at position 1, so the row with id 3
        // takes all the new values and its key stays 3.
        statement.bindLong(19, entity.getId());
      }
    };
  }

  @Override
  public long insert(ClockItem clockItem) {
    // Fails fast, before a transaction is opened, if called from within a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the row id the database assigned, which lets a caller learn the
      // key chosen for a ClockItem inserted with id 0.
      long _result = __insertionAdapterOfClockItem.insertAndReturnId(clockItem);
      // setTransactionSuccessful() is only reached if the adapter call does not throw.
      // endTransaction() runs in finally on either path.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ClockItem clockItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure from handle skips the success mark, so endTransaction rolls the delete back.
      __deletionAdapterOfClockItem.handle(clockItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ClockItem clockItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows changed, but the count is dropped, so updating an id that has
      // no row passes silently.
      __updateAdapterOfClockItem.handle(clockItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ClockItem> getAll() {
    final String _sql = "SELECT * FROM MyCustomClock";
    // No bind arguments, hence 0; the statement is pooled and must be released, which happens in
    // finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No in-memory copy of the cursor and no cancellation signal are requested.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 18 indices are resolved by name once, before the row loop, so the mapping does not
      // rely on the column order SELECT * returns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfStyleClock = CursorUtil.getColumnIndex(_cursor, "styleClock");
      final int _cursorIndexOfHeadClock = CursorUtil.getColumnIndex(_cursor, "headClock");
      final int _cursorIndexOfNumberClock = CursorUtil.getColumnIndex(_cursor, "numberClock");
      final int _cursorIndexOfHandHClock = CursorUtil.getColumnIndex(_cursor, "handHClock");
      final int _cursorIndexOfHandMClock = CursorUtil.getColumnIndex(_cursor, "handMClock");
      final int _cursorIndexOfHandSClock = CursorUtil.getColumnIndex(_cursor, "handSClock");
      final int _cursorIndexOfLabelTxt = CursorUtil.getColumnIndex(_cursor, "labelTxt");
      final int _cursorIndexOfColorClock = CursorUtil.getColumnIndex(_cursor, "colorClock");
      final int _cursorIndexOfColorDate = CursorUtil.getColumnIndex(_cursor, "colorDate");
      final int _cursorIndexOfColorLabel = CursorUtil.getColumnIndex(_cursor, "colorLabel");
      final int _cursorIndexOfFontText = CursorUtil.getColumnIndex(_cursor, "fontText");
      final int _cursorIndexOfBackgroundView = CursorUtil.getColumnIndex(_cursor, "backgroundView");
      final int _cursorIndexOfSizeClock = CursorUtil.getColumnIndex(_cursor, "sizeClock");
      final int _cursorIndexOfMoveClock = CursorUtil.getColumnIndex(_cursor, "moveClock");
      final int _cursorIndexOfIsClock = CursorUtil.getColumnIndex(_cursor, "isClock");
      final int _cursorIndexOfIsDate = CursorUtil.getColumnIndex(_cursor, "isDate");
      final int _cursorIndexOfIsLabel = CursorUtil.getColumnIndex(_cursor, "isLabel");
      // Pre-sized to the row count; an empty table gives an empty list.
      final List<ClockItem> _result = new ArrayList<ClockItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClockItem _item;
        final String _tmpStyleClock;
        // Nullable text columns are tested with isNull and kept as null, matching the bindNull
        // calls on the write side.
        if (_cursor.isNull(_cursorIndexOfStyleClock)) {
          _tmpStyleClock = null;
        } else {
          _tmpStyleClock = _cursor.getString(_cursorIndexOfStyleClock);
        }
        final int _tmpHeadClock;
        // Int columns are read with getInt directly, without an isNull test.
        _tmpHeadClock = _cursor.getInt(_cursorIndexOfHeadClock);
        final int _tmpNumberClock;
        _tmpNumberClock = _cursor.getInt(_cursorIndexOfNumberClock);
        final int _tmpHandHClock;
        _tmpHandHClock = _cursor.getInt(_cursorIndexOfHandHClock);
        final int _tmpHandMClock;
        _tmpHandMClock = _cursor.getInt(_cursorIndexOfHandMClock);
        final int _tmpHandSClock;
        _tmpHandSClock = _cursor.getInt(_cursorIndexOfHandSClock);
        final String _tmpLabelTxt;
        if (_cursor.isNull(_cursorIndexOfLabelTxt)) {
          _tmpLabelTxt = null;
        } else {
          _tmpLabelTxt = _cursor.getString(_cursorIndexOfLabelTxt);
        }
        final String _tmpColorClock;
        if (_cursor.isNull(_cursorIndexOfColorClock)) {
          _tmpColorClock = null;
        } else {
          _tmpColorClock = _cursor.getString(_cursorIndexOfColorClock);
        }
        final String _tmpColorDate;
        if (_cursor.isNull(_cursorIndexOfColorDate)) {
          _tmpColorDate = null;
        } else {
          _tmpColorDate = _cursor.getString(_cursorIndexOfColorDate);
        }
        final String _tmpColorLabel;
        if (_cursor.isNull(_cursorIndexOfColorLabel)) {
          _tmpColorLabel = null;
        } else {
          _tmpColorLabel = _cursor.getString(_cursorIndexOfColorLabel);
        }
        final int _tmpFontText;
        _tmpFontText = _cursor.getInt(_cursorIndexOfFontText);
        final String _tmpBackgroundView;
        if (_cursor.isNull(_cursorIndexOfBackgroundView)) {
          _tmpBackgroundView = null;
        } else {
          _tmpBackgroundView = _cursor.getString(_cursorIndexOfBackgroundView);
        }
        final String _tmpSizeClock;
        if (_cursor.isNull(_cursorIndexOfSizeClock)) {
          _tmpSizeClock = null;
        } else {
          _tmpSizeClock = _cursor.getString(_cursorIndexOfSizeClock);
        }
        final String _tmpMoveClock;
        if (_cursor.isNull(_cursorIndexOfMoveClock)) {
          _tmpMoveClock = null;
        } else {
          _tmpMoveClock = _cursor.getString(_cursorIndexOfMoveClock);
        }
        final boolean _tmpIsClock;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsClock);
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpIsClock = _tmp != 0;
        final boolean _tmpIsDate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDate);
        _tmpIsDate = _tmp_1 != 0;
        final boolean _tmpIsLabel;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLabel);
        _tmpIsLabel = _tmp_2 != 0;
        // The constructor takes every column except id, in table order from styleClock to isLabel;
        // swapping two arguments of the same type would still compile but put values in the wrong
        // fields.
        _item = new ClockItem(_tmpStyleClock,_tmpHeadClock,_tmpNumberClock,_tmpHandHClock,_tmpHandMClock,_tmpHandSClock,_tmpLabelTxt,_tmpColorClock,_tmpColorDate,_tmpColorLabel,_tmpFontText,_tmpBackgroundView,_tmpSizeClock,_tmpMoveClock,_tmpIsClock,_tmpIsDate,_tmpIsLabel);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        // id is set after construction because the constructor has no id parameter; without this
        // step the loaded items would not carry their row ids.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both resources are freed in finally, so a getter that throws partway through a row still
      // closes the cursor and releases the statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty since every field maps to a SQLite integer or text column without a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
