package lansanex.com.completesmartscanner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.io.IOException;

/**
 * Asks before the edit screen is left with its image unsaved.
 */
public class WarningAlert {

    private static final String TAG = WarningAlert.class.getSimpleName();

    /**
     * The context must be the activity to leave. On yes the unsaved temporary image at imagePath
     * is deleted and the activity finishes; on no the dialog just closes.
     */
    public static void showWarningAlert(final Context context, final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Discard image");
        builder.setMessage("The image is not saved. Are you sure you want to leave?");
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    FileUtility.deleteFileFromStorage(context, imagePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        builder.create();
        builder.show();
    }
}
