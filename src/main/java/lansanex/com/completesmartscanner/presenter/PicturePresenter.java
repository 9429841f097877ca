/*
 * Thin layer over the picture DAO for inserting, fetching, renaming and deleting picture rows by
 * id. The folder name given at construction stays fixed for the instance. It is used only to build
 * the path written by changeAndUpdateFolderName.
 */
package lansanex.com.completesmartscanner.presenter;

import android.content.Context;

import com.snatik.storage.Storage;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.PictureDao;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;

public class PicturePresenter {

    private static final String TAG = "PicturePresenter";
    private PictureDao pictureDao;
    private String rootStorage;
    private String folderName;
    private Context context;
    private Storage storage;

    public PicturePresenter(Context context, String folderName) {
        this.context = context;
        pictureDao = AppDatabase.getInstance(context).image();
        this.storage = new Storage(context);
        rootStorage = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
        this.folderName = folderName;
    }

    public long insertNewPicture(Picture picture) {
       // Returns the id of the inserted row as reported by the DAO.
       return pictureDao.insert(picture);
    }

    public Picture getPictureByPictureId(int pictureId) {
        return pictureDao.getPictureById(pictureId);
    }

    public void changeAndUpdateFolderName(int pictureId) {
        // The stored path is rootStorage, a separator, then folderName, so folder Receipts gives
        // rootStorage/Receipts for the picture with this id.
        String newPath = rootStorage + File.separator + folderName;
        pictureDao.updatePicturePath(newPath, pictureId);
    }

    public void updatePictureName(String filename, int pictureId) {
        pictureDao.updateFilename(filename, pictureId);
    }

    public void updatePictureFilenameById(String filename, int pictureId){
        pictureDao.updateFilenameById(filename, pictureId);
    }

    public void deletePicture(int pictureId){
        pictureDao.delete(pictureId);
    }
}
