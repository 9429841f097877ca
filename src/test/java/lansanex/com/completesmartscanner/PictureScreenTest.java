/*
 * Robolectric tests drive the picture screen the way a user reaches it: a category and a picture
 * row are inserted, the folder screen is built, its first grid item is tapped, and the intent that
 * tap starts is used to build ImageActivity. Each test then presses buttons or menu items, pops
 * the next started intent off the shadow activity to build the following screen, and checks
 * toasts, dialogs, files on disk and database rows. openPicture sets the jpg, pictureId and
 * document fields, which the other helpers and the assertions read afterwards. Popups, pickers and
 * dialogs are worked by finding their ListView or buttons, then idling the main looper so posted
 * work has run before anything is checked.
 */
package lansanex.com.completesmartscanner;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.print.*;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.util.Date;

import lansanex.com.completesmartscanner.database.*;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.dialog.FullScreenDialog;
import lansanex.com.completesmartscanner.presenter.*;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.FileProperties;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picture screen (ImageActivity) and the screens it opens, J18-J24. */
public class PictureScreenTest extends AppTest {

    /**
     * The picture file written by openPicture. Tests compare its bytes, or check that it was
     * renamed, moved or deleted, so openPicture must run before any use.
     */
    private File jpg;

    /**
     * Row id returned by insertNewPicture, narrowed from long to int. It is used to look up the
     * picture and its note rows after an action.
     */
    private int pictureId;
    /**
     * The folder screen built by openPicture. tapPicture reads its grid and pops the intent its
     * click starts.
     */
    private DocumentActivity document;

    /** A folder with one picture, opened as the user does: folder screen, tap on the picture. */
    private ImageActivity openPicture(int width, int height) throws IOException {
        // The directory name, the category folder name and the presenter's folder name are all
        // "Receipts", so all three lookups refer to the same folder.
        File dir = new File(root, "Receipts");
        jpg = writeJpeg(new File(dir, "page.jpg"), width, height, Color.BLUE);
        CategoryPresenter categories = new CategoryPresenter(app);
        // The category is inserted first so that its generated id can be read back by folder name
        // and stored on the picture row. The file length is narrowed to int, which holds for these
        // small test images.
        categories.insertNewCategory(new Wrapper("Receipts", "Receipts", 1, (int) jpg.length(), new Date().getTime()));
        int wrapperId = categories.getCategoryByFolderName("Receipts").getId();
        pictureId = (int) new PicturePresenter(app, "Receipts").insertNewPicture(
                new Picture(wrapperId, "page.jpg", dir.getAbsolutePath(), (int) jpg.length(), new Date()));
        // The extras carry the folder name and the category id that was just read back.
        Intent folder = new Intent(app, DocumentActivity.class)
                .putExtra("DOCUMENT_NAME", "Receipts").putExtra("DOCUMENT_ID", wrapperId);
        // setup() runs create, start and resume, so the grid adapter is attached before tapPicture
        // reads it.
        document = Robolectric.buildActivity(DocumentActivity.class, folder).setup().get();
        return tapPicture();
    }

    private ImageActivity tapPicture() {
        settle();
        RecyclerView grid = document.findViewById(R.id.items_in_folder);
        // Only one picture was inserted, so row 0 of the grid is that picture.
        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next intent, or null if there is none.
        Intent tapped = shadowOf(document).getNextStartedActivity();
        return Robolectric.buildActivity(ImageActivity.class, tapped).setup().get();
    }

    /**
     * The activity's handler is called directly with a fake item that carries only an id. No menu
     * is inflated, so only the id-based branch runs.
     */
    private static void menu(android.app.Activity activity, int id) {
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    /**
     * Pops the next started intent and returns its target class name. It throws
     * NullPointerException if nothing was started.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs every task queued on the main looper now. Posted UI work such as popup item handlers
     * and dialog dismissals is therefore done before the caller asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the popup shown last (PowerMenu or a popup menu). */
    private void tapPopupRow(int position) {
        // The popup's content is searched depth first for its first ListView. The item click
        // passes a null view and uses the position as the id.
        ListView list = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it matches, otherwise the
     * first matching descendant, otherwise null. For a popup whose content is a FrameLayout
     * holding a ListView, it returns the ListView.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the folder picker shown last, opens the named subfolder and presses Select. */
    private void pickFolder(String name) {
        // The cast fails with ClassCastException if the latest dialog is not a support
        // AlertDialog.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Adapter items are compared with String.equals, so only String items can match. If no
        // item matches, no row is clicked but Select is still pressed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void j18_pictureShowsAndRotateTurnsTheView() throws IOException {
        // The width and height differ, so a quarter turn shows up as a swap of the bitmap's sides.
        ImageActivity activity = openPicture(60, 40);
        // The title is the file name without its extension.
        assertEquals("page", activity.getTitle().toString());
        ImageView view = activity.findViewById(R.id.single_image);
        assertEquals(60, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        // The file bytes are captured before rotating. The later comparison then shows that
        // rotation changed only the displayed bitmap, not the file.
        byte[] file = FileUtils.readFileToByteArray(jpg);
        activity.findViewById(R.id.rotate_image).performClick();
        Bitmap turned = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // 60 x 40 becomes 40 x 60 after the turn.
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertArrayEquals(file, FileUtils.readFileToByteArray(jpg));
    }

    @Test
    public void j19_noteShowsSavesAndUpdates() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        // Two rounds: the note field starts empty in the first round and shows "first note" in the
        // second. The screen therefore loads the saved note before it is edited.
        for (String text : new String[]{"first note", "second note"}) {
            activity.findViewById(R.id.note).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            AddTextActivity note = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
            settle();
            EditText content = note.findViewById(R.id.text_content);
            // The expected prefill is chosen by round: empty for "first note", the earlier text
            // for "second note".
            assertEquals(text.startsWith("first") ? "" : "first note", content.getText().toString());
            content.setText(text);
            note.findViewById(R.id.save_text).performClick();
            assertEquals("Note added successfully", ShadowToast.getTextOfLatestToast());
            assertTrue(note.isFinishing());
        }
        // After both saves the stored note is the latest text, so the second save replaced the
        // first.
        assertEquals("second note", AppDatabase.getInstance(app).summary().isNote(pictureId).getNotes());
    }

    @Test
    public void addTextWithoutPictureIdFails() {
        // The intent has no picture id extra. "OTHER" is only an unrelated extra.
        Intent intent = new Intent(app, AddTextActivity.class).putExtra("OTHER", "");
        AddTextActivity note = Robolectric.buildActivity(AddTextActivity.class, intent).setup().get();
        ((EditText) note.findViewById(R.id.text_content)).setText("lost");
        note.findViewById(R.id.save_text).performClick();
        // The expected toast has a trailing space and must match it exactly.
        assertEquals("Add note action failed ", ShadowToast.getTextOfLatestToast());
        // No note row exists for id 0 after the failed save.
        assertNull(AppDatabase.getInstance(app).summary().isNote(0));
    }

    /**
     * Clicks the draw button on the picture screen and builds DrawActivity from the intent that
     * click starts.
     */
    private DrawActivity openDraw(ImageActivity activity) {
        activity.findViewById(R.id.draw_on_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    /**
     * The coordinates are read as (x, y) pairs: the first pair is DOWN, every later pair is a
     * MOVE, and the last pair is repeated as UP. For stroke(v, 20, 20, 60, 40, 100, 60) that gives
     * DOWN (20,20), MOVE (60,40), MOVE (100,60), UP (100,60). An odd count throws on xy[i + 1].
     */
    private static void stroke(View view, float... xy) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    /** What the view draws, as the host's (legacy) canvas records it. */
    private static ShadowLegacyCanvas render(View view) {
        // The bitmap takes the view's size, so the view must already be laid out. A zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // Under legacy graphics the canvas shadow records the paths and paints it was given
        // instead of pixels, and that record is what the tests read.
        return (ShadowLegacyCanvas) Shadow.extract(canvas);
    }

    /** The host's legacy graphics measure no font height; this gives text a line height. */
    @Implements(Paint.class)
    public static class ShadowFontHeightPaint extends ShadowPaint {
        @Implementation
        protected float ascent() {
            // Ascent is negative because it lies above the baseline. With a text size of 40,
            // ascent is -30 and descent is 10, which gives a line height of 40.
            return -0.75f * getTextSize();
        }

        @Implementation
        protected float descent() {
            return 0.25f * getTextSize();
        }
    }

    @Test
    @Config(shadows = ShadowFontHeightPaint.class)
    public void j20_drawOrTypeTheSignature() throws IOException {
        // The page is larger than the default 60 x 40, so the drawing view has room for the
        // stroke's coordinates.
        ImageActivity activity = openPicture(200, 150);
        DrawActivity draw = openDraw(activity);
        assertEquals("Signature", draw.getTitle().toString());
        FrameLayout container = draw.findViewById(R.id.sign_container);
        TextView type = draw.findViewById(R.id.type_screen);
        TextView color = draw.findViewById(R.id.color_screen);
        // The fixed path that Done writes the signature image to. Later assertions read and delete
        // it.
        File png = new File(Environment.getExternalStorageDirectory(), "Scanner/image.png");

        // draw mode, blue: the strokes are kept until clear
        type.performClick();
        // In the type popup, row 1 selects Draw and row 0 selects typing. In the color popup, row
        // 1 gives blue and row 2 gives red, as the assertions show.
        tapPopupRow(1);
        assertEquals("Draw", type.getText().toString());
        // In draw mode the container's first child is the drawing view that takes the strokes.
        View canvas = container.getChildAt(0);
        color.performClick();
        tapPopupRow(1);
        assertEquals(Color.BLUE, color.getCurrentTextColor());
        stroke(canvas, 20, 20, 60, 40, 100, 60);
        assertEquals(Color.BLUE, render(canvas).getDrawnPathPaint(0).getColor());
        assertFalse(render(canvas).getDrawnPath(0).isEmpty());
        menu(draw, R.id.done);
        // The saved PNG is as wide as the drawing view on screen.
        assertEquals(canvas.getWidth(), BitmapFactory.decodeFile(png.getAbsolutePath()).getWidth());
        assertEquals(MergeActivity.class.getName(), started(draw));
        draw.findViewById(R.id.clear_screen).performClick();
        // After clear, the first recorded path is empty even though a view is still drawn.
        assertTrue(render(canvas).getDrawnPath(0).isEmpty());

        // type mode, red: the name in the script font
        type.performClick();
        tapPopupRow(0);
        // Switching to typing replaces the container's first child with an EditText.
        EditText name = (EditText) container.getChildAt(0);
        assertEquals("fonts/Satisfy-Regular.ttf",
                ((ShadowTypeface) Shadow.extract(name.getTypeface())).getFontDescription().getFamilyName());
        name.setText("Ada");
        color.performClick();
        tapPopupRow(2);
        assertEquals(Color.RED, name.getCurrentTextColor());
        // The file is deleted first, so isPng proves that this Done wrote a new file.
        png.delete();
        menu(draw, R.id.done);
        assertTrue(isPng(png));
        Intent intent = shadowOf(draw).getNextStartedActivity();
        assertEquals(png.getAbsolutePath(), intent.getStringExtra("DRAW_INTENT"));
        // The merge intent carries both the signature path and the original picture's path.
        assertEquals(jpg.getAbsolutePath(), intent.getStringExtra("BACKGROUND_IMAGE"));

        png.delete();
        // A directory now sits at the signature's path, so the PNG cannot be written, and the test
        // expects no next screen.
        png.mkdirs(); // the signature cannot be written: no signature screen
        menu(draw, R.id.done);
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j20_mergeSavesTheSignatureWhereAndAsLargeAsShown() throws IOException {
        // A 1600 x 1200 page under native graphics, so real pixels of the saved page can be
        // scanned later.
        DrawActivity draw = openDraw(openPicture(1600, 1200));
        draw.findViewById(R.id.type_screen).performClick();
        // Draw mode, then red ink from row 2 of the color popup, so the ink can be told apart from
        // the blue page.
        tapPopupRow(1);
        draw.findViewById(R.id.color_screen).performClick();
        tapPopupRow(2);
        stroke(((FrameLayout) draw.findViewById(R.id.sign_container)).getChildAt(0), 20, 20, 60, 40, 100, 60);
        menu(draw, R.id.done);

        // the page fits the view; size the signature, drop it on the middle of the page, size it again
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, shadowOf(draw).getNextStartedActivity()).setup().get();
        SeekBar size = merge.findViewById(R.id.image_size);
        size.setProgress(1);
        idle();
        ImageView page = merge.findViewById(R.id.display_image);
        ImageView sign = (ImageView) ((FrameLayout) merge.findViewById(R.id.container)).getChildAt(1);
        // The centre of the page view, in the coordinates of the container that holds both views.
        float x = page.getLeft() + page.getWidth() / 2f, y = page.getTop() + page.getHeight() / 2f;
        // Drags from (100, 100) by the offset between the signature's top-left corner and the page
        // centre, so a view that follows the finger lands its corner on the centre.
        stroke(sign, 100, 100, 100 + x - sign.getX(), 100 + y - sign.getY());
        size.setProgress(3);
        idle();
        // After the resize to progress 3, the view's width equals its bitmap's width, so the
        // signature is shown unscaled.
        assertEquals(((BitmapDrawable) sign.getDrawable()).getBitmap().getWidth(), sign.getWidth());
        // The test expects the left edge 20 pixels left of the page centre, within 1 pixel.
        assertEquals(x - 20, sign.getX(), 1);
        menu(merge, R.id.save);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(ScannerActivity.class.getName(), started(merge));

        // the red ink's box on the saved page is the signature's box on screen, mapped onto the page
        Bitmap saved = BitmapFactory.decodeFile(jpg.getAbsolutePath());
        assertEquals(1600, saved.getWidth());
        // The pixels are row-major: index i is x = i % 1600, y = i / 1600. For example, i = 3205
        // is (5, 2).
        int[] pixels = new int[1600 * 1200];
        saved.getPixels(pixels, 0, 1600, 0, 0, 1600, 1200);
        // The bounds start inverted, so the first red pixel sets all four. If no pixel matches,
        // right stays -1 and the size checks fail.
        int left = 1600, top = 1200, right = -1, bottom = -1;
        for (int i = 0; i < pixels.length; i++) {
            // Strong red with little blue selects the ink and excludes the blue page. The
            // thresholds leave a margin for JPEG colour drift.
            if (Color.red(pixels[i]) > 150 && Color.blue(pixels[i]) < 100) {
                left = Math.min(left, i % 1600);
                right = Math.max(right, i % 1600);
                top = Math.min(top, i / 1600);
                bottom = Math.max(bottom, i / 1600);
            }
        }
        // Maps view pixels onto page pixels. If the page view is 400 wide, the scale is 4, so a
        // signature 50 px wide on screen should be about 200 px of ink. A tolerance of 15 px
        // absorbs rounding and stroke width.
        float scale = 1600f / page.getWidth();
        assertEquals((sign.getX() - page.getLeft()) * scale, left, 15);
        assertEquals((sign.getY() - page.getTop()) * scale, top, 15);
        assertEquals(sign.getWidth() * scale, right - left, 15);
        assertEquals(sign.getHeight() * scale, bottom - top, 15);
    }

    private static boolean isPng(File file) throws IOException {
        return FileUtils.readFileToString(file, "ISO-8859-1").startsWith("\u0089PNG");
    }

    private static boolean isPdf(File file) throws IOException {
        // Checks only the standard "%PDF" header, not the rest of the document.
        return FileUtils.readFileToString(file, "ISO-8859-1").startsWith("%PDF");
    }

    @Test
    public void emptyTextGivesItsToasts() throws IOException {
        // Done is pressed without typing or drawing anything.
        DrawActivity draw = openDraw(openPicture(60, 40));
        menu(draw, R.id.done);
        assertTrue(ShadowToast.showedToast("Input text is empty"));
        // showedToast matches any toast shown so far. The latest toast is the second of the two
        // messages.
        assertEquals("Signature must not be empty", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    public void j21_shareSendsTheContentUriThroughAChooser() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        activity.findViewById(R.id.share_image).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // read only: closing the provider's stream trips a JDK module check under the host
        InputStream in = app.getContentResolver().openInputStream(uri);
        assertArrayEquals(FileUtils.readFileToByteArray(jpg), IOUtils.toByteArray(in));
    }

    private static void pressPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    @Config(shadows = CapturingPrintManager.class)
    public void j22_popupSendsPrintsAndSavesTheImage() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        picked.mkdirs();
        View more = activity.findViewById(R.id.three_dot);
        more.performClick();
        // Row 0 of the three-dot popup opens the mail screen.
        tapPopupRow(0);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SendEmailActivity.class.getName(), mail.getComponent().getClassName());
        // The directory and the file name travel in two separate extras.
        assertEquals(jpg.getParent(), mail.getStringExtra("SEND_DIR_PATH"));
        assertEquals("page.jpg", mail.getStringExtra("SEND_FILE_PATH"));

        CapturingPrintManager.jobName = null;
        more.performClick();
        tapPopupRow(1);
        assertEquals("Print Image", CapturingPrintManager.jobName);

        // save image: .jpg into a picked folder, .pdf into the default folder or a picked one
        File[] folders = {picked, new File(root, "Pdf"), picked};
        for (int i = 0; i < 3; i++) {
            more.performClick();
            tapPopupRow(2);
            Dialog save = ShadowDialog.getLatestDialog();
            ((Spinner) save.findViewById(R.id.file_type)).setSelection(i == 0 ? 0 : 1);
            idle();
            // Only round 1 skips the picker, so it exercises the default folder.
            if (i != 1) {
                save.findViewById(R.id.select_path_btn).performClick();
                pickFolder("Picked");
            }
            pressPositive(save);
            // A JPG must be a byte-equal copy of the picture. A PDF is checked by its header only.
            assertTrue(i == 0 ? FileUtils.contentEquals(jpg, new File(picked, "page.jpg")) : isPdf(new File(folders[i], "page.pdf")));
        }
    }

    @Test
    public void j22_failedPdfSaveSaysSo() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        new File(Environment.getExternalStorageDirectory(), "Picked").mkdirs();
        // With text in place of image data, building the PDF fails in both the default and the
        // picked folder.
        FileUtils.writeStringToFile(jpg, "not an image", "UTF-8");
        for (int i = 0; i < 2; i++) { // default folder, then a picked one
            // Reset so that the latest toast comes from this round and not from the one before.
            ShadowToast.reset();
            activity.findViewById(R.id.three_dot).performClick();
            tapPopupRow(2);
            Dialog save = ShadowDialog.getLatestDialog();
            ((Spinner) save.findViewById(R.id.file_type)).setSelection(1);
            idle();
            if (i == 1) {
                save.findViewById(R.id.select_path_btn).performClick();
                pickFolder("Picked");
            }
            pressPositive(save);
            assertEquals("Failed to create PDF file ", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void j23_fileInformationRenameAndDelete() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        menu(activity, R.id.rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.name_box)).setText("renamed");
        rename.findViewById(R.id.save_name_btn).performClick();
        File renamed = new File(jpg.getParentFile(), "renamed.jpg");
        assertTrue(renamed.exists());
        assertEquals("renamed", activity.getTitle().toString());
        // The database row's file name follows the rename on disk.
        assertEquals("renamed.jpg", new PicturePresenter(app, "Receipts").getPictureByPictureId(pictureId).getFilename());

        // The crop_file menu id opens the information dialog here.
        menu(activity, R.id.crop_file);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("renamed.jpg", text(info, R.id.name));
        assertEquals(renamed.getAbsolutePath(), text(info, R.id.path));
        assertEquals(FileObject.getFolderSizeInClass(renamed.length()), text(info, R.id.size));
        assertEquals("WR", text(info, R.id.permission));
        // Only the length is checked because the time changes between runs.
        assertEquals(19, text(info, R.id.modified_date).length());
        assertEquals("60 X 40", text(info, R.id.width_height));
        // The old name no longer exists once the rename has gone through.
        assertFalse(jpg.exists());

        menu(activity, R.id.delete_file);
        // Confirms the delete in the dialog the menu item opened.
        pressPositive(ShadowDialog.getLatestDialog());
        assertEquals("File successfully deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(renamed.exists());
        assertNull(new PicturePresenter(app, "Receipts").getPictureByPictureId(pictureId));
        // The folder's page count drops to 0 once its only picture is deleted.
        assertEquals(0, new CategoryPresenter(app).getCategoryByFolderName("Receipts").getPages());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j23_fullScreenInformationSurvivesRecreation() throws IOException {
        // A separate controller is built from the picture screen's intent so that recreate() can
        // be called on it.
        ActivityController<ImageActivity> screen =
                Robolectric.buildActivity(ImageActivity.class, openPicture(60, 40).getIntent()).setup();
        FullScreenDialog.newInstance(new FileProperties(app, jpg.getPath())).show(screen.get().getSupportFragmentManager(), "info");
        idle();
        // recreate() destroys and rebuilds the activity. The dialog is found again by its tag, so
        // the fragment manager must have restored it with its content.
        screen.recreate();
        View info = screen.get().getSupportFragmentManager().findFragmentByTag("info").getView();
        assertEquals("page.jpg", ((TextView) info.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void renameAndMoveRules() throws IOException {
        ImageActivity activity = openPicture(60, 40);
        // Both an empty name and a name containing a dot get the same input_empty message, and the
        // file stays.
        for (String bad : new String[]{"", "a.b"}) {
            menu(activity, R.id.rename);
            Dialog rename = ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.name_box)).setText(bad);
            rename.findViewById(R.id.save_name_btn).performClick();
            assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
            assertTrue(jpg.exists());
        }
        // A second picture occupies the target name, so the rename has to fail without overwriting
        // it.
        File taken = writeJpeg(new File(jpg.getParentFile(), "taken.jpg"), 10, 10, Color.RED);
        long takenSize = taken.length();
        menu(activity, R.id.rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.name_box)).setText("taken");
        ShadowDialog.getLatestDialog().findViewById(R.id.save_name_btn).performClick();
        assertEquals("Error: Failed to rename file", ShadowToast.getTextOfLatestToast());
        // Both files survive, and taken.jpg keeps its size, so nothing was copied over it.
        assertTrue(jpg.exists() && taken.length() == takenSize);
        assertEquals("page.jpg", new PicturePresenter(app, "Receipts").getPictureByPictureId(pictureId).getFilename());
        File picked = new File(Environment.getExternalStorageDirectory(), "Picked");
        picked.mkdirs();
        // Neither a name nor a folder is given, so the move is refused.
        assertEquals("Please select file destination", move(activity, null, null));
        assertEquals("Please enter filename without extension", move(activity, "a.b", "Picked"));
        // With a name and no folder, the file is renamed in place to other.jpg.
        assertEquals("File successfully moved ", move(activity, "other", null)); // no folder: renamed there
        // Renamed back so that jpg points at an existing file again.
        assertTrue(new File(jpg.getParentFile(), "other.jpg").renameTo(jpg)); // back
        assertEquals("File successfully moved ", move(activity, null, "Picked"));
        // Moved back so that the next call starts from the original path.
        FileUtils.moveFile(new File(picked, "page.jpg"), jpg); // back, to move it under a new name
        assertEquals("File successfully moved ", move(activity, "moved", "Picked"));
        assertTrue(new File(picked, "moved.jpg").exists());
        assertFalse(jpg.exists());
    }

    /**
     * A null name leaves the rename checkbox unchecked, and a null folder skips the picker. The
     * return value is the latest toast text.
     */
    private String move(ImageActivity activity, String name, String folder) {
        menu(activity, R.id.move_file);
        Dialog move = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((CheckBox) move.findViewById(R.id.change_filename)).setChecked(true);
            ((EditText) move.findViewById(R.id.enter_filename)).setText(name);
        }
        if (folder != null) {
            move.findViewById(R.id.select_path_btn).performClick();
            pickFolder(folder);
        }
        pressPositive(move);
        return ShadowToast.getTextOfLatestToast();
    }

    private SendEmailActivity openMail(ImageActivity activity) {
        activity.findViewById(R.id.three_dot).performClick();
        tapPopupRow(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, intent).setup().get();
        idle();
        return mail;
    }

    /**
     * Clicks a mail icon, checks that the send intent names the expected package and MIME type,
     * and returns its stream Uri.
     */
    private static Uri sent(SendEmailActivity mail, int icon, String pkg, String type) {
        mail.findViewById(icon).performClick();
        Intent send = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(pkg, send.getPackage());
        assertEquals(type, send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void j24_mailAppsSendTheResizedJpgOrAPdf() throws IOException {
        // 1200 x 900 so that the size option's effect on the width can be seen.
        SendEmailActivity mail = openMail(openPicture(1200, 900));
        assertEquals("Email Document", mail.getTitle().toString());
        ((Spinner) mail.findViewById(R.id.file_size)).setSelection(1);
        idle();
        // One package per mail icon, at the same index as icons.
        String[] apps = {"com.google.android.apps.inbox", "com.google.android.gm", "com.yahoo.mobile.client.android.mail"};
        int[] icons = {R.id.default_email, R.id.g_email, R.id.yahoo_email};
        File resized = new File(root, "Resize/resize_page.jpg");
        for (int i = 0; i < 3; i++) {
            // Deleted each round so that the decode reads the file written by this click.
            resized.delete();
            assertEquals(resized.getName(), sent(mail, icons[i], apps[i], "image/jpeg").getLastPathSegment());
            assertEquals(1000, BitmapFactory.decodeFile(resized.getAbsolutePath()).getWidth());
        }
        ((Spinner) mail.findViewById(R.id.file_type)).setSelection(1);
        idle();
        for (int i = 0; i < 3; i++) {
            assertEquals("page.pdf", sent(mail, icons[i], apps[i], "application/pdf").getLastPathSegment());
        }
        // The sent PDF is written under root/Pdf.
        assertTrue(isPdf(new File(root, "Pdf/page.pdf")));
    }

    @Test
    public void mailWithMissingFileSaysSo() {
        // This test writes no picture, so page.jpg does not exist at that path.
        Intent intent = new Intent(app, SendEmailActivity.class)
                .putExtra("SEND_DIR_PATH", root.getPath()).putExtra("SEND_FILE_PATH", "page.jpg");
        Robolectric.buildActivity(SendEmailActivity.class, intent).setup();
        // showedToast matches any toast shown, not only the latest one.
        assertTrue(ShadowToast.showedToast("Image file missing"));
    }
}
