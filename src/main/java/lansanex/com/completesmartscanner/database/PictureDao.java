package lansanex.com.completesmartscanner.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface PictureDao {

    /**
     * Returns the id of the new row.
     */
    @Insert
    long insert(Picture picture);

    @Query("Select * from Picture where id = :id LIMIT 1")
    Picture getPictureById(int id);

    /**
     * Moves every picture of the folder wrapperId to the directory path; the filenames stay.
     */
    @Query("Update Picture Set original = :path where wrapperId = :wrapperId")
    void updatePicturePath(String path, int wrapperId);

    @Query("Update Picture Set filename = :filename where id = :id")
    void updateFilename(String filename, int id);

    @Query("Update Picture Set filename = :filename where id = :id")
    void updateFilenameById(String filename, int id);

    // The picture's note goes with it through the foreign-key cascade.
    @Query("Delete from Picture where id = :id")
    void delete(int id);

    @Query("Select * from Picture where wrapperId = :wrapperId")
    LiveData<List<Picture>> getPicturesInCategory(int wrapperId);
}
