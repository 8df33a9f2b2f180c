/*
 * Declares the insert, update, delete and load-all operations for Alarm records.
 */
package app.database;

import java.util.List;

import model.Alarm;

public interface AlarmDao {

    public void delete(Alarm alarm);

    public void update(Alarm alarm);

    public void insert(Alarm alarm);

    public List<Alarm> getAll();
}
