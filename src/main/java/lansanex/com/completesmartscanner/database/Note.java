/*
 * Room entity for a single text note tied to a Picture row through pictureId. SQLite assigns the
 * id on insert. Code that reads rows builds the note through the constructor and then sets the id.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;

/**
 * The text note of a picture; deleted along with its Picture.
 */
@Entity(foreignKeys = @ForeignKey(entity = Picture.class,
        parentColumns = "id",
        childColumns = "pictureId",
        onDelete = ForeignKey.CASCADE))
public class Note {

    /**
     * Zero on a new Note. The insert binds 0 as NULL, so SQLite picks the id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private int pictureId;

    private String notes;

    public Note(int pictureId, String notes) {
        this.pictureId = pictureId;
        this.notes = notes;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getNotes() {
        return notes;
    }
}
