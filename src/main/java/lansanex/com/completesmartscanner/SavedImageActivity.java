/*
 * Last editing and saving screen for one scanned image. onCreate loads the image from a temp path
 * in the intent extras, keeps a working bitmap and a copy of it, and wires buttons that rotate,
 * filter or restore the shown picture, rename it, or open a text screen whose note comes back
 * through onActivityResult into the intent. Save writes whatever the view shows into a document
 * folder, adding a new Wrapper row when no document name was passed. It then records a Picture,
 * updates the category's folder path and, when present, a Note. In onDestroy the temp file is
 * deleted when a stored preference flags it as a camera image.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Note;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.database.WrapperDao;
import lansanex.com.completesmartscanner.preference.CustomPreference;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.FilePopUp;
import lansanex.com.completesmartscanner.utils.FileUtility;
import lansanex.com.completesmartscanner.utils.FolderObject;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.LocalImage;
import lansanex.com.completesmartscanner.utils.SerializeObject;
import lansanex.com.completesmartscanner.utils.WarningAlert;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.IOException;
import java.util.Date;
import java.util.Objects;

import net.alhazmy13.imagefilter.ImageFilter;

import org.apache.commons.lang3.RandomStringUtils;

public class SavedImageActivity extends AppCompatActivity {

    private static final String TAG = SavedImageActivity.class.getSimpleName();

    private TextView titleView;
    /**
     * Source bitmap for both filter buttons, taken once when the screen opens.
     */
    private Bitmap bitmap;
    /**
     * Mutable copy kept so the colored button can bring back the image as it was first loaded.
     */
    private Bitmap originalBitmap;
    private ImageView filteredImage;
    /**
     * Path of the temp image; renaming replaces it, and both the back warning and onDestroy use
     * its latest value.
     */
    private String imageTempPath;
    private FilePopUp filePopUp;
    private String docName;
    /**
     * Category the picture joins when a document name was passed; otherwise a newly inserted
     * Wrapper's id is used instead.
     */
    private int categoryId;
    private String filename;
    private WrapperDao wrapperDao;
    /**
     * "Untitled" works as a marker meaning no name was chosen; save replaces it with a random
     * name.
     */
    private String changeFilename = "Untitled";
    private Picture picture;
    private SerializeObject serialized;
    private int photoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.hide();
        wrapperDao = AppDatabase.getInstance(getApplicationContext()).category();
        // An empty or missing document name sends save down the new-document path.
        imageTempPath = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.NEW_ACTIVITY);
        docName = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.DOCUMENT_NAME);
        categoryId = IntentBundle.returnIntValue(getIntent().getExtras(), Constants.DOCUMENT_ID);
        filteredImage = findViewById(R.id.filtered_image);
        LocalImage.getImageFileFromSDCard(filteredImage, imageTempPath);
        // Reads the bitmap back from the view, so the file must already have been loaded on the
        // line above.
        bitmap = LocalImage.bitmapFromImageView(filteredImage);
        originalBitmap = bitmap.copy(bitmap.getConfig(), true);
        filePopUp = new FilePopUp(SavedImageActivity.this);
        titleView = findViewById(R.id.title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChangeOfNameDialog();
            }
        });
        ImageView rotate = findViewById(R.id.rotate_image);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(filteredImage.getDrawable() != null){
                    // Rotates the bitmap the view now holds, so each press adds another 90
                    // degrees; the null check skips this when nothing is shown.
                    Bitmap rotatedBit = LocalImage.RotateBitmap(LocalImage.bitmapFromImageView(filteredImage), 90.0f);
                    filteredImage.setImageBitmap(rotatedBit);
                }
            }
        });
        ImageView bAndW = findViewById(R.id.black_white);
        bAndW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both filters start from the bitmap captured at creation, so pressing gray after
                // black shows only the gray result, not the two combined.
                Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.BLOCK);
                filteredImage.setImageBitmap(filtered);
            }
        });
        ImageView grayScale = findViewById(R.id.gray);
        grayScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap filtered = ImageFilter.applyFilter(bitmap, ImageFilter.Filter.GRAY);
                filteredImage.setImageBitmap(filtered);
            }
        });
        ImageView colorScale = findViewById(R.id.colored);
        colorScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filteredImage.setImageBitmap(originalBitmap);
            }
        });
        ImageView save = findViewById(R.id.save_image);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving reads from the view, so the rotation or filter on screen at that moment
                // is what gets written.
                Bitmap filteredBitmap = LocalImage.bitmapFromImageView(filteredImage);
                String note = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.IMAGE_NOTE);
                if(changeFilename.equals("Untitled")){
                    // Fifteen random letters and digits, lowercased, give the file a name when the
                    // user never renamed it.
                    changeFilename = RandomStringUtils.randomAlphanumeric(15).toLowerCase();
                }
                int lastId = 0;
                String documentName = docName;
                // With no document name, a new name is built from one past the newest Wrapper's
                // id: a last id of 7 gives "Document 8", and an empty table gives "Document 1".
                if(TextUtils.isEmpty(docName)){
                    lastId = getLastId();
                    documentName = "Document "+lastId;
                }
                PicturePresenter presenter = new PicturePresenter(SavedImageActivity.this, documentName);
                FolderObject directory = new FolderObject(SavedImageActivity.this, documentName);
                long categoryUpdateId = 0;
                // lastId is above zero only on the new-document path, since getLastId never
                // returns less than 1.
                if (lastId > 0) {
                    long createdOn = System.currentTimeMillis();
                    // The new Wrapper records the folder's current file count and size, and the id
                    // returned by insert becomes the picture's category.
                    Wrapper wrapper = new Wrapper(documentName, "", directory.getDirectoryFileCount(), (int) directory.getDirectorySize(), createdOn);
                    categoryUpdateId = wrapperDao.insert(wrapper);
                } else {
                    categoryUpdateId = categoryId;
                }
                // Nothing is stored unless the document folder exists and the picture was written;
                // otherwise the user is told it was not saved.
                String filename = changeFilename + Constants.IMAGE_EXTENSION;
                String savedfile = directory.getParentDirectory().exists()
                        ? directory.saveFileInFolder(filteredBitmap, filename) : null;
                if (savedfile != null) {
                    FileObject fileObject = new FileObject(SavedImageActivity.this, savedfile);
                    // The picture row links to its category and stores the folder path and the
                    // saved file's size.
                    Picture picture = new Picture((int) categoryUpdateId, filename, directory.getParentDirectory().getPath(), fileObject.getFileSize(), new Date());
                    long savedPictureId = presenter.insertNewPicture(picture);
                    CategoryPresenter catpresenter = new CategoryPresenter(SavedImageActivity.this);
                    catpresenter.updateCategoryWithFolder(directory.getParentDirectory().getPath(), (int) categoryUpdateId);
                    // A note is stored only when the text screen sent one back, and it is keyed by
                    // the id of the picture just inserted.
                    if(!TextUtils.isEmpty(note)){
                        Note localNote = new Note((int)savedPictureId, note);
                        AppDatabase.getInstance(getApplicationContext()).summary().insertNote(localNote);
                    }
                    // Goes back to the scanner screen without finishing this one, so onDestroy and
                    // its temp-file cleanup run later.
                    Intent intent = new Intent(SavedImageActivity.this, ScannerActivity.class);
                    startActivity(intent);
                    Toasty.info(SavedImageActivity.this, getString(R.string.image_saved)).show();
                } else {
                    Toasty.error(SavedImageActivity.this, "Error: Failed to save image").show();
                }
            }
        });
        ImageView addText = findViewById(R.id.add_text);
        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SavedImageActivity.this, AddTextActivity.class);
                intent.putExtra(Constants.INTENT_TO_ADD_TEXT, String.valueOf(2));
                // Request code 2 must match the check in onActivityResult, or the returned note is
                // ignored.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The note typed for this unsaved image comes back here; the save reads it as IMAGE_NOTE.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            getIntent().putExtra(Constants.IMAGE_NOTE, data.getStringExtra(Constants.IMAGE_NOTE));
        }
    }

    private int getLastId() {
        // Returns one past the id of the Wrapper the DAO reports as last, or 1 when there is none.
        Wrapper wrapper = wrapperDao.getLastWrappers();
        if(wrapper == null){
            return 1;
        }else{
            return wrapper.getId() + 1;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the screen; it shows a warning given the current temp path.
        WarningAlert.showWarningAlert(SavedImageActivity.this, imageTempPath);
    }

    @Override
    protected void onDestroy() {
        // The temp file is deleted only when the preference marks it as a camera image; a failed
        // delete is just printed and does not stop the screen from closing.
        if(CustomPreference.getInstance(this).getIsCameraImage()) {
            try {
                FileUtility.deleteFileFromStorage(this, imageTempPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void showChangeOfNameDialog(){
        final MaterialDialog changeFileName = new MaterialDialog.Builder(this)
                .customView(R.layout.name_layout, false)
                .backgroundColorRes(android.R.color.transparent)
                .build();
        View view = changeFileName.getCustomView();
        final EditText nameInput = view.findViewById(R.id.name_box);
        Button acceptRenaming = view.findViewById(R.id.save_name_btn);
        acceptRenaming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputString = nameInput.getText().toString();
                // Rejecting any dot leaves the image extension, added later, as the only dot in
                // the file name.
                if(TextUtils.isEmpty(inputString) || inputString.contains(".")){
                    Toasty.info(SavedImageActivity.this, getString(R.string.input_empty)).show();
                    return;
                }
                // The new name takes the place of "Untitled", so save uses it instead of a random
                // name.
                changeFilename = inputString;
                titleView.setText(changeFilename);
                Log.d(TAG, "Image path " + imageTempPath);
                // Besides updating the title, the temp file on storage is renamed to the new name,
                // and the cleanup follows it there.
                imageTempPath = FileUtility.renameSaveFilename(imageTempPath, changeFilename+Constants.IMAGE_EXTENSION, titleView);
                changeFileName.dismiss();
            }
        });
        changeFileName.show();
    }

}
