/*
 * Shows a dialog that creates a named folder under the app's image folder on external storage and
 * adds a matching category record through CategoryPresenter. The typed name is appended to the
 * root path. The directory is created first, then the name is checked against existing categories,
 * and the record is inserted only when the name is not already taken.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;

public class CreateFolderDialog {

    private static final String TAG = CreateFolderDialog.class.getSimpleName();
    private Context context;
    private Storage storage;
    private String rootDirectory;
    private EditText inputBox;
    private String inputValue;

    public CreateFolderDialog(Context context){
        this.context = context;
        storage = new Storage(context);
        // Root for new folders: entering "Bills" gives root/Bills.
        rootDirectory = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
    }

    public void createNewFolder(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.new_folder_layout, null);
        inputBox = view.findViewById(R.id.name_box);
        builder.setPositiveButton("Create Folder", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                inputValue = inputBox.getText().toString();
                // An empty name stops here, before any directory or record is made.
                if(TextUtils.isEmpty(inputValue)){
                    Toasty.info(context, "Please enter a folder name first").show();
                    return;
                }
                String newFile = rootDirectory + File.separator + inputValue;
                storage.createDirectory(newFile);
                long timeInMilliseconds = System.currentTimeMillis();
                // The new record holds the name, an empty string, two zeros and the current time
                // in milliseconds.
                Wrapper wrapper = new Wrapper(inputValue, "", 0, 0, timeInMilliseconds);
                // Insert new wrapper
                CategoryPresenter cPresenter = new CategoryPresenter(context);
                // The directory step above runs either way; only the record insert depends on this
                // check.
                if(cPresenter.doesCategoryNameExist(inputValue)){
                    Toasty.info(context, "Category name already exist").show();
                    return;
                }else{
                    cPresenter.insertNewCategory(wrapper);
                    // Closed explicitly after the insert; the taken-name path returns without this
                    // call.
                    dialogInterface.dismiss();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setView(view);
        builder.create();
        builder.show();

    }


}
