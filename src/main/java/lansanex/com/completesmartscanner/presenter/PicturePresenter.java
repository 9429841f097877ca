package lansanex.com.completesmartscanner.presenter;

import android.content.Context;

import com.snatik.storage.Storage;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.PictureDao;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;

/**
 * Wraps PictureDao calls; folderName is fixed per instance.
 */
public class PicturePresenter {

    private static final String TAG = "PicturePresenter";
    private PictureDao picture;
    private String rootStorage;
    private String folderName;
    private Context context;
    private Storage storage;

    public PicturePresenter(Context context, String folderName) {
        this.context = context;
        picture = AppDatabase.getInstance(context).image();
        this.storage = new Storage(context);
        rootStorage = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
        this.folderName = folderName;
    }

    public long insertNewPicture(Picture pict) {
       return picture.insert(pict);
    }

    public Picture getPictureByPictureId(int pictureId) {
        return picture.getPictureById(pictureId);
    }

    /**
     * Points the picture at SmartScanner/folderName, using the folder given at construction.
     */
    public void changeAndUpdateFolderName(int pictureId) {
        String newerpath = rootStorage + File.separator + folderName;
        picture.updatePicturePath(newerpath, pictureId);
    }

    public void updatePictureName(String filename, int pictureId) {
        picture.updateFilename(filename, pictureId);
    }

    public void updatePictureFilenameById(String filename, int pictureId){
        picture.updateFilenameById(filename, pictureId);
    }

    public void deletePicture(int pictureId){
        picture.delete(pictureId);
    }
}
