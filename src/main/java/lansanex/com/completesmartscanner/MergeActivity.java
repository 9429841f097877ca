/*
 * Places a signature over a page image and saves the result over the page file. The intent gives
 * the page path (BACKGROUND_IMAGE) and the signature PNG path (DRAW_INTENT). The signature is
 * trimmed to its ink and shown in a centred ImageView. The user drags it by touch and resizes it
 * with a seek bar. On save, the view's on-screen box is mapped into the page bitmap's pixels and
 * the signature is drawn there. The result is written as PNG to the page path, and ScannerActivity
 * is opened.
 */
package lansanex.com.completesmartscanner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.LocalImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class MergeActivity extends AppCompatActivity implements View.OnTouchListener {
    private static final String TAG = "MergeActivity";
    private ImageView scanDoc, signature;
    /**
     * The trimmed signature at its base size; the seek bar always scales from this, so sizes never
     * compound, and saving stretches it into the shown box.
     */
    private Bitmap bitmap;
    private SeekBar seekBar;
    private String backgroundImage;
    private FrameLayout container;
    /**
     * Offset from the finger's raw screen position to the view's position, taken on ACTION_DOWN so
     * the view keeps its place under the finger instead of jumping.
     */
    float dX;
    float dY;
    /**
     * Position where the finger was lifted; it is only logged.
     */
    float startX;
    float startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        container = findViewById(R.id.container);

        backgroundImage = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), "BACKGROUND_IMAGE");
        scanDoc = findViewById(R.id.display_image);
        LocalImage.getImageFileFromSDCard(scanDoc, backgroundImage);


        signature = new ImageView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        signature.setLayoutParams(layoutParams);
        signature.setBackgroundColor(Color.TRANSPARENT);
        // Drags go to this activity's onTouch.
        signature.setOnTouchListener(this);

        bitmap = BitmapFactory.decodeFile(getIntent().getExtras().getString("DRAW_INTENT"));
        // Cuts away the transparent border so the view's size matches the visible ink; a failed
        // decode leaves the signature empty.
        if (bitmap != null) {
            bitmap = trim(bitmap);
            signature.setImageBitmap(bitmap);
        }

        container.addView(signature);



        seekBar = findViewById(R.id.image_size);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each progress step adds 20 pixels to both sides, so the aspect ratio shifts: a
                // 100 by 40 signature at progress 3 becomes 160 by 100, and progress 0 gives the
                // base size.
                int currentWidth = bitmap.getWidth();
                int newSize = progress * 20;
                int currentHeight = bitmap.getHeight();
                int newHeight = currentHeight + newSize;
                int newWidth = currentWidth + newSize;

                // With filtering off, the scaled copy uses nearest-neighbour sampling.
                signature.setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // do nothing
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_save_layout, menu);
        return  true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.save) {

            // This local bitmap is the merged page and hides the signature field of the same name.
            Bitmap bitmap = saveDocumentWithSignature();
            saveBitmapToFile(bitmap);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private Bitmap saveDocumentWithSignature() {
        // The page view's drawable must be a BitmapDrawable, or the cast throws.
        BitmapDrawable drawable = (BitmapDrawable) scanDoc.getDrawable();
        Bitmap bmp = drawable.getBitmap();
        // A Canvas can draw only into a mutable bitmap, so the page is copied before the signature
        // is painted on it.
        Bitmap mutableBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Log.d(TAG, "Start " + startX + " - " + startY);

        // The signature's box as shown, from its place and its size on screen, is mapped
        // from the image view's pixels onto the page bitmap, which the view scales to fit.
        RectF shown = new RectF(0, 0, signature.getWidth(), signature.getHeight());
        shown.offset(signature.getX() - scanDoc.getLeft(), signature.getY() - scanDoc.getTop());
        Matrix toPage = new Matrix();
        scanDoc.getImageMatrix().invert(toPage);
        // Corrects for the drawable's intrinsic size differing from its bitmap: a 2000 pixel wide
        // bitmap reported as 1000 wide gives a factor of 2.
        toPage.postScale(bmp.getWidth() / (float) drawable.getIntrinsicWidth(),
                bmp.getHeight() / (float) drawable.getIntrinsicHeight());
        toPage.mapRect(shown);
        // With a null source rectangle the whole trimmed signature is stretched into the mapped
        // box, so the seek bar size carries over to the page.
        canvas.drawBitmap(bitmap, null, shown, null);
        return mutableBitmap;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN must return true, or the view gets none of the later move and up events;
        // other actions fall to default and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If the view sits at x 100 and the finger at raw x 300, dX is -200; moving the
                // finger to 350 puts the view at 150.
                dX = view.getX() - event.getRawX();
                dY = view.getY() - event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                startY = event.getRawY() + dY;
                startX = event.getRawX() + dX;
                break;

            case MotionEvent.ACTION_MOVE:
                view.setY(event.getRawY() + dY);
                view.setX(event.getRawX() + dX);
                break;


            default:
                return false;
        }
        return true;
    }


    private void saveBitmapToFile(Bitmap bitmap) {
        // The page file is overwritten as PNG whatever its extension.
        File file = new File(backgroundImage);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            boolean result;
            try (FileOutputStream fos = new FileOutputStream(file)) {
                result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            // A compress that returns false leaves the user on this screen with a message; only a
            // successful write opens ScannerActivity.
            if (!result) {
                Toasty.info(MergeActivity.this, "Error! unable to save signature").show();
                return;
            }

            Toasty.info(MergeActivity.this, "Image saved").show();

            Intent intent = new Intent(MergeActivity.this, ScannerActivity.class);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            Toasty.error(MergeActivity.this, "Error occurred").show();
        }
    }


    /**
     * Crops to the smallest box holding every pixel that is not Color.TRANSPARENT, scanning from
     * each edge inward. Ink only from (3,4) to (5,6) in a 10 by 10 image gives a 3 by 3 result. A
     * fully transparent image keeps the initial bounds and comes back at full size.
     */
    private Bitmap trim(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        // Find the bounds of the non-transparent pixels
        int smallX = 0;
        int largeX = imgWidth - 1;
        int smallY = 0;
        int largeY = imgHeight - 1;
        int[] pixels = new int[(bmp.getWidth() * bmp.getHeight())];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        leftLoop:
        for (int x = 0; x < bmp.getWidth(); x++) {
            for (int y = 0; y < bmp.getHeight(); y++) {
                if (pixels[x + (y * bmp.getWidth())] != Color.TRANSPARENT) {
                    smallX = x;
                    break leftLoop;
                }
            }
        }
        topLoop:
        for (int y = 0; y < bmp.getHeight(); y++) {
            // The scan starts at smallX, since the left scan already found no ink in the columns
            // before it.
            for (int x = smallX; x < bmp.getWidth(); x++) {
                if (pixels[x + (y * bmp.getWidth())] != Color.TRANSPARENT) {
                    smallY = y;
                    break topLoop;
                }
            }
        }
        rightLoop:
        for (int x = bmp.getWidth() - 1; x >= smallX; x--) {
            for (int y = bmp.getHeight() - 1; y >= smallY; y--) {
                if (pixels[x + (y * bmp.getWidth())] != Color.TRANSPARENT) {
                    largeX = x;
                    break rightLoop;
                }
            }
        }
        bottomLoop:
        for (int y = bmp.getHeight() - 1; y >= smallY; y--) {
            for (int x = bmp.getWidth() - 1; x >= smallX; x--) {
                if (pixels[x + (y * bmp.getWidth())] != Color.TRANSPARENT) {
                    largeY = y;
                    break bottomLoop;
                }
            }
        }

        // largeX and largeY are inclusive indices, so the box takes one pixel more than their
        // difference.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }



}
