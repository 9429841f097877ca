/*
 * Shows a titled alert dialog with a file's name, path, size, permission, last modified date, and
 * image width and height, all read from the FileProperties given to the constructor; the
 * full-screen fragment shows the same fields, while this one is a plain alert with no buttons.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.FileProperties;

public class InformationDialog {

    private static final String TAG = InformationDialog.class.getSimpleName();
    private Context context;
    private FileProperties fileProperties;

    public InformationDialog(Context context, FileProperties fileProperties){
        this.context = context;
        this.fileProperties = fileProperties;
    }

    public void showFileInformation(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.information_layout, null);

        ((TextView)view.findViewById(R.id.name)).setText(fileProperties.getFilename());
        ((TextView)view.findViewById(R.id.path)).setText(fileProperties.getFilePath());
        ((TextView)view.findViewById(R.id.size)).setText(fileProperties.getFileSize());
        ((TextView)view.findViewById(R.id.permission)).setText(fileProperties.getFilePermission());
        ((TextView)view.findViewById(R.id.modified_date)).setText(fileProperties.getFileLastModifiedDate());
        ((TextView)view.findViewById(R.id.width_height)).setText(fileProperties.getImageWidthAndHeight());


        // Each call inflates a fresh view and shows a new dialog, so the values are read again
        // every time.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("File Information");
        builder.setView(view);
        builder.create();
        builder.show();
    }
}
