/*
 * Shows one image file so its contrast can be adjusted, then passes the file's path on to
 * SavedImageActivity. onCreate reads the path from the launching intent's extras and loads it into
 * a single ImageView. It then wires three swatches and a save button to that view: white reloads
 * the file, gray and black pass the displayed bitmap to ColorFilter, and save starts the next
 * screen with the path.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lansanex.com.completesmartscanner.utils.ColorFilter;
import lansanex.com.completesmartscanner.utils.GetBundle;
import lansanex.com.completesmartscanner.utils.LocalImage;
import lansanex.com.completesmartscanner.utils.Constants;

import java.util.Objects;

public class PhotoPreviewActivity extends AppCompatActivity {

    private static final String TAG = PhotoPreviewActivity.class.getSimpleName();

    private boolean isPhotoFiltered = false;
    private ColorFilter colorFilter;

    private LinearLayout whiteBox, grayBox, blackBox;

    /**
     * The annotation limits this to KitKat and up, which is the API level where java.util.Objects,
     * used here for requireNonNull, first appears.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String title = "Adjust Contrast";
        setTitle(title);
        colorFilter = new ColorFilter();
        // requireNonNull makes the activity fail at once if it was started without any extras,
        // rather than failing later with a null path.
        String filepath = GetBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.NEW_ACTIVITY);
        Log.d(TAG, "Image path " + filepath);
        final ImageView filterImage = findViewById(R.id.filter_image);
        // The image always comes from the file at this path, so any earlier filter is only ever
        // applied to what is on screen, never to the file.
        LocalImage.getImageFileFromSDCard(filterImage, filepath);
        whiteBox = findViewById(R.id.white_box);
        whiteBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reading the path again and reloading the file puts the unfiltered image
                        // back, undoing any gray or black change shown in the view.
                        String filepath = GetBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.NEW_ACTIVITY);
                        LocalImage.getImageFileFromSDCard(filterImage, filepath);
                    }
        });
        grayBox = findViewById(R.id.gray_box);
        grayBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the bitmap currently shown rather than the file, so the filter starts from
                // whatever the view holds at the moment of the click.
                Bitmap baseBitmap = LocalImage.bitmapFromImageView(filterImage);
                colorFilter.toGrayScale(baseBitmap, filterImage);
            }
        });
        blackBox = findViewById(R.id.black_box);
        blackBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap baseBitmap = LocalImage.bitmapFromImageView(filterImage);
                colorFilter.toBlackScale(baseBitmap, filterImage);
            }
        });
        ImageView saveFilterImage = findViewById(R.id.save_filter_button);
        saveFilterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PhotoPreviewActivity.this, SavedImageActivity.class);
                // The path forwarded is the one read at creation, under the same key the next
                // screen reads it from.
                intent.putExtra(Constants.NEW_ACTIVITY, filepath);
                startActivity(intent);
            }
        });

    }

}
