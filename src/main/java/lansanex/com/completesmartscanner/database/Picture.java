/*
 * Room entity for one stored page, linked to its folder row through wrapperId. It holds the file
 * name, directory, size and creation time. SQLite assigns the id on insert. Code that reads rows
 * uses the constructor and then sets the id.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;

import java.util.Date;

/**
 * One saved page. The file is originalImagePath + "/" + filename, where originalImagePath is the
 * folder's directory. Deleting the Wrapper deletes its pictures.
 */
@Entity(foreignKeys = @ForeignKey(entity = Wrapper.class,
        parentColumns = "id",
        childColumns = "wrapperId",
        onDelete = ForeignKey.CASCADE))
public class Picture {

    /**
     * Zero on a new Picture. The insert turns 0 into NULL so SQLite picks the id, and
     * PictureDao.insert returns that id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private int wrapperId;

    private String filename;

    /**
     * Stored in a column named original, so raw SQL must use that name, as updatePicturePath does.
     */
    @ColumnInfo(name = "original")
    private String originalImagePath;

    /**
     * Stored in a column named filesize. As an int, it cannot hold a value above
     * Integer.MAX_VALUE.
     */
    @ColumnInfo(name = "filesize")
    private int fileSize;

    // Stored as epoch milliseconds through Converters.
    private Date created;

    public Picture(int wrapperId, String filename, String originalImagePath, int fileSize, Date created) {
        this.wrapperId = wrapperId;
        this.filename = filename;
        this.originalImagePath = originalImagePath;
        this.fileSize = fileSize;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWrapperId() {
        return wrapperId;
    }

    public String getFilename() {
        return filename;
    }

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public int getFileSize() {
        return fileSize;
    }

    public Date getCreated() {
        return created;
    }
}
