/*
 * Room entity for one document folder, holding its directory name, a display name, page count,
 * size and creation time. SQLite assigns the id on insert, and code that reads rows sets it back
 * through setId.
 */
package lansanex.com.completesmartscanner.database;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A document folder; name is the directory name under SmartScanner.
 */
@Entity
public class Wrapper {

    @PrimaryKey(autoGenerate = true)
    private int id;

    private String name;

    private String displayName;

    /**
     * Changed together with size through WrapperDao.updateWrapper, in one statement.
     */
    private int pages;

    private int size;

    // Epoch milliseconds.
    private long created;

    public Wrapper(String name, String displayName, int pages, int size, long created) {
        this.name = name;
        this.displayName = displayName;
        this.pages = pages;
        this.size = size;
        this.created = created;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getPages() {
        return pages;
    }

    public int getSize() {
        return size;
    }

    public long getCreated() {
        return created;
    }
}
