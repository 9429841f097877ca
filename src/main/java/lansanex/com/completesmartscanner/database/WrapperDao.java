/*
 * Declares the SQL Room runs on the Wrapper table: inserting and deleting folders, updating their
 * counts or name, and reading them. List reads return LiveData that follows table changes.
 * Single-row reads return the object directly, or null when nothing matches.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface WrapperDao {

    /**
     * Returns the id of the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(Wrapper wrapper);

    // Its pictures (and their notes) go with it through the foreign-key cascade.
    @Delete
    void deleteWrapper(Wrapper wrapper);

    /**
     * Sets both counts at once, so callers pass the current value for the one they keep.
     */
    @Query("Update Wrapper Set pages = :pages, size = :size where id = :id")
    void updateWrapper(int pages, int size, int id);

    @Query("Update Wrapper set name = :name where id = :id")
    void updateWrapperName(String name, int id);

    @Query("Select * from Wrapper ORDER BY id ASC")
    LiveData<List<Wrapper>> getAllWrappers();

    /**
     * Gives one row per folder name, with SQLite choosing which picture row joins it. LEFT JOIN
     * keeps folders that have no pictures.
     */
    @Query("Select Picture.*, Wrapper.* from Wrapper LEFT JOIN Picture ON Wrapper.id = Picture.wrapperId Group by Wrapper.name")
    LiveData<List<WrapperPicture>> getFolderWithImage();

    /**
     * The highest id comes first, so this returns the last inserted folder, or null on an empty
     * table.
     */
    @Query("Select * from Wrapper ORDER BY id DESC LIMIT 1")
    Wrapper getLastWrappers();

    @Query("Select * from Wrapper where id = :id LIMIT 1")
    Wrapper getWrapperContentById(int id);

    @Query("Select * from Wrapper where name = :folderName Limit 1")
    Wrapper getWrapperByName(String folderName);
}
