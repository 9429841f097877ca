package lansanex.com.completesmartscanner.database;

/**
 * One row of WrapperDao.getFolderWithImage: a folder joined with one of its pictures (the picture
 * fields are empty for a folder without pictures). Where both tables have a column (id, created),
 * the Wrapper's value is the one kept.
 */
public class WrapperPicture {

    private int id;
    private int wrapperId;
    private String filename;
    private String original;
    private int filesize;
    private long created;
    private String name;
    private int pages;
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWrapperId(int wrapperId) {
        this.wrapperId = wrapperId;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
