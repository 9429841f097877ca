/*
 * Drives the folder screen through the same taps a user makes. Fixtures build a folder on disk
 * together with its Wrapper and Picture rows. open starts the main screen, taps the folder's
 * thumbnail and builds the folder screen from the intent that tap started. Helpers read the
 * picture grid through its view holders and reach dialogs, menus and popups by walking view trees.
 * Each test then checks the files under the SmartScanner root, the folder's database row and the
 * grid against one another, calling settle after any step whose result comes back through Room on
 * the main looper.
 */
package lansanex.com.completesmartscanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.presenter.CategoryPresenter;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.scannerItems.FolderViewHolder;
import lansanex.com.completesmartscanner.utils.SerializeObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The document screen (J14-J17): a folder's pictures, reached by tapping its thumbnail on the main screen. */
public class DocumentScreenTest extends AppTest {

    /**
     * Id of the Wrapper row made by the latest makeFolder call. addPicture files each new Picture
     * under it and folder() reads the row back by it, so makeFolder must run before either of
     * them.
     */
    private int folderId;
    /**
     * Set by open. Tests call controller.get() again after actions such as rename, so they check
     * the activity the controller currently holds rather than a stale local.
     */
    private ActivityController<DocumentActivity> controller;

    /** A folder as the app keeps it: directory, Wrapper row, a Picture row per file. */
    private void makeFolder(String name, String... pictures) throws IOException {
        // Inserts the row with zero pages and size, then looks it up by name to learn its
        // generated id, because the insert call's result is not used.
        CategoryPresenter categories = new CategoryPresenter(app);
        File dir = new File(root, name);
        // The directory is made before any picture, so a folder with no pictures still exists on
        // disk.
        dir.mkdirs();
        categories.insertNewCategory(new Wrapper(name, "", 0, 0, System.currentTimeMillis()));
        folderId = categories.getCategoryByFolderName(name).getId();
        for (String p : pictures) {
            addPicture(dir, p);
        }
        // Pages and size are written only after every picture exists, so the row matches the
        // directory. For example two 40x30 blue JPEGs give pages 2 and a size equal to their
        // combined byte count, which is narrowed to int.
        categories.updateCategoryFileCountAndSize(pictures.length, (int) FileUtils.sizeOfDirectory(dir), folderId);
    }

    /**
     * Returns the id the presenter gives the new Picture row, so a test can later delete that
     * exact row. The row stores the folder's directory path, not the file path, and the written
     * file's byte length as its size.
     */
    private long addPicture(File dir, String name) throws IOException {
        File f = writeJpeg(new File(dir, name), 40, 30, Color.BLUE);
        return new PicturePresenter(app, dir.getName())
                .insertNewPicture(new Picture(folderId, name, dir.getPath(), (int) f.length(), new Date()));
    }

    /** Main screen, tap the folder's thumbnail, start the screen it asks for. */
    private DocumentActivity open(String name) {
        // Goes through the main screen instead of building the folder screen directly, so the
        // intent carries whatever the main screen puts into it.
        ScannerActivity main = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Lets the folder list load from the database before its rows are searched.
        settle();
        RecyclerView list = main.findViewById(R.id.scan_items);
        // Only rows currently attached as children are searched, which is enough for the few
        // folders these tests make. If no row matches, nothing is clicked and the lookup of the
        // next started activity finds nothing, so the test fails at the next line.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.scan_name)).getText().toString())) {
                // The click goes to the thumbnail image inside the row, because that is the view
                // these tests treat as opening the folder.
                row.findViewById(R.id.scan_image).performClick();
            }
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be read only once.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and settle then lets its
        // picture query deliver.
        controller = Robolectric.buildActivity(DocumentActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so callers
     * only ask for positions near the top of the grid.
     */
    private static FolderViewHolder row(DocumentActivity doc, int position) {
        RecyclerView grid = doc.findViewById(R.id.items_in_folder);
        return (FolderViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads a name through the holder of every adapter position, so every item must be on screen.
     * With more pictures than fit, row returns null and this throws.
     */
    private static List<String> names(DocumentActivity doc) {
        RecyclerView grid = doc.findViewById(R.id.items_in_folder);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(row(doc, i).pictureName.getText().toString());
        }
        return names;
    }

    /**
     * Asks the category DAO each time it is called, so assertions see what the screen's background
     * work stored.
     */
    private Wrapper folder() {
        return AppDatabase.getInstance(app).category().getWrapperContentById(folderId);
    }

    /**
     * Two pictures show with image, size and date. Then a Picture row is inserted and deleted
     * through the presenter without touching the screen, and the grid must follow each change.
     */
    @Test
    public void j14_gridShowsPicturesAndFollowsTheDatabase() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg");
        DocumentActivity doc = open("Receipts");

        assertEquals("Receipts", doc.getTitle().toString());
        assertEquals(2, names(doc).size());
        // Row 0's file is found from the name the row shows, so the checks hold whichever of a.jpg
        // or b.jpg comes first.
        FolderViewHolder first = row(doc, 0);
        assertTrue(names(doc).contains("a.jpg"));
        assertNotNull(first.pictureImage.getDrawable());
        File file = new File(root, "Receipts/" + first.pictureName.getText());
        // byteCountToDisplaySize gives whole units, for example "900 bytes" below 1024 bytes.
        assertEquals(FileUtils.byteCountToDisplaySize(file.length()), first.pictureSize.getText().toString());
        assertFalse(first.pictureDate.getText().toString().isEmpty());

        // c.jpg is written to disk as well, but only its row is removed, so afterwards the grid is
        // back to two names while the directory still holds three files.
        long id = addPicture(new File(root, "Receipts"), "c.jpg");
        settle();
        assertTrue(names(doc).contains("c.jpg"));
        new PicturePresenter(app, "Receipts").deletePicture((int) id);
        settle();
        assertEquals(2, names(doc).size());
        assertFalse(names(doc).contains("c.jpg"));
    }

    /**
     * Scanning from the folder screen hands the folder name to the edit screen, and saving returns
     * to the main screen. The new picture must then appear in Receipts on disk, in the grid and in
     * the row's pages and size.
     */
    @Test
    public void j15_cameraHereAddsThePictureToThisFolder() throws IOException {
        makeFolder("Receipts", "a.jpg");
        DocumentActivity doc = open("Receipts");
        SavedImageActivity saved = scan(doc);
        assertEquals("Receipts", saved.getIntent().getStringExtra("DOCUMENT_NAME"));

        assertEquals(ScannerActivity.class.getName(), shadowOf(saved).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, names(doc).size());
        assertEquals(2, new File(root, "Receipts").list().length);
        assertEquals(2, folder().getPages());
        assertEquals(FileUtils.sizeOfDirectory(new File(root, "Receipts")), folder().getSize());
        // The folder just saved into must be the one the DAO reports as latest.
        assertEquals(folderId, AppDatabase.getInstance(app).category().getLastWrappers().getId());
        // The SmartScanner root holds exactly one entry, so the save created no second folder
        // beside Receipts.
        assertEquals(1, root.list().length);
    }

    /** Camera icon, pick a photo, crop it, save it on the edit screen. */
    private SavedImageActivity scan(DocumentActivity doc) throws IOException {
        // The shadow records the activities the folder screen starts and delivers their results
        // back to it through receiveResult.
        ShadowActivity shadow = shadowOf(doc);

        doc.findViewById(R.id.folder_camera_icon).performClick();
        // The camera icon starts a chooser for a result. The test answers it as if a photo had
        // been picked, with a file URI under the app's external files dir.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A 60x80 red image, so it differs from the 40x30 blue fixtures.
        File source = writeJpeg(new File(app.getExternalFilesDir(null), "photo.jpg"), 60, 80, Color.RED);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));

        // After the pick, the folder screen starts the cropper for a result. The test runs the
        // real crop activity and forwards the exact result code and intent it set.
        Intent cropIntent = shadow.getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadow.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The crop result leads to a plain start of the edit screen. Save is pressed there, and
        // settle lets the insert reach the main looper.
        SavedImageActivity saved = Robolectric.buildActivity(SavedImageActivity.class, shadow.getNextStartedActivity()).setup().get();
        saved.findViewById(R.id.save_image).performClick();
        settle();
        return saved;
    }

    /** Menu "rename folder", type the name into the dialog, save. */
    private static void rename(DocumentActivity doc, String name) {
        // Goes through the options menu, then takes the newest dialog as the rename dialog.
        shadowOf(doc).clickMenuItem(R.id.rename_directory);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name_box)).setText(name);
        dialog.findViewById(R.id.save_name_btn).performClick();
        settle();
    }

    /**
     * After a rename, the directory, the row and every picture path follow the new name. A later
     * scan must land in Invoices without recreating Receipts, and an opened picture must carry the
     * new directory.
     */
    @Test
    public void j16_renameFolderMovesDirectoryRowAndPicturePaths() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg");
        DocumentActivity doc = open("Receipts");

        rename(doc, "Invoices");
        // Reads the activity again from the controller after the rename.
        doc = controller.get();

        assertEquals("Invoices", doc.getTitle().toString());
        assertFalse(new File(root, "Receipts").exists());
        assertTrue(new File(root, "Invoices/a.jpg").exists());
        assertEquals("Invoices", folder().getName());
        scan(doc);
        // Receipts must still be absent after the scan, so the save used the new name.
        assertFalse(new File(root, "Receipts").exists());
        assertEquals(3, new File(root, "Invoices").list().length);
        assertEquals(3, folder().getPages());
        // Tapping a thumbnail starts ImageActivity with the Picture serialised as a string under
        // SINGLE_IMAGE. SerializeObject turns it back into a Picture so its path can be checked.
        row(doc, 0).pictureImage.performClick();
        Intent show = shadowOf(doc).getNextStartedActivity();
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, show).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.single_image)).getDrawable());
        Picture picture = new SerializeObject().getStringToPicture(show.getStringExtra("SINGLE_IMAGE"));
        assertEquals(new File(root, "Invoices").getPath(), picture.getOriginalImagePath());
    }

    /**
     * Calls the presenter alone, with no screen, and addresses the row by its old name.
     */
    @Test
    public void renameCategoryStoresTheNewName() throws IOException {
        makeFolder("Receipts");
        new CategoryPresenter(app).updateCategoryName("Receipts", "Invoices");
        assertEquals("Invoices", folder().getName());
    }

    /**
     * Renaming onto a name that is already in use must leave the title, the row and the files as
     * they were and show an error toast.
     */
    @Test
    public void j16_renameOntoTakenFolderKeepsTheOldName() throws IOException {
        makeFolder("Receipts", "a.jpg");
        // writeJpeg makes the Invoices directory along with x.jpg, so the name is already taken on
        // disk.
        writeJpeg(new File(root, "Invoices/x.jpg"), 10, 10, Color.RED);
        rename(open("Receipts"), "Invoices");
        // The expected text ends in a space, and assertEquals compares it exactly.
        assertEquals("Error: Failed to rename folder ", ShadowToast.getTextOfLatestToast());
        assertEquals("Receipts", controller.get().getTitle().toString());
        assertEquals("Receipts", folder().getName());
        assertTrue(new File(root, "Receipts/a.jpg").exists());
    }

    /**
     * An empty name and a name containing a dot both get the input_empty message. The toasts are
     * reset before each try, so the message checked comes from that try.
     */
    @Test
    public void renameRefusesEmptyNameOrDot() throws IOException {
        makeFolder("Receipts", "a.jpg");
        DocumentActivity doc = open("Receipts");
        for (String bad : new String[] {"", "new.name"}) {
            ShadowToast.reset();
            rename(doc, bad);
            assertEquals(doc.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(new File(root, "Receipts/a.jpg").exists());
        assertEquals("Receipts", folder().getName());
    }

    /**
     * Searches the view tree depth first for the first ListView and returns null if there is none.
     * The loop condition tests for ViewGroup on each pass, so a plain View ends the loop at once.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Selection mode on the picture at position (long press the first, tick the others). */
    private static String select(DocumentActivity doc, int... positions) {
        row(doc, positions[0]).pictureImage.performLongClick();
        for (int i = 1; i < positions.length; i++) {
            row(doc, positions[i]).selectBox.performClick();
        }
        // Returns the first picked name, so tests can check that picture's file afterwards.
        return row(doc, positions[0]).pictureName.getText().toString();
    }

    /** Bottom-bar button, pick dest in the folder picker, press the dialog's action button. */
    private static void moveOrCopy(DocumentActivity doc, int button, File dest) {
        // The bottom-bar button opens the action dialog, and its path button then opens a folder
        // picker on top of it.
        doc.findViewById(button).performClick();
        AlertDialog action = (AlertDialog) ShadowDialog.getLatestDialog();
        action.findViewById(R.id.select_path_btn).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView folders = listIn(picker.getWindow().getDecorView());
        for (int i = 0; i < folders.getCount(); i++) {
            // Clicks the picker item whose text equals the destination's name. Backup sits beside
            // SmartScanner, so the picker's first listing must include it. If nothing matches, no
            // item is clicked.
            if (dest.getName().equals(folders.getItemAtPosition(i))) {
                folders.performItemClick(null, i, i);
                break;
            }
        }
        // The picker is confirmed before the action dialog, so the action dialog already holds a
        // destination when its own positive button is pressed.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        action.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Four pictures: one is deleted, one moved to Backup, then one copied there. Pages, size, grid
     * and title must follow each step.
     */
    @Test
    public void j17_selectedPicturesDeleteMoveCopy() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg", "c.jpg", "d.jpg");
        DocumentActivity doc = open("Receipts");
        // Backup sits beside SmartScanner. Moved and copied files land in Backup/Receipts/<name>,
        // under a subdirectory named after the folder.
        File dest = new File(root.getParentFile(), "Backup");
        dest.mkdirs();

        String gone = select(doc, 0);
        assertEquals("1 Selected", doc.getTitle().toString());
        assertEquals(View.VISIBLE, row(doc, 1).selectBox.getVisibility());
        doc.findViewById(R.id.delete_folders).performClick();
        // Presses Yes on the delete confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(new File(root, "Receipts/" + gone).exists());
        assertFalse(names(doc).contains(gone));
        assertEquals(3, folder().getPages());
        assertEquals(FileUtils.sizeOfDirectory(new File(root, "Receipts")), folder().getSize());
        // After the delete the title shows the folder name again, so selection mode has ended and
        // the next step selects anew.
        assertEquals("Receipts", doc.getTitle().toString());

        String moved = select(doc, 0);
        moveOrCopy(doc, R.id.move_folders, dest);
        assertTrue(new File(dest, "Receipts/" + moved).exists());
        assertFalse(new File(root, "Receipts/" + moved).exists());
        assertFalse(names(doc).contains(moved));
        assertEquals(2, folder().getPages());

        // Back first leaves any selection mode still active, so the long press that follows starts
        // a fresh selection.
        doc.onBackPressed();
        String copied = select(doc, 0);
        moveOrCopy(doc, R.id.copy_folders, dest);
        assertTrue(new File(dest, "Receipts/" + copied).exists());
        assertTrue(new File(root, "Receipts/" + copied).exists());
        // A copy leaves the source in place, so the grid keeps two pictures.
        assertEquals(2, names(doc).size());
    }

    /**
     * Blocking the destination file makes the move fail: the picture and page count stay and an
     * error toast shows. Once the blocker is gone the move succeeds. Deleting a source file then
     * makes the copy fail.
     */
    @Test
    public void j17_moveOrCopyFailureKeepsPictureAndSaysSo() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg");
        DocumentActivity doc = open("Receipts");
        File dest = new File(root.getParentFile(), "Backup");
        String name = select(doc, 0);
        // writeJpeg also makes Backup/Receipts, so the destination path is taken before the move.
        File taken = writeJpeg(new File(dest, "Receipts/" + name), 10, 10, Color.RED);
        moveOrCopy(doc, R.id.move_folders, dest);
        assertEquals("Error: Failed to move file(s) ", ShadowToast.getTextOfLatestToast());
        assertTrue(names(doc).contains(name) && new File(root, "Receipts/" + name).exists());
        assertEquals(2, folder().getPages());

        taken.delete();
        // The selection made at the start still holds after the failed move, so moveOrCopy is
        // called again without a new select.
        moveOrCopy(doc, R.id.move_folders, dest);
        assertEquals(1, folder().getPages());
        assertEquals(FileUtils.sizeOfDirectory(new File(root, "Receipts")), folder().getSize());

        doc.onBackPressed();
        // Only the file is deleted; its row stays, so the grid still lists the picture while the
        // copy has no source.
        new File(root, "Receipts/" + select(doc, 0)).delete();
        moveOrCopy(doc, R.id.copy_folders, dest);
        assertEquals("Error: Failed to copy file(s) ", ShadowToast.getTextOfLatestToast());
    }

    /** The "more" popup of the bottom bar, then its item at position. */
    private void more(DocumentActivity doc, int position) {
        // The popup is found through the application's shadow as its latest PopupWindow, and its
        // item is then clicked by position. In this file 0 saves to the gallery, 1 opens the
        // save-as-PDF dialog and 2 writes a PDF without a dialog.
        doc.findViewById(R.id.more_folders).performClick();
        ListView items = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        // Passes the laid-out child view, the position and the adapter's id for that position, as
        // a real tap on the list would.
        items.performItemClick(items.getChildAt(position), position, items.getItemIdAtPosition(position));
        settle();
    }

    /**
     * With one app registered for SEND_MULTIPLE, sharing two selected pictures sends two streams
     * to it. The more popup then saves them to the gallery and builds a two-page PDF twice.
     */
    @Test
    public void j17_selectedPicturesShareAndMore() throws Exception {
        makeFolder("Receipts", "a.jpg", "b.jpg", "c.jpg");
        DocumentActivity doc = open("Receipts");
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
        filter.addDataType("*/*");
        // With this filter the package manager resolves SEND_MULTIPLE of any type to that
        // component, so the share screen lists one app.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, filter);
        // Selects positions 0 and 2, so every later action works on two pictures.
        select(doc, 0, 2);

        doc.findViewById(R.id.share_folders).performClick();
        ShareFolderActivity share = Robolectric.buildActivity(ShareFolderActivity.class,
                shadowOf(doc).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView apps = share.findViewById(R.id.shared_app);
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_icon).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The gallery target is Pictures/SmartScanner in public external storage.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SmartScanner");
        more(doc, 0);
        assertEquals(2, gallery.list().length);

        more(doc, 1);
        Dialog storage = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) storage.findViewById(R.id.file_sum)).getText().toString().startsWith("Actual file size"));
        storage.findViewById(R.id.save_to_storage_btn).performClick();
        assertEquals("Pdf successfully saved", ShadowToast.getTextOfLatestToast());
        File[] pdfs = new File(root, "Pdf").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().endsWith("Receipts.pdf"));

        // One PDF page per selected picture: two.
        assertEquals(2, new PdfReader(pdfs[0].getPath()).getNumberOfPages());

        // The toast log is reset so the null check below shows that item 2 raised no toast at all.
        ShadowToast.reset();
        more(doc, 2);
        // Item 2 adds a second PDF next to the first.
        assertEquals(2, new File(root, "Pdf").list().length);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * During selection the camera icon is hidden. Deselecting all disables the actions and shows
     * the overlay. The first back only leaves selection mode; the second returns to the main
     * screen.
     */
    @Test
    public void selectionModeRules() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg", "c.jpg");
        DocumentActivity doc = open("Receipts");
        select(doc, 1);
        assertEquals(View.GONE, doc.findViewById(R.id.folder_camera_icon).getVisibility());

        shadowOf(doc).clickMenuItem(R.id.select_all);
        assertEquals("3 Selected", doc.getTitle().toString());
        shadowOf(doc).clickMenuItem(R.id.deselect_all);
        assertEquals("0 Selected", doc.getTitle().toString());
        assertFalse(doc.findViewById(R.id.delete_folders).isEnabled());
        assertEquals(View.VISIBLE, doc.findViewById(R.id.color_overlay).getVisibility());

        doc.onBackPressed();
        assertEquals("Receipts", doc.getTitle().toString());
        assertEquals(View.GONE, row(doc, 0).selectBox.getVisibility());
        assertEquals(View.VISIBLE, doc.findViewById(R.id.folder_camera_icon).getVisibility());
        // Nothing is started by the first back.
        assertNull(shadowOf(doc).getNextStartedActivity());
        doc.onBackPressed();
        assertEquals(ScannerActivity.class.getName(), shadowOf(doc).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Forty pictures make the grid recycle holders. Scrolling forty times by 50 px moves the
     * selected first row off screen, and afterwards no reused box may show checked and the title
     * must read 0 Selected.
     */
    @Test
    public void selectionLeavesARecycledBox() throws IOException {
        String[] many = new String[40];
        for (int i = 0; i < many.length; i++) {
            many[i] = i + ".jpg";
        }
        makeFolder("Receipts", many);
        DocumentActivity doc = open("Receipts");
        select(doc, 0);
        RecyclerView grid = doc.findViewById(R.id.items_in_folder);
        for (int step = 0; step < 40; step++) {
            grid.scrollBy(0, 50);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertFalse(((FolderViewHolder) grid.getChildViewHolder(grid.getChildAt(i))).selectBox.isChecked());
        }
        assertEquals("0 Selected", doc.getTitle().toString());
    }

    @Test
    public void actionErrorPaths() throws IOException {
        makeFolder("Receipts", "a.jpg", "b.jpg");
        DocumentActivity doc = open("Receipts");

        String kept = select(doc, 0);
        doc.findViewById(R.id.move_folders).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Please select folder destination", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "Receipts/" + kept).exists());

        // The picture is still selected from the earlier step; its file is removed so the delete
        // that follows fails.
        new File(root, "Receipts/" + kept).delete();
        doc.findViewById(R.id.delete_folders).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Deletion failed. An error occur while deleting", ShadowToast.getTextOfLatestToast());

        doc.findViewById(R.id.folder_camera_icon).performClick();
        Intent chooser = shadowOf(doc).getNextStartedActivity();
        // A cancelled chooser must start nothing.
        shadowOf(doc).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(doc).getNextStartedActivity());
        // Starts the cropper for a result from the folder screen, as the camera flow does, but on
        // a file that does not exist. The cropper's error result must lead to the crop_error toast
        // and no further screen.
        CropImage.activity(Uri.fromFile(new File(root, "missing.jpg"))).start(doc);
        Intent cropIntent = shadowOf(doc).getNextStartedActivity();
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        shadowOf(doc).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(doc.getString(R.string.crop_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(doc).getNextStartedActivity());
    }
}
