package app.database;

import java.util.List;

import model.Alarm;

/**
 * Implemented by AlarmDaoImpl against the alarm table.
 */
public interface AlarmDao {

    public void delete(Alarm aproduct);

    public void update(Alarm aproduct);

    public void insert(Alarm aproduct);

    public List<Alarm> getAll();
}
