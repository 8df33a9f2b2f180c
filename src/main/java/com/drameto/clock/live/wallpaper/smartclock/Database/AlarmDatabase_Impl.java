/*
 * Builds the Room database behind AlarmDatabase. Its open helper creates the alarm and
 * MyCustomClock tables at version 1, records the identity hash and hooks the invalidation tracker
 * to both tables. Each DAO is created lazily on its first request and then reused. clearAllTables
 * empties both tables in one transaction.
 */
package com.drameto.clock.live.wallpaper.smartclock.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.AlarmDao;
import app.database.AlarmDaoImpl;
import app.database.CustomClockDao;
import app.database.CustomClockDaoImpl;

/**
 * Room's implementation of AlarmDatabase, written in the form Room generates: it creates the two
 * tables that AlarmDaoImpl and CustomClockDaoImpl read and write, and hands out those DAOs.
 */
public final class AlarmDatabase_Impl extends AlarmDatabase {
    /**
     * Written into room_master_table when the tables are created, and passed to RoomOpenHelper as
     * both hashes it compares on open.
     */
    private static final String IDENTITY_HASH = "8c1f0d54a3b2e6f7a9d0c4e1b5f3a7d2";

    private volatile AlarmDao _alarmDao;

    private volatile CustomClockDao _customClockDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS leaves existing tables and rows untouched. Columns declared
                // INTEGER NOT NULL back primitive fields, which cannot hold null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` TEXT, `ampm` TEXT, `title` TEXT, `repeat` TEXT, `sound` TEXT, `vibrate` INTEGER NOT NULL, `snooze` TEXT, `issnooze` INTEGER NOT NULL, `isrun` INTEGER NOT NULL, `createDate` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MyCustomClock` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `styleClock` TEXT, `headClock` INTEGER NOT NULL, `numberClock` INTEGER NOT NULL, `handHClock` INTEGER NOT NULL, `handMClock` INTEGER NOT NULL, `handSClock` INTEGER NOT NULL, `labelTxt` TEXT, `colorClock` TEXT, `colorDate` TEXT, `colorLabel` TEXT, `fontText` INTEGER NOT NULL, `backgroundView` TEXT, `sizeClock` TEXT, `moveClock` TEXT, `isClock` INTEGER NOT NULL, `isDate` INTEGER NOT NULL, `isLabel` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 is Room's single identity row, so INSERT OR REPLACE overwrites it rather
                // than adding a second one.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two data tables; room_master_table stays.
                _db.execSQL("DROP TABLE IF EXISTS `alarm`");
                _db.execSQL("DROP TABLE IF EXISTS `MyCustomClock`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised, so the tracker's setup works
                // on the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The helper takes the configured name, alarm_database from AlarmDatabase.getInstance, and
        // the callback above for create and open.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The empty maps mean no shadow tables and no views; the tracker watches the two table
        // names, so observers of either table are told of writes.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "alarm", "MyCustomClock");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, and setTransactionSuccessful is reached only if
            // both succeed, so either both tables empty or neither does.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `alarm`");
            _db.execSQL("DELETE FROM `MyCustomClock`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, after endTransaction, so the WAL checkpoint runs even when a
            // delete threw. VACUUM is skipped while a transaction is still open, since SQLite
            // refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the type converters its implementation lists.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AlarmDao.class, AlarmDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CustomClockDao.class, CustomClockDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AlarmDao alarmDao() {
        // Double-checked locking: the volatile read avoids the lock once the DAO exists, and the
        // second check under the lock ensures only one AlarmDaoImpl is created when two threads
        // race.
        if (_alarmDao != null) {
            return _alarmDao;
        } else {
            synchronized (this) {
                if (_alarmDao == null) {
                    _alarmDao = new AlarmDaoImpl(this);
                }
                return _alarmDao;
            }
        }
    }

    @Override
    public CustomClockDao clockDao() {
        // Same pattern for the custom clock DAO.
        if (_customClockDao != null) {
            return _customClockDao;
        } else {
            synchronized (this) {
                if (_customClockDao == null) {
                    _customClockDao = new CustomClockDaoImpl(this);
                }
                return _customClockDao;
            }
        }
    }
}
