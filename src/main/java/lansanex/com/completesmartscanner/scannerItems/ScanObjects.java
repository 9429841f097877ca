/*
 * An immutable record of one scan: an int id plus name, date, page and image values kept as
 * strings, set once in the constructor and read only through getters.
 */
package lansanex.com.completesmartscanner.scannerItems;

public class ScanObjects {
    private int id;
    private String scanName;
    private String scanDate;
    private String scanPage;
    private String scanImage;

    /**
     * Nothing is checked or parsed here, so null or malformed strings are stored and returned as
     * given.
     */
    public ScanObjects(int id, String scanName, String scanDate, String scanPage, String scanImage) {
        this.id = id;
        this.scanName = scanName;
        this.scanDate = scanDate;
        this.scanPage = scanPage;
        this.scanImage = scanImage;
    }

    public int getId() {
        return id;
    }

    public String getScanName() {
        return scanName;
    }

    public String getScanDate() {
        return scanDate;
    }

    public String getScanPage() {
        return scanPage;
    }

    public String getScanImage() {
        return scanImage;
    }
}
