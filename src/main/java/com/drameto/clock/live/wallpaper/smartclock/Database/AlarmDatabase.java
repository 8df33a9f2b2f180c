/*
 * Holds one Room database, alarm_database, for the whole process and hands out its alarm and
 * custom clock DAOs.
 */
package com.drameto.clock.live.wallpaper.smartclock.Database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.database.AlarmDao;
import app.database.CustomClockDao;

/**
 * The app's one database: the alarm and MyCustomClock tables. Callers query it on the main thread.
 */
public abstract class AlarmDatabase extends RoomDatabase {
    private static AlarmDatabase instance;

    public abstract AlarmDao alarmDao();

    public abstract CustomClockDao clockDao();

    /**
     * Synchronized so that two first calls cannot build two instances; the application context
     * keeps no activity alive.
     */
    public static synchronized AlarmDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AlarmDatabase.class, "alarm_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
