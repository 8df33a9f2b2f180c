/*
 * Declares ClockItem insert, delete, update and load-all operations; insert returns the new row
 * id.
 */
package app.database;

import java.util.List;

import model.ClockItem;

public interface CustomClockDao {

    public long insert(ClockItem clockItem);

    public void delete(ClockItem clockItem);

    public void update(ClockItem clockItem);

    public List<ClockItem>getAll();
}
