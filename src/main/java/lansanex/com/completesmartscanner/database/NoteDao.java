/*
 * Room queries for the Note table. The lookups are keyed by picture id, while the update and
 * delete use the note's own id.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

@Dao
public interface NoteDao {
        /**
         * Returns one note for the picture, or null when it has none; LIMIT 1 means only one row
         * is read even if several exist.
         */
        @Query("Select * from Note where pictureId = :pictureId LIMIT 1")
        Note isNote(int pictureId);

        /**
         * A row with the same primary key is replaced rather than rejected.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insertNote(Note note);

        @Delete
        void deleteNote(Note note);

        /**
         * Matches on the note's own id, not on pictureId.
         */
        @Query("Update Note Set notes = :content where id = :id")
        void updateNote(String content, int id);

        /**
         * Same query as isNote, but observable, so it emits again whenever the Note table changes.
         */
        @Query("Select * from Note where pictureId = :pictureId LIMIT 1")
        LiveData<Note> getNoteById(int pictureId);
}
