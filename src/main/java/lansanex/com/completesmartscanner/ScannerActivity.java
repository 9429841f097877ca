/*
 * Lists the user's scan folders from the app database and runs folder actions and image capture
 * from one screen. onCreate requests permissions, deletes leftover resized images, wires the
 * bottom action buttons and observes the database list, which rebuilds the RecyclerView adapter.
 * The adapter reports back through onEditingMode and onSelectedCount, which set isEditing and
 * userCheckedBoxes; the bottom buttons and the options menu read these fields. Each folder action
 * first points the shared folderObject at the chosen folder's name, then reads back its root path.
 * The camera icon opens a picker, onActivityResult passes the picked image to the cropper, and the
 * cropped file's path goes to SavedImageActivity.
 */
package lansanex.com.completesmartscanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LiveData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.database.WrapperPicture;
import lansanex.com.completesmartscanner.dialog.CopyFolderDialog;
import lansanex.com.completesmartscanner.dialog.CreateFolderDialog;
import lansanex.com.completesmartscanner.dialog.MoreDialog;
import lansanex.com.completesmartscanner.dialog.MoveFolderDialog;
import lansanex.com.completesmartscanner.dialog.SortDialog;
import lansanex.com.completesmartscanner.imageTransform.IImageStorage;
import lansanex.com.completesmartscanner.interfaces.ICountSelected;
import lansanex.com.completesmartscanner.interfaces.IEditingMode;
import lansanex.com.completesmartscanner.preference.CustomPreference;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.scannerItems.ScannerAdapter;
import lansanex.com.completesmartscanner.utils.CustomApplication;
import lansanex.com.completesmartscanner.utils.FolderObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Implements the editing and selection callbacks, and is passed to ScannerAdapter three times
 * along with the folder list, so the adapter can call onEditingMode and onSelectedCount on it.
 */
public class ScannerActivity extends AppCompatActivity implements IEditingMode, ICountSelected {
    private static final String TAG = ScannerActivity.class.getSimpleName();
    /**
     * Holds the URI of the last successful crop; only the crop branch of onActivityResult sets it.
     */
    private Uri mImageUri;
    private ScannerAdapter adapter;
    private CategoryPresenter presenter;
    private ImageView cameraIcon;
    /**
     * Set only by onEditingMode and cleared by onBackPressed; it decides which menu actions are
     * handled and whether scrolling refreshes the checkboxes.
     */
    private boolean isEditing;
    private LinearLayout linearOverlay;
    private LinearLayout bottomLayout;
    /**
     * The latest selection from onSelectedCount, null until the adapter first reports one. Each
     * checkbox's view id is used as the database id passed to returnWrapperById.
     */
    private List<CheckBox> userCheckedBoxes;
    private TextView deleteFolders;
    private TextView moveFolders;
    private TextView copyFolders;
    private TextView shareFolders;
    private TextView moreFolders;
    /**
     * Shared by all folder actions, so each action must call setRootDirectory before
     * getRootDirectory or deleteCategoryDirectory; otherwise it would act on the folder set by the
     * previous action.
     */
    private FolderObject folderObject;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Saved to CustomPreference at the end of every onActivityResult call, whichever request code
     * arrived.
     */
    private boolean isCameraImage;
    /**
     * Last list emitted by the database, passed to SortDialog; null before the first emission.
     */
    private List<WrapperPicture> category;
    /**
     * Menu resource that onCreateOptionsMenu inflates; onEditingMode and onBackPressed switch it
     * and call invalidateOptionsMenu so the action bar is rebuilt.
     */
    private int selectMenu = R.menu.scan_option_menu;
    private LinearLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Note Scan");
        // Asks for camera and storage permissions together. If any is denied the user only gets a
        // toast; the screen keeps loading either way.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted()){
                            Toasty.info(ScannerActivity.this, "You need to grant all permission to use this app features", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                })
                .check();
        // Turns analytics collection on; 5000 ms means a session counts only after five seconds.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(5000);
        // Runs before the folder list is set up, so resized images left over from an earlier run
        // are removed on every creation.
        listAllFilesInFolder();
        folderObject = new FolderObject(this);
        //create the presenter class
        presenter = new CategoryPresenter(this);
        // The overlay and the bottom action bar stay hidden until the adapter switches on editing
        // mode.
        linearOverlay = findViewById(R.id.color_overlay);
        linearOverlay.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.inner_bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        //delete folder
        deleteFolders = findViewById(R.id.delete_folders);
        // Delete asks for confirmation first; all checks and the deletion itself happen in the
        // positive button.
        deleteFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ScannerActivity.this);
                builder.setTitle("Delete folder");
                builder.setMessage("Are you sure you want to delete this folder(s)?");
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check covers a tap before onSelectedCount has ever run; an
                        // empty list also falls through to the "select a folder" toast.
                        if(userCheckedBoxes != null && userCheckedBoxes.size() > 0){
                            if (userCheckedBoxes.size() > 1){
                                Toasty.info(ScannerActivity.this, "Select one folder at a time ").show();
                            }else {
                                // Because of the size check above, this loop runs exactly once.
                                // The database row is removed only after the directory is deleted.
                                // If deleting the directory throws, the row stays and an error
                                // toast is shown.
                                for (CheckBox folderBox : userCheckedBoxes){
                                    int id = folderBox.getId();
                                    Wrapper wrapper = presenter.returnWrapperById(id);
                                    if (wrapper != null){
                                        String category = wrapper.getName();

                                        // Points the shared folderObject at this folder's name so
                                        // the directory delete that follows targets it.
                                        folderObject.setRootDirectory(category);
                                        try {
                                            folderObject.deleteCategoryDirectory();
                                            presenter.deleteCategory(wrapper);
                                            Toasty.info(ScannerActivity.this, "Folder successfully deleted").show();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toasty.error(ScannerActivity.this, "Deletion failed. An error occur while deleting").show();
                                        }
                                    }
                                }
                            }
                        }else {
                            Toasty.info(ScannerActivity.this, "Select a folder to delete first ").show();
                        }
                        // Dismisses the dialog on every path: success, failure, too many folders
                        // selected, or none selected.
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        //move folder
        moveFolders = findViewById(R.id.move_folders);
        moveFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move, copy and share accept exactly one folder; more than one gives a toast and
                // nothing else.
                if(userCheckedBoxes != null && userCheckedBoxes.size() > 0){
                    if (userCheckedBoxes.size() > 1){
                        Toasty.info(ScannerActivity.this, "Select one folder at a time ").show();
                    }else {
                        // Runs once, given the size check above. A checkbox whose id has no
                        // matching row is skipped silently.
                        for (CheckBox folderBox : userCheckedBoxes) {
                            int id = folderBox.getId();
                            Wrapper wrapper = presenter.returnWrapperById(id);
                            if (wrapper != null) {
                                String category = wrapper.getName();
                                folderObject.setRootDirectory(category);
                                String rootDir = folderObject.getRootDirectory();
                                MoveFolderDialog moveDialog = new MoveFolderDialog(ScannerActivity.this, rootDir);
                                // MoveFolderDialog gets the resolved path as well as the presenter
                                // and row, so it can update both the directory and the database
                                // entry.
                                moveDialog.moveFolder(presenter, wrapper);
                            }
                        }
                    }
                }
                else {
                    // Reached when nothing is selected, null or empty.
                    Toasty.info(ScannerActivity.this, "Folder cannot be moved ").show();
                }
            }
        });
        //copy folder
        copyFolders = findViewById(R.id.copy_folders);
        copyFolders.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(userCheckedBoxes != null && userCheckedBoxes.size() > 0){
                    if (userCheckedBoxes.size() > 1){
                        Toasty.info(ScannerActivity.this, "Select one folder at a time ").show();
                    }else {
                        for (CheckBox folderBox : userCheckedBoxes) {
                            int id = folderBox.getId();
                            Wrapper wrapper = presenter.returnWrapperById(id);
                            if (wrapper != null) {
                                String category = wrapper.getName();
                                folderObject.setRootDirectory(category);
                                String rootDir = folderObject.getRootDirectory();
                                // Unlike move, the copy dialog gets only the folder path, not the
                                // presenter or the row.
                                CopyFolderDialog copyFolderDialog = new CopyFolderDialog(ScannerActivity.this, rootDir);
                                copyFolderDialog.copyFolder();
                            }
                        }
                    }
                }
                else {
                    Toasty.info(ScannerActivity.this, "Folder cannot be moved ").show();
                }
            }
        });

        //share folders
        shareFolders = findViewById(R.id.share_folders);
        // Share reads the single selection with get(0) instead of looping; the size check above
        // makes index 0 the only element.
        shareFolders.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if(userCheckedBoxes != null && userCheckedBoxes.size() > 0){
                    if (userCheckedBoxes.size() > 1){
                        Toasty.info(ScannerActivity.this, "You can only share one folder at a time").show();
                    }else{
                        CheckBox folderBox = userCheckedBoxes.get(0);
                        int id = folderBox.getId();
                        Wrapper wrapper = presenter.returnWrapperById(id);
                        if (wrapper != null) {
                            String category = wrapper.getName();
                            folderObject.setRootDirectory(category);
                            String rootDir = folderObject.getRootDirectory();
                            Intent intent = new Intent(ScannerActivity.this, ShareFolderActivity.class);
                            // Passes the folder path under Constants.SHARE_FOLDER and tags the
                            // launch with FROM_SCANNER set to YES.
                            intent.putExtra(Constants.SHARE_FOLDER, rootDir);
                            intent.putExtra("FROM_SCANNER", "YES");
                            startActivity(intent);
                        }
                    }
                }
                else{
                    Toasty.info(ScannerActivity.this, "Folder cannot be shared").show();
                }
            }
        });

        //more dialog
        moreFolders = findViewById(R.id.more_folders);
        moreFolders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlike the other actions, More accepts any number of folders. Ids without a row
                // are skipped, so fileNames can be shorter than the selection.
                if(userCheckedBoxes != null && userCheckedBoxes.size() > 0){
                    // Ends as the path of the last folder that resolved, or the empty string if
                    // none did. For example, with A and B selected, fileNames becomes [pathA,
                    // pathB] and rootDir becomes pathB.
                    String rootDir = "";
                    List<String> fileNames = new ArrayList<>();
                    for (CheckBox folder : userCheckedBoxes){
                        int folderId = folder.getId();
                        Wrapper wrapper = presenter.returnWrapperById(folderId);
                        if(wrapper != null){
                            String category = wrapper.getName();
                            folderObject.setRootDirectory(category);
                            rootDir = folderObject.getRootDirectory();
                            fileNames.add(rootDir);
                        }
                    }
                    MoreDialog moreDialog = new MoreDialog(ScannerActivity.this);
                    // folderObject is left pointing at the last resolved folder after this call.
                    moreDialog.showMoreOptions(v, fileNames, rootDir);
                }
                else{
                    Toasty.info(ScannerActivity.this, "Folder cannot be shared").show();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.scan_items);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that adapter changes do not alter its own size, which lets it
        // skip layout passes.
        recyclerView.setHasFixedSize(true);

        // Observed with this activity as lifecycle owner, so updates arrive only while the
        // activity is started and stop when it is destroyed.
        LiveData<List<WrapperPicture>> folderWithImage =  AppDatabase.getInstance(getApplicationContext()).category().getFolderWithImage();

        // The adapter is rebuilt on every emission from the database, an empty list included.
        // Until the first emission, adapter and category stay null.
        folderWithImage.observe(this, category -> {
            if (category != null){
                this.category = category;
                // Passing a new adapter resets the list and any checkbox state the previous
                // adapter held.
                adapter = new ScannerAdapter(this, category, this, this);
                recyclerView.setAdapter(adapter);
            }
        });

        // Only onScrolled does work; onScrollStateChanged just calls the parent.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In editing mode, each scroll step asks the adapter to show checkboxes again.
                if(isEditing)
                    adapter.showCheckBoxesOnScroll();
            }
        });

        //pick an image to scan
        cameraIcon = findViewById(R.id.camera_icon);
        // Logs an analytics event, then opens the image chooser; its result comes back to
        // onActivityResult as PICK_IMAGE_CHOOSER_REQUEST_CODE.
        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireAnalytics();
                CropImage.startPickImageActivity(ScannerActivity.this);
            }
        });
    }
    /**
     * Logs SELECT_CONTENT with item id "1" and name "Scan" on every camera tap.
     */
    private void fireAnalytics(){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "1");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Scan");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Returning true shows whichever menu selectMenu currently names.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(selectMenu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // In editing mode only select all and deselect all are handled; otherwise only new folder,
        // sort and view PDF. Ids from the other menu are ignored in each mode, and super is called
        // in every case.
        if(isEditing){
            if(id == R.id.select_all){
                adapter.setAllCheckBoxes();
            }
            if(id == R.id.deselect_all)
                adapter.deselectAllCheckBoxes();

        }else{
            if (id == R.id.new_folder) {
                CreateFolderDialog createFolderDialog = new CreateFolderDialog(ScannerActivity.this);
                createFolderDialog.createNewFolder();
            }
            if (id == R.id.sort) {
                SortDialog sortDialog = new SortDialog(ScannerActivity.this);
                // Sort gets the current list and adapter; both are still null if the database has
                // not emitted yet.
                sortDialog.sortFolders(category, adapter);
            }
            if(id == R.id.view_pdf){
                startActivity(new Intent(ScannerActivity.this, PdfActivity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles both steps of capture, first the chooser result and then the crop result, in
     * separate calls.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The chooser result is passed straight to the cropper. Its own result comes back later
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Cleared here and set back to true when the crop result arrives. A successful pick
            // followed by a crop therefore saves false, then true.
            isCameraImage = false;
            startCropImageActivity(CropImage.getPickImageResultUri(this, data));
        }
        // The cropper reports its result under this request code after startCropImageActivity.
        // It is checked in its own if, not as an else, so the second
        // callback, from the crop activity, is the one that sets isCameraImage to true.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            isCameraImage = true;
            // The result is read for any result code but used only on success; a cancelled crop
            // just falls through to the preference save.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                mImageUri = result.getUri();
                Log.d(TAG, "Real image path " + mImageUri.getPath());
                // Opens SavedImageActivity with the file path of the cropped image, not its URI.
                toNextActivity(mImageUri.getPath());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Any other non-OK code, such as a cancel, shows nothing.
                Toasty.error(this, getString(R.string.crop_error)).show();
            }
        }
        // Runs for every request code. An unrelated result saves the previous isCameraImage value
        // again and also clears the application's image-in-folder flag.
        CustomPreference.getInstance(this).saveIsCameraImage(isCameraImage);
        CustomApplication application = (CustomApplication) getApplication();
        application.setImageInFolder(false);
    }

    /**
     * Opens the cropper with guidelines and multi-touch on; start(this) makes its result return to
     * this activity's onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Decodes the bitmap through the content resolver and hands it, with the source URI, to the
     * given storage. Returns the storage's URI, or null if decoding or saving throws IOException.
     */
    public Uri uploadImage(Uri extras, IImageStorage imageSave) {
        Uri savedImageURL = null;
        Bitmap resultBitmap = null;
        try {
            resultBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), extras);
            savedImageURL = imageSave.saveImage(resultBitmap, extras);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savedImageURL;
    }

    /**
     * The receiver reads the path under Constants.NEW_ACTIVITY.
     */
    private void toNextActivity(String path) {
        Intent intent = new Intent(ScannerActivity.this, SavedImageActivity.class);
        intent.putExtra(Constants.NEW_ACTIVITY, path);
        startActivity(intent);
    }

    /**
     * In editing mode Back leaves editing instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if(isEditing){
            bottomLayout.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.VISIBLE);
            adapter.setEditingOff();
            // Together with invalidateOptionsMenu, this swaps the action bar back to the normal
            // menu.
            selectMenu = R.menu.scan_option_menu;
            invalidateOptionsMenu();
            linearOverlay.setVisibility(View.GONE);
            setTitle("Note Scan");
            // Cleared here, so later scrolls stop refreshing the checkboxes.
            isEditing = false;
        }else{
            // Outside editing, super is not called, so the activity is not finished; the home
            // screen is brought to the front instead.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }
    }

    @Override
    public void onEditingMode(boolean isEditingMode) {
        // Only a true value changes the views; a false value just clears the flag, and
        // onBackPressed restores the layout.
        isEditing = isEditingMode;
        if (isEditingMode){
            bottomLayout.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.GONE);
            selectMenu = R.menu.select_menu_layout;
            invalidateOptionsMenu();
        }
    }

    /**
     * Called by the adapter whenever the selection changes; the stored list is the one the bottom
     * buttons read.
     */
    @Override
    public void onSelectedCount(List<CheckBox> selectedCheckBoxes) {
        this.userCheckedBoxes = selectedCheckBoxes;
        // An empty selection disables the bottom actions and shows the overlay, while the editing
        // state stays on.
        if(selectedCheckBoxes.size() <= 0){
            disableBottomIcons();
            linearOverlay.setVisibility(View.VISIBLE);
        }else{
            enableBottomIcons();
            linearOverlay.setVisibility(View.GONE);

        }
        // Shown for every count, zero included; for example, two checked folders give the title "2
        // Selected".
        setTitle(selectedCheckBoxes.size() + " Selected");
    }
    /**
     * Disables all five bottom actions so none can run with an empty selection.
     */
    private void disableBottomIcons(){
        deleteFolders.setEnabled(false);
        moveFolders.setEnabled(false);
        copyFolders.setEnabled(false);
        shareFolders.setEnabled(false);
        moreFolders.setEnabled(false);
    }
    /**
     * Enables all five bottom actions again once at least one folder is checked.
     */
    private void enableBottomIcons(){
        deleteFolders.setEnabled(true);
        moveFolders.setEnabled(true);
        copyFolders.setEnabled(true);
        shareFolders.setEnabled(true);
        moreFolders.setEnabled(true);
    }
    // clears leftover resized jpg files
    private void listAllFilesInFolder() {
        // Builds the path of the resize folder, named by Constants.RESIZE_IMAGE_FOLDER, directly
        // under the external storage root.
        String resize = Environment.getExternalStorageDirectory() + File.separator + Constants.RESIZE_IMAGE_FOLDER;
        File folder = new File(resize);
        if(folder.exists()) {
            // Lists only top-level files with the jpg extension, without recursion; deleteQuietly
            // ignores any file that cannot be deleted instead of throwing.
            for (File item : FileUtils.listFiles(folder, new String[]{"jpg"}, false)) {
                FileUtils.deleteQuietly(item);
            }
        }
    }
}
