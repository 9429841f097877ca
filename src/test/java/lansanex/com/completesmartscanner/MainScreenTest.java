/*
 * Tests the main screen as a user drives it. Fixtures write folders straight into the database and
 * the SmartScanner directory, and start builds ScannerActivity and settles. Small drivers find
 * rows by shown name, choose toolbar items, press dialog buttons, walk the folder picker and pick
 * popup items by id. Rows are read only after forcing a fixed 480x1600 layout, so the RecyclerView
 * has children to inspect. Each test then checks disk, database rows and visible text together;
 * the activity field is replaced on each start.
 */
package lansanex.com.completesmartscanner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.scannerItems.ScannerViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's jobs J1..J10, driven from ScannerActivity through its views, menus and dialogs. */
public class MainScreenTest extends AppTest {

    private ScannerActivity activity;

    // ---- fixtures and small drivers ----

    /** A folder row plus SmartScanner/<name> holding that many pictures with their Picture rows. */
    private void folder(String name, long created, int pictures) throws IOException {
        // Inserts the Wrapper through the DAO with pages set to the picture count and size 0. Each
        // picture p0.jpg, p1.jpg and so on is a 300x400 JPEG with a Picture row dated created.
        AppDatabase db = AppDatabase.getInstance(app);
        // The DAO's long id is narrowed to int for the Picture rows.
        int id = (int) db.category().insert(new Wrapper(name, "", pictures, 0, created));
        File dir = new File(root, name);
        dir.mkdirs();
        for (int i = 0; i < pictures; i++) {
            // Picture rows store the directory's absolute path, and each row's size is its file's
            // byte length.
            File f = writeJpeg(new File(dir, "p" + i + ".jpg"), 300, 400, Color.BLUE);
            db.image().insert(new Picture(id, f.getName(), dir.getAbsolutePath(), (int) f.length(), new Date(created)));
        }
    }

    private void start() {
        // Replaces the activity field, so a test that calls start again works with the new screen.
        activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        settle();
    }

    private static void layout(View view) {
        // Exact specs force a 480x1600 measure and layout. Without them the RecyclerView may have
        // no children under Robolectric.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /**
     * Lays the list out again on every call, so rows reflect any data change since the last read.
     */
    private List<View> rows() {
        RecyclerView list = activity.findViewById(R.id.scan_items);
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) names.add(text(row, R.id.scan_name));
        return names;
    }

    private View row(String name) {
        // Throws an AssertionError that names the folder when no attached row shows it.
        for (View row : rows()) if (text(row, R.id.scan_name).equals(name)) return row;
        throw new AssertionError("no row " + name);
    }

    private void select(String name) {
        // The long press goes to the whole row view, and settle lets the selection state reach the
        // views.
        row(name).performLongClick();
        settle();
    }

    private List<Integer> boxes() {
        RecyclerView list = activity.findViewById(R.id.scan_items);
        List<Integer> visibility = new ArrayList<>();
        // One visibility value per attached row, in child order.
        for (View row : rows()) visibility.add(((ScannerViewHolder) list.getChildViewHolder(row)).mCheckBox.getVisibility());
        return visibility;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void menu(int id) {
        // Calls onOptionsItemSelected with the toolbar's item directly instead of clicking it. The
        // id must be in the toolbar menu, or findItem returns null.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
        settle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        // Dialogs may be support or framework AlertDialogs, so getButton is called on the matching
        // type. Any other Dialog throws ClassCastException.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        settle();
    }

    /** Opens the folder picker from a move/copy dialog, walks into the given folders and selects. */
    private static void pick(Dialog moveOrCopy, String... path) {
        // Each name is clicked in turn on the same ListView, so the picker must reuse that list as
        // it walks into a folder. For example "SmartScanner" then "Dest" enters SmartScanner and
        // selects Dest. The last matching index wins; with no match pos stays -1 and is passed on.
        moveOrCopy.findViewById(R.id.select_path_btn).performClick();
        Dialog picker = dialog();
        ListView list = findList(picker.getWindow().getDecorView());
        for (String name : path) {
            int pos = -1;
            for (int i = 0; i < list.getAdapter().getCount(); i++) if (name.equals(list.getAdapter().getItem(i))) pos = i;
            list.performItemClick(null, pos, pos);
        }
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    private static ListView findList(View view) {
        // Depth-first search for the first ListView; null when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps More in the bottom bar, then the item with that id in its popup. */
    private void more(int itemId) {
        click(R.id.more_folders);
        ListView list = findList(shadowOf(app).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches popup items by MenuItemImpl id, so their order does not matter. Every item
            // with that id is clicked.
            if (((MenuItemImpl) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
        settle();
    }

    private static String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- one test per job ----

    @Test
    public void j1_openingListsFoldersAndClearsResize() throws IOException {
        // A leftover file in Resize must be gone once the main screen opens.
        File leftover = writeJpeg(new File(root, "Resize/old.jpg"), 10, 10, Color.RED);
        // A fixed epoch time, so the expected date text does not depend on when the test runs.
        long created = 1_600_000_000_000L;
        folder("Alpha", created, 2);
        folder("Beta", created, 1);
        start();

        assertFalse(leftover.exists());
        View alpha = row("Alpha");
        assertEquals(new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(new Date(created)), text(alpha, R.id.scan_date));
        // The page text is singular for one picture: "1 page".
        assertEquals("2 pages", text(alpha, R.id.scan_page_num));
        assertEquals("1 page", text(row("Beta"), R.id.scan_page_num));
        long bytes = FileUtils.sizeOfDirectory(new File(root, "Alpha"));
        // Size in KB through "#,##0.#". For example 2560 bytes is 2560/1024 = 2.5, so "Size 2.5
        // KB", and 1,536,000 bytes gives "Size 1,500 KB".
        assertEquals("Size " + new DecimalFormat("#,##0.#").format(bytes / 1024.0) + " KB", text(alpha, R.id.scan_page_size));
        assertNotNull(((ImageView) alpha.findViewById(R.id.scan_image)).getDrawable());
    }

    @Test
    public void j1_openingADatabaseOfVersion4KeepsItsFolders() throws IOException {
        folder("Alpha", 1, 1);
        // The Room instance is released first, so the raw SQLite handle works on the file alone.
        AppDatabase.destroyInstance();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(app.getDatabasePath("Picture-database").getPath(), null, 0);
        old.setVersion(4);
        old.close();
        start();
        assertEquals(Collections.singletonList("Alpha"), names());
    }

    @Test
    public void j2_newFolderCreatesDirectoryAndRow() throws IOException {
        folder("Alpha", 1, 1);
        start();
        menu(R.id.new_folder);
        // The newest dialog is the create dialog; its name box takes the new name.
        Dialog create = dialog();
        ((EditText) create.findViewById(R.id.name_box)).setText("Gamma");
        press(create, DialogInterface.BUTTON_POSITIVE);

        assertTrue(new File(root, "Gamma").isDirectory());
        assertNotNull(AppDatabase.getInstance(app).category().getWrapperByName("Gamma"));
        assertTrue(names().contains("Gamma"));
    }

    @Test
    public void j3_sortReordersTheList() throws IOException {
        // Creation times 2000, 3000 and 1000 make the date order differ from the name order.
        folder("Alpha", 2000, 1);
        folder("Beta", 3000, 1);
        folder("Gamma", 1000, 1);
        start();
        int[] choices = {R.id.name_ascending, R.id.name_descending, R.id.date_ascending, R.id.date_descending};
        String[][] orders = {{"Alpha", "Beta", "Gamma"}, {"Gamma", "Beta", "Alpha"},
                {"Gamma", "Alpha", "Beta"}, {"Beta", "Alpha", "Gamma"}};
        for (int i = 0; i < choices.length; i++) {
            // The sort dialog is reopened for each choice, and the list is read again after each.
            menu(R.id.sort);
            ((RadioButton) dialog().findViewById(choices[i])).performClick();
            settle();
            assertEquals(Arrays.asList(orders[i]), names());
        }
    }

    @Test
    public void j4_viewPdfListsViewsSharesAndDeletes() throws IOException {
        File pdf = new File(root, "Pdf/my report.pdf");
        // 2048 bytes, so the size column shows "2 KB".
        FileUtils.writeByteArrayToFile(pdf, new byte[2048]);
        start();
        menu(R.id.view_pdf);
        Intent next = shadowOf(activity).getNextStartedActivity();
        PdfActivity pdfActivity = Robolectric.buildActivity(PdfActivity.class, next).setup().get();
        RecyclerView list = pdfActivity.findViewById(R.id.pdf_items);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("my report.pdf", text(row, R.id.pdf_filename));
        assertEquals(pdf.getAbsolutePath(), text(row, R.id.pdf_path));
        assertEquals("2 KB", text(row, R.id.pdf_size));

        row.findViewById(R.id.view_pdf).performClick();
        // Viewing opens the file through the app's FileProvider authority with read permission
        // granted.
        Intent view = shadowOf(pdfActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("lansanex.com.completesmartscanner.fileprovider", view.getData().getAuthority());
        assertTrue(view.getData().getPath().endsWith("/SmartScanner/Pdf/my report.pdf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row.findViewById(R.id.share_pdf).performClick();
        // Share starts a chooser; the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(pdfActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("lansanex.com.completesmartscanner.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("report.pdf"));

        row.findViewById(R.id.delete_pdf).performClick();
        assertFalse(pdf.exists());
        // Deleting removes both the file and the list row.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void j5_longPressStartsSelectionMode() throws IOException {
        folder("Alpha", 1, 1);
        folder("Beta", 2, 1);
        start();
        select("Alpha");
        assertEquals("1 Selected", activity.getTitle().toString());
        // Both rows show their checkboxes once selection starts.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), boxes());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.inner_bottom_layout).getVisibility());

        menu(R.id.select_all);
        assertEquals("2 Selected", activity.getTitle().toString());
        menu(R.id.deselect_all);
        assertEquals("0 Selected", activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.delete_folders).isEnabled());
        assertFalse(activity.findViewById(R.id.copy_folders).isEnabled());
        // With nothing selected the delete and copy buttons are disabled and the overlay shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.color_overlay).getVisibility());

        activity.onBackPressed();
        settle();
        // Back leaves selection mode, restoring the title and hiding the bar and the checkboxes.
        assertEquals("Note Scan", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.inner_bottom_layout).getVisibility());
        assertEquals(Arrays.asList(View.GONE, View.GONE), boxes());
    }

    @Test
    public void j5_selectionLeavesARecycledBox() throws IOException {
        // Thirty empty folders, F10 to F39, so the list outgrows the 1600 px layout.
        for (int i = 10; i < 40; i++) folder("F" + i, i, 0);
        start();
        select("F10");
        RecyclerView list = activity.findViewById(R.id.scan_items);
        rows();
        // Forty scrolls of 100 px move F10's row off screen, so its holder is reused for other
        // folders.
        for (int step = 0; step < 40; step++) list.scrollBy(0, 100);
        // No reused box may show checked, and the title count must read 0 Selected.
        for (View row : rows()) assertFalse(((ScannerViewHolder) list.getChildViewHolder(row)).mCheckBox.isChecked());
        assertEquals("0 Selected", activity.getTitle().toString());
    }

    @Test
    public void j6_deleteRemovesRowAndDirectory() throws IOException {
        folder("Alpha", 1, 2);
        folder("Beta", 2, 1);
        start();
        select("Alpha");
        click(R.id.delete_folders);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);

        // The folder's directory and its row are both removed.
        assertFalse(new File(root, "Alpha").exists());
        assertNull(AppDatabase.getInstance(app).category().getWrapperByName("Alpha"));
        assertEquals(Collections.singletonList("Beta"), names());

        // Deleting the last folder leaves an empty list.
        select("Beta");
        click(R.id.delete_folders);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.emptyList(), names());
    }

    /** Folders Alpha and Dest; select Alpha, tap the bottom-bar button, pick Dest, confirm. */
    private void alphaIntoDest(int button) throws IOException {
        folder("Alpha", 1, 2);
        folder("Dest", 2, 1);
        start();
        select("Alpha");
        click(button);
        Dialog action = dialog();
        // The picker is walked from above SmartScanner: first into SmartScanner, then Dest is
        // selected.
        pick(action, "SmartScanner", "Dest");
        press(action, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void j7_moveFolderIntoAnotherFolder() throws IOException {
        alphaIntoDest(R.id.move_folders);

        // The moved folder keeps its name as a subdirectory of Dest.
        assertTrue(new File(root, "Dest/Alpha/p1.jpg").isFile());
        assertFalse(new File(root, "Alpha").exists());
        // The moved folder's category row is gone after the move.
        assertNull(AppDatabase.getInstance(app).category().getWrapperByName("Alpha"));
    }

    @Test
    public void j7_moveFolderWhereItAlreadyIsKeepsItAndItsCategory() throws IOException {
        folder("Alpha", 1, 2);
        start();
        select("Alpha");
        click(R.id.move_folders);
        Dialog action = dialog();
        // Picks SmartScanner itself, the folder Alpha already sits in. The move must fail, and the
        // folder and its row must stay.
        pick(action, "SmartScanner");
        press(action, DialogInterface.BUTTON_POSITIVE);

        assertTrue(new File(root, "Alpha/p1.jpg").isFile());
        assertEquals("Error: Failed to move folder ", toast());
        assertNotNull(AppDatabase.getInstance(app).category().getWrapperByName("Alpha"));
    }

    @Test
    public void j8_copyFolderIntoAnotherFolder() throws IOException {
        alphaIntoDest(R.id.copy_folders);

        assertTrue(new File(root, "Dest/Alpha/p1.jpg").isFile());
        assertTrue(new File(root, "Alpha/p1.jpg").isFile());
        assertNotNull(AppDatabase.getInstance(app).category().getWrapperByName("Alpha"));
    }

    @Test
    public void j9_shareFolderSendsPicturesOrOnePdf() throws IOException {
        ResolveInfo fake = new ResolveInfo();
        fake.activityInfo = new ActivityInfo();
        fake.activityInfo.applicationInfo = new ApplicationInfo();
        // The package name is set on both the activity and its application info.
        fake.activityInfo.packageName = fake.activityInfo.applicationInfo.packageName = "com.fake.share";
        fake.activityInfo.name = "com.fake.share.Send";
        fake.nonLocalizedLabel = "Fake Share";
        // The package manager resolves SEND_MULTIPLE of any type to this one entry, so the share
        // screen lists exactly one app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND_MULTIPLE).setType("*/*"), fake);
        folder("Alpha", 1, 2);
        start();
        select("Alpha");
        click(R.id.share_folders);
        Intent next = shadowOf(activity).getNextStartedActivity();
        ShareFolderActivity share = Robolectric.buildActivity(ShareFolderActivity.class, next).setup().get();
        settle();
        RecyclerView apps = share.findViewById(R.id.shared_app);
        layout(apps);
        assertEquals(1, apps.getAdapter().getItemCount());
        View app0 = apps.getChildAt(0);
        assertEquals("Fake Share", text(app0, R.id.share_name));

        app0.findViewById(R.id.share_icon).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.fake.share.Send", sent.getComponent().getClassName());
        List<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // Pictures are sent as content URIs, not file paths.
        for (Uri uri : uris) assertEquals("content", uri.getScheme());
        // Sharing as pictures leaves two files in Resize, one per picture.
        assertEquals(2, new File(root, "Resize").list().length);

        ((Spinner) share.findViewById(R.id.file_type)).setSelection(1);
        // Spinner position 1 switches the share to a single PDF of the folder.
        settle();
        app0.findViewById(R.id.share_icon).performClick();
        uris = shadowOf(share).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        // The PDF is named after the folder and holds one page per picture.
        assertTrue(uris.get(0).getPath().endsWith("/Pdf/Alpha.pdf"));
        assertEquals(2, new PdfReader(new File(root, "Pdf/Alpha.pdf").getPath()).getNumberOfPages());
    }

    @Test
    @Config(shadows = CapturingPrintManager.class)
    public void j10_moreSavesCompressesPrintsAndInforms() throws Exception {
        folder("Alpha", 1, 2);
        start();
        select("Alpha");

        more(R.id.save_to_gallery);
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SmartScanner");
        assertTrue(new File(gallery, "p0.jpg").isFile() && new File(gallery, "p1.jpg").isFile());
        // The media scanner must be told about exactly the two gallery files.
        assertEquals(new HashSet<>(Arrays.asList(new File(gallery, "p0.jpg").getPath(), new File(gallery, "p1.jpg").getPath())),
                ShadowMediaScannerConnection.getSavedPaths());

        more(R.id.compress_folder);
        // The name is left as the dialog shows it, so the zip is named after the folder and its
        // entries sit under "Alpha/".
        dialog().findViewById(R.id.save_name_btn).performClick();
        try (ZipFile zip = new ZipFile(new File(root, "Alpha.zip"))) {
            assertNotNull(zip.getEntry("Alpha/p0.jpg"));
            assertNotNull(zip.getEntry("Alpha/p1.jpg"));
        }

        more(R.id.save_to_storage);
        Dialog storage = dialog();
        // The dialog shows the two pictures' combined size in KB, in the same format as the list
        // rows.
        long bytes = new File(root, "Alpha/p0.jpg").length() + new File(root, "Alpha/p1.jpg").length();
        assertEquals("Actual file size " + new DecimalFormat("#,##0.#").format(bytes / 1024.0) + " KB",
                text(storage.getWindow().getDecorView(), R.id.file_sum));
        storage.findViewById(R.id.save_to_storage_btn).performClick();
        File[] pdfs = new File(root, "Pdf").listFiles();
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().endsWith("Alpha.pdf"));
        assertEquals(2, new PdfReader(pdfs[0].getPath()).getNumberOfPages());

        more(R.id.print_folder);
        assertEquals("Note Scan Document", CapturingPrintManager.jobName);
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // First layout, with no old attributes and no extras, on A4 paper.
        CapturingPrintManager.adapter.onLayout(null, new PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(), new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        laidOut[0] = info;
                    }
                }, null);
        assertEquals(2, laidOut[0].getPageCount());
        File printed = new File(app.getCacheDir(), "printed.pdf");
        final PageRange[][] written = new PageRange[1][];
        // the adapter's stream closes the descriptor when the PDF is done
        ParcelFileDescriptor out = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE
                | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        // The callback must be called during onWrite itself, since the assertion follows at once.
        CapturingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override public void onWriteFinished(PageRange[] pages) {
                        written[0] = pages;
                    }
                });
        assertNotNull(written[0]);
        assertEquals(2, new PdfReader(printed.getPath()).getNumberOfPages());

        more(R.id.info_folder);
        View info = dialog().getWindow().getDecorView();
        // The info dialog reuses its width and height views for the file count: the label "File
        // count" and the value 2.
        assertEquals("Alpha", text(info, R.id.name));
        assertEquals(new File(root, "Alpha").getAbsolutePath(), text(info, R.id.path));
        assertEquals("WR", text(info, R.id.permission));
        assertEquals("File count", text(info, R.id.change_width));
        assertEquals("2", text(info, R.id.width_height));
    }

    @Test
    public void j10_saveToGalleryThatFailsSaysSo() throws IOException {
        folder("Alpha", 1, 1);
        // A plain file named SmartScanner is put where the gallery directory would go, so saving
        // to the gallery must fail with a toast.
        FileUtils.touch(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SmartScanner"));
        start();
        select("Alpha");
        more(R.id.save_to_gallery);
        assertEquals("Error: Failed to store folder in gallery", toast());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void emptyOrTakenNamesAndMissingDestinationGiveToasts() throws IOException {
        folder("Alpha", 1, 1);
        start();
        menu(R.id.new_folder);
        // Confirming with an empty name is refused with a toast.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter a folder name first", toast());
        menu(R.id.new_folder);
        ((EditText) dialog().findViewById(R.id.name_box)).setText("Alpha");
        // A name already used by a folder is refused, and the list is unchanged.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Category name already exist", toast());
        assertEquals(Collections.singletonList("Alpha"), names());

        select("Alpha");
        click(R.id.move_folders);
        // Confirming a move with no destination picked is refused, and the folder's file stays in
        // place.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please select folder destination", toast());
        assertTrue(new File(root, "Alpha/p0.jpg").isFile());

        more(R.id.compress_folder);
        Dialog zip = dialog();
        ((EditText) zip.findViewById(R.id.name_box)).setText("");
        zip.findViewById(R.id.save_name_btn).performClick();
        assertEquals("Folder zip name must not be empty", toast());
        // An emptied zip name is refused, so no ".zip" file appears in the root.
        assertFalse(new File(root, ".zip").exists());
    }

    @Test
    public void actionsOnOneFolderRefuseTwoSelected() throws IOException {
        folder("Alpha", 1, 1);
        folder("Beta", 2, 1);
        start();
        select("Alpha");
        // After select all, both folders are selected, and each single-folder action must refuse
        // with its own toast.
        menu(R.id.select_all);

        click(R.id.delete_folders);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Select one folder at a time ", toast());
        // The confirmed delete removes neither directory.
        assertTrue(new File(root, "Alpha").exists() && new File(root, "Beta").exists());

        click(R.id.share_folders);
        assertEquals("You can only share one folder at a time", toast());
        // Share starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        more(R.id.compress_folder);
        assertEquals("You can only select one folder to compress", toast());
        more(R.id.info_folder);
        assertEquals("Only one folder must be selected", toast());
    }
}
