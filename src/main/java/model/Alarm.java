/*
 * Plain mutable holder of an alarm row's values, passed between the DAO and the screens. Being
 * Serializable lets it travel in an Intent or a Bundle. Nothing is validated, so any string is
 * kept as given, null included.
 */
package model;

import java.io.Serializable;

/**
 * One row of the alarm table. The fields follow the columns that AlarmDaoImpl reads and writes.
 */
public class Alarm implements Serializable {
    /**
     * Zero until setId is called, since neither constructor assigns it.
     */
    private int id;
    /**
     * time and ampm are two separate strings and are never parsed here.
     */
    private String time;
    private String ampm;
    private String title;
    private String repeat;
    private String sound;
    private boolean vibrate;
    /**
     * snooze is a string while snoozeOn is a separate boolean; the two are set independently of
     * each other.
     */
    private String snooze;
    private boolean snoozeOn;
    /**
     * run and vibrate are plain flags with no link to snooze or to each other.
     */
    private boolean run;
    private String createDate;

    /**
     * Leaves every String null and every boolean false until the setters fill them.
     */
    public Alarm() {
    }

    /**
     * Several String parameters sit next to each other, so a swapped argument still compiles; keep
     * callers in this order. The id is left out and stays zero.
     */
    public Alarm(String time, String ampm, String title, String repeat, String sound, boolean vibrate,
                 String snooze, boolean snoozeOn, boolean run, String createDate) {
        this.time = time;
        this.ampm = ampm;
        this.title = title;
        this.repeat = repeat;
        this.sound = sound;
        this.vibrate = vibrate;
        this.snooze = snooze;
        this.snoozeOn = snoozeOn;
        this.run = run;
        this.createDate = createDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAmpm() {
        return ampm;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getSnooze() {
        return snooze;
    }

    public void setSnooze(String snooze) {
        this.snooze = snooze;
    }

    public boolean isSnoozeOn() {
        return snoozeOn;
    }

    public void setSnoozeOn(boolean snoozeOn) {
        this.snoozeOn = snoozeOn;
    }

    public boolean isRun() {
        return run;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
