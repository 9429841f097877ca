/*
 * Drives the scanner app under Robolectric from a tap on the camera icon, through the chooser, the
 * real crop screen and the edit screen, to a save, then checks the database rows, the files under
 * root, the toasts and the list shown afterwards. The helpers chain: pick starts a fresh main
 * screen and answers the chooser, crop runs the crop screen and returns its result to that same
 * screen, and openEditScreen joins the two and opens the edit screen that follows. The field main,
 * set in pick, ties them together. Other tests cover the edit tools, the contrast preview,
 * rejected names, the leave warning and a file that no longer exists.
 */
package lansanex.com.completesmartscanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import lansanex.com.completesmartscanner.database.AppDatabase;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.database.Wrapper;
import lansanex.com.completesmartscanner.preference.CustomPreference;
import lansanex.com.completesmartscanner.utils.LocalImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11-J13: camera icon, chooser, crop, edit screen and save; the edit tools; the contrast preview. */
public class ScanFlowTest extends AppTest {

    /**
     * assertRed only needs red above 150 and green below 90, which leaves a margin around 200 and
     * 40 if the stored colour shifts slightly.
     */
    private static final int RED = Color.rgb(200, 40, 40); // gray 87, black-and-white 0

    /**
     * Set by each call of pick and read by crop and openEditScreen, so pick must run before either
     * of them.
     */
    private ScannerActivity main;

    /** Starts the app, taps the camera icon and hands the chooser the given file; returns the crop request. */
    private ShadowActivity.IntentForResult pick(File image) {
        main = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        settle();
        // The click must start the chooser for a result with request code 200; a plain start would
        // fail the next line.
        main.findViewById(R.id.camera_icon).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // Answers the chooser as if the user had picked this file; the main screen must react by
        // starting the crop with request code 203.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        return crop;
    }

    /** Runs the crop screen for real and gives its result back to the main screen. */
    private void crop(ShadowActivity.IntentForResult request) {
        // The crop screen is built from the very intent the main screen sent, and whatever it sets
        // (success or error) is passed back, which is why the missing-file test reuses this
        // helper.
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        shadowOf(main).receiveResult(request.intent, shadowOf(cropActivity).getResultCode(),
                shadowOf(cropActivity).getResultIntent());
    }

    /** The whole way from the app's start to the edit screen on a 40x60 red page. */
    private ActivityController<SavedImageActivity> openEditScreen() throws IOException {
        // The page lies in DCIM next to root, not inside it, so files later found under root can
        // only come from the save.
        crop(pick(writeJpeg(new File(root.getParentFile(), "DCIM/page.jpg"), 40, 60, RED)));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(SavedImageActivity.class.getName(), edit.getComponent().getClassName());
        // Returns the controller rather than the activity so a test can destroy the screen and
        // check cleanup.
        return Robolectric.buildActivity(SavedImageActivity.class, edit).setup();
    }

    /**
     * Reads back the bitmap the given ImageView shows, so filters are judged on what the screen
     * displays.
     */
    private static Bitmap shown(Activity activity, int id) {
        return LocalImage.bitmapFromImageView((ImageView) activity.findViewById(id));
    }

    /**
     * The page is one colour, so the middle pixel stands for all of it: (20, 30) on a 40x60 page,
     * (30, 20) once rotated to 60x40.
     */
    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Grey means equal red, green and blue; with blackOrWhite false the level must be anything but
     * 0 or 255, so a level of 87 passes only with false.
     */
    private static void assertGray(int pixel, boolean blackOrWhite) {
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
        int level = Color.red(pixel);
        assertEquals(blackOrWhite, level == 0 || level == 255);
    }

    private static void assertRed(int pixel) {
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) < 90);
    }

    /**
     * Leaves the name dialog as it is, so callers can check whether a bad name kept it open.
     */
    private void rename(SavedImageActivity edit, String name) {
        edit.findViewById(R.id.title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_box)).setText(name);
        dialog.findViewById(R.id.save_name_btn).performClick();
    }

    /**
     * Idling the main looper lets the button's posted work finish before the dialog is checked as
     * closed.
     */
    private static void answerWarning(int button) {
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The image is not saved. Are you sure you want to leave?",
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(warning.isShowing());
    }

    @Test
    public void j11_cameraIconScanIsSavedAsNewDocumentFolder() throws IOException {
        AppDatabase db = AppDatabase.getInstance(app);
        // A folder is stored first so the new document's name must follow the last id: if this
        // returns 1, the scan goes into "Document 2".
        long lastId = db.category().insert(new Wrapper("Receipts", "", 0, 0, System.currentTimeMillis()));
        ActivityController<SavedImageActivity> controller = openEditScreen();
        SavedImageActivity edit = controller.get();
        String temp = edit.getIntent().getStringExtra("NEW_ACTIVITY");
        edit.findViewById(R.id.save_image).performClick();

        String document = "Document " + (lastId + 1);
        Wrapper folder = db.category().getWrapperByName(document);
        assertEquals(1, folder.getPages());
        assertTrue(folder.getSize() > 0);
        // Id 1 is the first picture stored.
        Picture picture = db.image().getPictureById(1);
        assertEquals(folder.getId(), picture.getWrapperId());
        File saved = new File(new File(root, document), picture.getFilename());
        // The original image path holds the folder, not the file itself.
        assertEquals(saved.getParent(), picture.getOriginalImagePath());
        assertEquals(saved.length(), picture.getFileSize());
        Bitmap page = BitmapFactory.decodeFile(saved.getPath());
        // Width 40 shows the page was saved unrotated and uncropped in size.
        assertEquals(40, page.getWidth());
        assertRed(center(page));
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(ScannerActivity.class.getName(), back.getComponent().getClassName());
        ScannerActivity list = Robolectric.buildActivity(ScannerActivity.class, back).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.scan_items);
        // Two rows: the "Receipts" folder and the new document.
        assertEquals(2, rows.getAdapter().getItemCount());
        boolean listed = false;
        // Only rows that were laid out as child views are checked, so the new name must be among
        // the visible rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            listed |= document.equals(((TextView) rows.getChildAt(i).findViewById(R.id.scan_name)).getText().toString());
        }
        assertTrue(listed);

        // The crop's temporary file goes when the edit screen closes.
        assertTrue(new File(temp).exists());
        controller.destroy();
        assertFalse(new File(temp).exists());
    }

    @Test
    public void j12_editToolsAndNoteAreStoredWithTheRenamedPicture() throws IOException {
        SavedImageActivity edit = openEditScreen().get();
        // Rotation turns the 40x60 page sideways, so the shown width becomes 60.
        edit.findViewById(R.id.rotate_image).performClick();
        assertEquals(60, shown(edit, R.id.filtered_image).getWidth());
        edit.findViewById(R.id.black_white).performClick();
        assertGray(center(shown(edit, R.id.filtered_image)), true);
        edit.findViewById(R.id.gray).performClick();
        assertGray(center(shown(edit, R.id.filtered_image)), false);
        // Colour brings back the original page: red again and 40 wide, so the earlier rotation is
        // no longer shown.
        edit.findViewById(R.id.colored).performClick();
        assertRed(center(shown(edit, R.id.filtered_image)));
        assertEquals(40, shown(edit, R.id.filtered_image).getWidth());

        rename(edit, "Receipt");
        assertEquals("Receipt", ((TextView) edit.findViewById(R.id.title)).getText().toString());

        edit.findViewById(R.id.add_text).performClick();
        ShadowActivity.IntentForResult noteRequest = shadowOf(edit).getNextStartedActivityForResult();
        // The note screen is started for a result with request code 2; its result is handed back
        // below by hand.
        assertEquals(2, noteRequest.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, noteRequest.intent).setup().get();
        ((EditText) addText.findViewById(R.id.text_content)).setText("Paid in cash");
        addText.findViewById(R.id.save_text).performClick();
        // Saving the note must close the note screen.
        assertTrue(addText.isFinishing());
        shadowOf(edit).receiveResult(noteRequest.intent, shadowOf(addText).getResultCode(),
                shadowOf(addText).getResultIntent());

        edit.findViewById(R.id.save_image).performClick();
        AppDatabase db = AppDatabase.getInstance(app);
        Picture picture = db.image().getPictureById(1);
        // The new name replaces the file name, with ".jpg" added, and the file is stored in
        // "Document 1" since no other folder exists.
        assertEquals("Receipt.jpg", picture.getFilename());
        assertTrue(new File(root, "Document 1/Receipt.jpg").exists());
        // The note is looked up by the picture's id.
        assertEquals("Paid in cash", db.summary().isNote(picture.getId()).getNotes());
    }

    @Test
    public void j13_previewFiltersAndOpensEditScreenOnTheImage() throws IOException {
        // Marks the image as not coming from the camera, which is what keeps the user's file after
        // the edit screen closes at the end.
        CustomPreference.getInstance(app).saveIsCameraImage(false);
        File image = writeJpeg(new File(root.getParentFile(), "Pictures/photo.jpg"), 40, 60, RED);
        // The preview gets the path under the same extra key the edit screen reads.
        Intent start = new Intent(app, PhotoPreviewActivity.class).putExtra("NEW_ACTIVITY", image.getPath());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, start).setup().get();
        assertEquals("Adjust Contrast", preview.getTitle().toString());
        assertRed(center(shown(preview, R.id.filter_image)));
        // One box gives grey levels, the other pure black or white.
        preview.findViewById(R.id.gray_box).performClick();
        // Pixels are kept and checked at the end, after every box has been tried.
        int gray = center(shown(preview, R.id.filter_image));
        preview.findViewById(R.id.white_box).performClick();
        // The white box brings the colour back.
        assertRed(center(shown(preview, R.id.filter_image)));
        preview.findViewById(R.id.black_box).performClick();
        int black = center(shown(preview, R.id.filter_image));
        assertGray(gray, false);
        assertGray(black, true);

        preview.findViewById(R.id.save_filter_button).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        // The preview hands the same path on to the edit screen.
        assertEquals(image.getPath(), next.getStringExtra("NEW_ACTIVITY"));
        ActivityController<SavedImageActivity> edit = Robolectric.buildActivity(SavedImageActivity.class, next).setup();
        assertEquals(40, shown(edit.get(), R.id.filtered_image).getWidth());
        edit.get().findViewById(R.id.save_image).performClick();
        // Exactly one file is saved into the new document folder.
        assertTrue(new File(root, "Document 1").list().length == 1);
        edit.destroy();
        assertTrue(image.exists()); // not a camera image: the user's file stays
    }

    @Test
    public void editScreenRejectsBadNamesAndAsksBeforeLeaving() throws IOException {
        ActivityController<SavedImageActivity> controller = openEditScreen();
        SavedImageActivity edit = controller.get();
        String temp = edit.getIntent().getStringExtra("NEW_ACTIVITY");
        // An empty name and a name with a dot both get the same toast and leave the dialog open;
        // it is dismissed so the next rename finds a new one.
        for (String bad : new String[]{"", "scan.v2"}) {
            rename(edit, bad);
            assertEquals("Please enter a name without a dot (.)", ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }

        edit.onBackPressed();
        // Staying on the screen keeps the crop's temporary file.
        answerWarning(Dialog.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        assertTrue(new File(temp).exists());
        edit.onBackPressed();
        // Leaving finishes the screen and deletes the temporary file.
        answerWarning(Dialog.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        assertFalse(new File(temp).exists());
        // Nothing was saved, so no folder exists and the query gives null.
        assertNull(AppDatabase.getInstance(app).category().getLastWrappers());
    }

    @Test
    public void vanishedPickGivesCropErrorAndNoEditScreen() {
        // The file is never written, so the crop screen returns an error instead of a picture.
        crop(pick(new File(root.getParentFile(), "DCIM/deleted.jpg")));
        assertEquals("Cropping the image failed", ShadowToast.getTextOfLatestToast());
        // Nothing was started after the crop screen.
        assertEquals(CropImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
