/*
 * Shows a dialog that renames a document folder under the app's image folder on external storage,
 * then renames its database record to match. The typed name replaces the last part of the folder
 * path. Once the rename on disk succeeds, the wrapper row found by the old name gets the new name,
 * and a PicturePresenter built for the new name is called with that row's id. The context must be
 * an Activity, because its title is changed and it is recreated at the end.
 */
package lansanex.com.completesmartscanner.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.snatik.storage.Storage;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.database.WrapperDao;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;

public class ChangeFileName {

    private static final String TAG = ChangeFileName.class.getSimpleName();
    private Context context;
    private Storage storage;
    private String rootDirectory;
    /**
     * Set only when Save accepts a name, and null until then.
     */
    private String selectedFilename;
    private String folderName;

    public ChangeFileName(Context context, String folderName){
        this.context = context;
        storage = new Storage(context);
        // Base path shared by the old and new folder paths; the folder name is appended after a
        // separator.
        rootDirectory = storage.getExternalStorageDirectory() + Constants.IMAGE_FOLDER;
        this.folderName = folderName;
    }

    public void showChangeOfNameDialog(){
        // The layout's own Save button is the only action wired here, and it dismisses the dialog
        // only after a successful rename.
        MaterialDialog mDialog = new MaterialDialog.Builder(context).customView(R.layout.name_layout, false)
                .backgroundColorRes(android.R.color.transparent).build();
        View view = mDialog.getCustomView();
        EditText inputBox = view.findViewById(R.id.name_box);
        Button saveButton = view.findViewById(R.id.save_name_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = inputBox.getText().toString();
                // Empty input, or any input with a dot such as "scan.pdf", is refused with an info
                // toast and the dialog stays open.
                if(TextUtils.isEmpty(value) || value.contains(".")) {
                    Toasty.info(context, context.getString(R.string.input_empty)).show();
                    return;
                }
                selectedFilename = value;
                ((Activity)context).setTitle(selectedFilename);
                // Example: folderName "Receipts" and input "Bills" rename root/Receipts to
                // root/Bills.
                String oldFile = rootDirectory + File.separator + folderName;
                String newFile = rootDirectory + File.separator + selectedFilename;
                // A failed directory rename (e.g. the name is taken) keeps the old name everywhere.
                if(!storage.rename(oldFile, newFile)) {
                    ((Activity)context).setTitle(folderName);
                    Toasty.error(context, "Error: Failed to rename folder ").show();
                    return;
                }

                // The row is looked up by the old name; with no matching row only the folder on
                // disk is renamed.
                WrapperDao wrapperDao = AppDatabase.getInstance(context).category();
                Wrapper wrapRes = wrapperDao.getWrapperByName(folderName);
                if(wrapRes != null) {
                    wrapperDao.updateWrapperName(value, wrapRes.getId());
                    PicturePresenter pPresenter = new PicturePresenter(context, selectedFilename);
                    pPresenter.changeAndUpdateFolderName(wrapRes.getId());
                }
                mDialog.dismiss();
                // The open folder screen starts again under the new name, so its later actions
                // use the renamed folder.
                ((Activity)context).getIntent().putExtra(Constants.DOCUMENT_NAME, selectedFilename);
                ((Activity)context).recreate();
            }
        });
        mDialog.show();
    }


}
