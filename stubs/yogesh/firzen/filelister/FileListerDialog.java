/*
 * Stand-in for the FileLister library: a small working replacement of the members this app calls.
 * A folder picker: a dialog listing ".." and the subfolders of the current folder; tapping one
 * opens it and "Select" hands the current folder to the listener.
 */
package yogesh.firzen.filelister;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileListerDialog {

    public enum FILE_FILTER {
        DIRECTORY_ONLY
    }

    private static final String PARENT = "..";

    private Context context;
    private OnFileSelectedListener onFileSelectedListener;
    private File currentDir = Environment.getExternalStorageDirectory();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    private FileListerDialog(Context context) {
        this.context = context;
    }

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    public void setOnFileSelectedListener(OnFileSelectedListener onFileSelectedListener) {
        this.onFileSelectedListener = onFileSelectedListener;
    }

    public void setDefaultDir(String path) {
        currentDir = new File(path);
    }

    public void setFileFilter(FILE_FILTER fileFilter) {
        // Folders are all this picker lists, which is what DIRECTORY_ONLY asks for.
    }

    public void show() {
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                openFolder(PARENT.equals(name) ? currentDir.getParentFile() : new File(currentDir, name));
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setView(listView)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        onFileSelectedListener.onFileSelected(currentDir, currentDir.getAbsolutePath());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        openFolder(currentDir);
        dialog.show();
    }

    private void openFolder(File folder) {
        currentDir = folder;
        names.clear();
        if (folder.getParentFile() != null) {
            names.add(PARENT);
        }
        File[] folders = folder.listFiles(file -> file.isDirectory());
        if (folders != null) {
            Arrays.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File f : folders) {
                names.add(f.getName());
            }
        }
        adapter.notifyDataSetChanged();
        dialog.setTitle(folder.getAbsolutePath());
    }
}
