/*
 * Gathers shared string and number values: storage folders, file extensions, and keys such as the
 * intent extras FilePopUp uses to pass a folder and file name to the email screen.
 */
package lansanex.com.completesmartscanner.utils;

public class Constants {

    /**
     * Folder values begin with a slash because callers append them straight to the external
     * storage directory, as FileObject does.
     */
    public static final String IMAGE_FOLDER = "/SmartScanner";
    /**
     * resizeImageFile creates this folder if needed and writes resized copies into it.
     */
    public static final String RESIZE_IMAGE_FOLDER = "/SmartScanner/Resize";
    /**
     * convertImageToPdf writes each generated PDF into this folder.
     */
    public static final String PDF_FOLDER = "/SmartScanner/Pdf";

    public static final String IMAGE_EXTENSION = ".jpg";
    public static final String PDF_EXTENSION = ".pdf";

    public static final String SINGLE_IMAGE = "SINGLE_IMAGE";
    public static final String TEMPORAL_IMAGE_PATH = "TEMP_PATH";
    /**
     * This holds the same value as IMAGE_EXTENSION.
     */
    public static final String FILE_EXTENSION = ".jpg";

    public static final String IMAGE_NOTE = "IMAGE_NOTE";
    public static final String PICTURE_NOTE_ID = "ID";
    public static final String IMAGE_PHOTO_ID = "IMAGE_PHOTO_ID";
    public static final String DRAWING_PATH = "DRAWING_PATH";

    public static final String SEND_DIR_PATH = "SEND_DIR_PATH";
    public static final String SEND_FILE_PATH = "SEND_FILE_PATH";

    public static final String NEW_ACTIVITY = "NEW_ACTIVITY";
    public static final String IS_CAMERA = "IS_CAMERA";

    public static final String JSON_STRING = "JSON_STRING";
    public static final String SHARE_FOLDER = "SHARE_FOLDER";

    public static final String INTENT_TO_ADD_TEXT = "TEXT_INTENT";

    public static final String FILES_TO_SHARE = "FILES_TO_SHARE";

    public static final String DOCUMENT_ID = "DOCUMENT_ID";
    public static final String DOCUMENT_NAME = "DOCUMENT_NAME";

    public static final String SHARED_PREF = "SHARED_PREF";
    public static final int WAITING_TIME = 3000;

    public static final String REMOTE_ROOT_FOLDER = "";
}
