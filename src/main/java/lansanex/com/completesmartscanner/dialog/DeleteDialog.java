package lansanex.com.completesmartscanner.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.utils.FileObject;

/**
 * Confirms and deletes one picture: its file and its database row, and lowers its folder's page
 * count. The screen that showed it is closed afterwards.
 */
public class DeleteDialog {

    private static final String TAG = DeleteDialog.class.getSimpleName();

    /**
     * The context must be the activity showing the picture, as it is finished after the delete.
     */
    public static void showMessageDialog(final Context context, final FileObject fileObject, final int pictureId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete file");
        builder.setMessage("Are you sure you want to delete this file?");
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The folder is only the presenter's label here; the row is found by its id.
                String folderPath = fileObject.getRootDirectoryFromPath(fileObject.getFilePath());
                fileObject.deleteFile();
                PicturePresenter presenter = new PicturePresenter(context, folderPath);
                Picture picture = presenter.getPictureByPictureId(pictureId);
                presenter.deletePicture(pictureId);
                new CategoryPresenter(context).removeOnePage(picture.getWrapperId(), folderPath);
                Toasty.info(context, "File successfully deleted").show();
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        builder.create();
        builder.show();
    }
}
