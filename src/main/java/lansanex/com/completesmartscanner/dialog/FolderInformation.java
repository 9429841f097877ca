/*
 * Shows a titled alert dialog listing a folder's name, path, size, permission, last modified date
 * and file count, all read from the FolderInfo given to the constructor.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.FolderInfo;

public class FolderInformation {

    private static final String TAG = FolderInformation.class.getSimpleName();
    private Context context;
    private FolderInfo folderInfo;

    public FolderInformation(Context context, FolderInfo folderInfo){
        this.context = context;
        this.folderInfo = folderInfo;
    }

    public void showFolderInformation(){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.information_layout, null);

        ((TextView)view.findViewById(R.id.name)).setText(folderInfo.getFolderName());
        ((TextView)view.findViewById(R.id.path)).setText(folderInfo.getFolderPath());
        ((TextView)view.findViewById(R.id.size)).setText(folderInfo.getFolderSize());
        ((TextView)view.findViewById(R.id.permission)).setText(folderInfo.getFolderPermission());
        ((TextView)view.findViewById(R.id.modified_date)).setText(folderInfo.getFileLastModifiedDate());
        ((TextView)view.findViewById(R.id.change_width)).setText(R.string.file_counts);
        ((TextView)view.findViewById(R.id.width_height)).setText(folderInfo.getFileCountInFolder());


        // No buttons are added, so the dialog only displays the values.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Folder Information");
        builder.setView(view);
        builder.create();
        builder.show();
    }
}
