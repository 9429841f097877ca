/*
 * Shows the pictures of one document folder in a two-column grid and runs a selection mode for
 * acting on them. The folder name and category id come from the launching intent. The grid is
 * rebuilt from the database's live picture list for that category. FolderAdapter calls back
 * through IEditingMode when selection starts and through ICountSelected with the ticked
 * checkboxes. analyzeCheckBoxes maps those boxes to Picture rows, which feed the delete, move,
 * copy, share and more actions. The camera icon starts an image pick, then a crop, then hands the
 * cropped file to SavedImageActivity.
 */
package lansanex.com.completesmartscanner;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.dialog.ChangeFileName;
import lansanex.com.completesmartscanner.dialog.CopyFilesDialog;
import lansanex.com.completesmartscanner.dialog.MoreFilesDialog;
import lansanex.com.completesmartscanner.dialog.MoveFilesDialog;
import lansanex.com.completesmartscanner.interfaces.ICountSelected;
import lansanex.com.completesmartscanner.interfaces.IEditingMode;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.scannerItems.FolderAdapter;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.SerializeObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class DocumentActivity extends AppCompatActivity implements IEditingMode,ICountSelected {
    private static final String TAG = DocumentActivity.class.getSimpleName();

    /**
     * True from the adapter's onEditingMode(true) callback until turnEditingOff runs. It decides
     * what back, scrolling and the options menu do.
     */
    private boolean isEditing;

    private String docName;

    private RecyclerView folderRecyclerView;

    private GridLayoutManager gridLayoutManager;

    private ImageView folderItemCamera;

    private LinearLayout linearOverlay;
    private LinearLayout bottomLayout;

    private TextView deleteFile;
    private TextView moveFile;
    private TextView copyFile;
    private TextView shareFile;
    private TextView moreFile;

    /**
     * Menu resource inflated by onCreateOptionsMenu. It switches between the directory menu and
     * the selection menu, and each switch is followed by invalidateOptionsMenu so the menu is
     * rebuilt.
     */
    private int selectMenu = R.menu.directory_menu_layout;

    /**
     * Latest ticked checkboxes reported by the adapter. Each box's view id is read as a picture
     * id.
     */
    private List<CheckBox> userCheckedBoxes;

    private PicturePresenter presenter;

    /**
     * Folder on external storage that holds this document's files. It is handed to the move, copy
     * and more dialogs and to the share screen.
     */
    private String currentFolderPath;

    private CategoryPresenter cPresenter;

    /**
     * Replaced by a new adapter each time the observed picture list changes.
     */
    private FolderAdapter adapter;

    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Bundle b = Objects.requireNonNull(getIntent().getExtras());

        docName = IntentBundle.returnStringValue(b, Constants.DOCUMENT_NAME);

        if(!TextUtils.isEmpty(docName)){
            setTitle(docName);
        }

        // Joins the external storage root, IMAGE_FOLDER, a separator and the document name. For a
        // document named Receipts, the path ends in IMAGE_FOLDER/Receipts.
        currentFolderPath = Environment.getExternalStorageDirectory() + Constants.IMAGE_FOLDER
                + File.separator + docName;

        presenter = new PicturePresenter(this, docName);
        cPresenter = new CategoryPresenter(this);

        // The overlay and the bottom action bar stay hidden until selection mode begins.
        linearOverlay = findViewById(R.id.color_overlay);
        linearOverlay.setVisibility(View.GONE);

        bottomLayout = findViewById(R.id.inner_bottom_layout);
        bottomLayout.setVisibility(View.GONE);

        folderRecyclerView = findViewById(R.id.items_in_folder);
        gridLayoutManager = new GridLayoutManager(this, 2);
        folderRecyclerView.setLayoutManager(gridLayoutManager);
        folderRecyclerView.setHasFixedSize(true);

        // Reads the same extras as b, this time for the category id whose pictures are observed
        // below.
        categoryId = IntentBundle.returnIntValue(getIntent().getExtras(), Constants.DOCUMENT_ID);

        Log.d(TAG, "Cate id " + categoryId);

        AppDatabase db = AppDatabase.getInstance(getApplicationContext());
        // The observer is tied to this activity's lifecycle. On every change to the category's
        // pictures, it creates and attaches a new adapter instead of updating the old one.
        db.image().getPicturesInCategory(categoryId).observe(this, new Observer<List<Picture>>() {
            @Override
            public void onChanged(@Nullable List<Picture> pictures) {
                adapter = new FolderAdapter(DocumentActivity.this, pictures, DocumentActivity.this
                        , DocumentActivity.this);
                folderRecyclerView.setAdapter(adapter);
            }
        });

        folderRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll step, not once per gesture, and only while selecting.
                if(isEditing){
                    adapter.showCheckBoxesOnScroll();
                }
            }
        });

        folderItemCamera = findViewById(R.id.folder_camera_icon);
        folderItemCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the library's image chooser. Its result comes back to onActivityResult
                // under PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity(DocumentActivity.this);
            }
        });

        deleteFile = findViewById(R.id.delete_folders);
        deleteFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteFiles().invoke();
            }
        });

        moveFile = findViewById(R.id.move_folders);
        moveFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action rebuilds the picture list from the ticked boxes at the moment of the
                // click.
                List<Picture> movePictures = analyzeCheckBoxes();
                new MoveFilesDialog(DocumentActivity.this, currentFolderPath, presenter, cPresenter)
                        .moveFilesDialog(movePictures);
            }
        });

        copyFile = findViewById(R.id.copy_folders);
        copyFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Picture> copyPictures = analyzeCheckBoxes();
                new CopyFilesDialog(DocumentActivity.this, currentFolderPath, presenter, cPresenter)
                        .copyFilesDialog(copyPictures);
            }
        });

        shareFile = findViewById(R.id.share_folders);
        shareFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Picture> sharePictures = analyzeCheckBoxes();
                // The selected pictures travel to the share screen as one serialized string in the
                // intent extras, together with the folder path.
                String jsonString = new SerializeObject().convertListObjectToString(sharePictures);

                Intent shareIntent = new Intent(DocumentActivity.this, ShareFolderActivity.class);
                shareIntent.putExtra(Constants.SHARE_FOLDER, currentFolderPath);
                shareIntent.putExtra(Constants.FILES_TO_SHARE, jsonString);
                startActivity(shareIntent);
            }
        });

        moreFile = findViewById(R.id.more_folders);
        moreFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Picture> more = analyzeCheckBoxes();
                new MoreFilesDialog(DocumentActivity.this).showMoreOptions(view, more, currentFolderPath);
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is a two-stage flow: a picked image is sent to the cropper, and the cropper's
        // result arrives here again under CROP_IMAGE_ACTIVITY_REQUEST_CODE. A cancelled pick or
        // crop matches neither branch's success code, so nothing happens.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            startCropImageActivity(imageUri);
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult res = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = res.getUri();
                Log.d(TAG, "Real image path " + resultUri.getPath());
                // The next screen gets the cropped file's filesystem path, not its Uri.
                toNextActivity(resultUri.getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toasty.error(DocumentActivity.this, getString(R.string.crop_error)).show();
            }
        }
    }

    private void startCropImageActivity(Uri imageUri) {
        // Opens the cropper with guidelines and multi-touch turned on. Its result returns under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri).setGuidelines(CropImageView.Guidelines.ON).setMultiTouchEnabled(true).start(this);
    }

    private void toNextActivity(String realImagePath){
        // SavedImageActivity receives the image path together with the document name and category
        // id this screen was opened with.
        Intent nextIntent = new Intent(this, SavedImageActivity.class);
        nextIntent.putExtra(Constants.NEW_ACTIVITY, realImagePath);
        nextIntent.putExtra(Constants.DOCUMENT_NAME, docName);
        nextIntent.putExtra(Constants.DOCUMENT_ID, categoryId);
        startActivity(nextIntent);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode; only outside it does it open the scanner screen and
        // finish this one.
        if(isEditing){
            turnEditingOff();
        } else {
            Intent back = new Intent(this, ScannerActivity.class);
            startActivity(back);
            finish();
        }
    }

    /**
     * Undoes what onEditingMode(true) set up, and also the overlay and the count title set by
     * onSelectedCount. The directory menu and the document title come back.
     */
    private void turnEditingOff(){
        bottomLayout.setVisibility(View.GONE);
        folderItemCamera.setVisibility(View.VISIBLE);
        adapter.setEditingOff();
        selectMenu = R.menu.directory_menu_layout;
        invalidateOptionsMenu();
        linearOverlay.setVisibility(View.GONE);
        setTitle(docName);
        isEditing = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(selectMenu, menu);
        // Return true to display menu
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // In selection mode, only select-all and deselect-all are handled, and every item still
        // falls through to super. Rename is handled only outside selection mode.
        if (isEditing) {
            if (id == R.id.select_all){
                adapter.setAllCheckBoxes();
            }

            if(id == R.id.deselect_all){
                adapter.deselectAllCheckBoxes();
            }

        } else if(item.getItemId() == R.id.rename_directory) {
            ChangeFileName changeFileName = new ChangeFileName(DocumentActivity.this, docName);
            changeFileName.showChangeOfNameDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onEditingMode(boolean isEditing) {
        this.isEditing = isEditing;
        if(isEditing){
            bottomLayout.setVisibility(View.VISIBLE);
            folderItemCamera.setVisibility(View.GONE);
            selectMenu = R.menu.select_menu_layout;
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onSelectedCount(List<CheckBox> selectedCount) {
        this.userCheckedBoxes = selectedCount;
        if(userCheckedBoxes.size() <= 0) {
            disableBottomIcons();
            linearOverlay.setVisibility(View.VISIBLE);
        } else {
            enableBottomIcons();
            linearOverlay.setVisibility(View.GONE);
        }

        // With three ticked boxes the title reads "3 Selected".
        setTitle(selectedCount.size() + " Selected");
    }

    private void disableBottomIcons(){
        deleteFile.setEnabled(false);
        moveFile.setEnabled(false);
        shareFile.setEnabled(false);
        moreFile.setEnabled(false);
    }

    private void enableBottomIcons(){
        deleteFile.setEnabled(true);
        moveFile.setEnabled(true);
        shareFile.setEnabled(true);
        moreFile.setEnabled(true);
    }

    /**
     * Treats each ticked box's view id as a picture id and looks the picture up through the
     * presenter. Boxes whose id finds no picture are dropped, so the list can be shorter than the
     * selection. It depends on onSelectedCount having set userCheckedBoxes first.
     */
    private List<Picture> analyzeCheckBoxes(){
        List<Picture> picturesList = new ArrayList<>();

        Picture picture;
        for(CheckBox box : userCheckedBoxes){
            int id = box.getId();
            picture = presenter.getPictureByPictureId(id);

            if(picture != null){
                picturesList.add(picture);
            }

        }

        return picturesList;
    }

    /**
     * Builds the confirmation dialog for deleting the current selection. Nothing is removed unless
     * the positive button is pressed.
     */
    private class DeleteFiles {
        public void invoke() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(DocumentActivity.this);
            alertDialog.setTitle("Delete files");
            alertDialog.setMessage("Are you sure you want to delete this file?");

            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.setPositiveButton("Delete file", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // For each selected picture the file on disk goes first, then the database row
                    // and the wrapper's page count and size, measured without the file.
                    List<Picture> pictureList = analyzeCheckBoxes();
                    for(Picture picture : pictureList) {
                        int pictureId = picture.getId();
                        // The file's location is the picture's stored folder joined with its
                        // filename.
                        String path = picture.getOriginalImagePath() + File.separator + picture.getFilename();
                        File f = new File(path);
                        // deleteQuietly returns false instead of throwing when deletion fails, and
                        // it also returns false when the file is already absent.
                        boolean delete = FileUtils.deleteQuietly(f);
                        // On a failed file deletion the loop stops with that picture's row and
                        // count untouched; earlier pictures stay deleted, the dialog remains open
                        // and editing mode stays on.
                        if (!delete) {
                            Toasty.error(DocumentActivity.this, "Deletion failed. An error occur while deleting").show();
                            return;
                        }
                        presenter.deletePicture(pictureId);

                        // Each picture updates its own wrapper, so a selection that spans several
                        // wrappers adjusts each of them.
                        cPresenter.removeOnePage(picture.getWrapperId(), picture.getOriginalImagePath());
                    }
                    Toasty.info(DocumentActivity.this, "File(s) successfully deleted").show();
                    dialog.dismiss();
                    // Selection mode ends only after the whole list has been processed, which
                    // restores the directory menu and the document title.
                    turnEditingOff();
                }
            });

            AlertDialog dialog = alertDialog.create();
            dialog.show();
        }
    }
}
