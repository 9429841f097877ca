/*
 * Lets the user make a signature, either typed into a text box or drawn freehand, then saves it as
 * a PNG and opens MergeActivity with that file and the page image path from the intent. The
 * container holds one of the two views at a time, and isTypeState records which one: false for the
 * text box, true for the drawing view. The clear, colour and save handlers all branch on that
 * flag. The option menus report choices back through onDrawChange and onColorSelectChange, which
 * this activity implements as their listener. The intent must carry extras, since requireNonNull
 * throws when there are none.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.skydoves.powermenu.CustomPowerMenu;

import lansanex.com.completesmartscanner.customviews.CustomEditText;
import lansanex.com.completesmartscanner.interfaces.OnColorSelectChangeListener;
import lansanex.com.completesmartscanner.interfaces.OnDrawSelectChangeListener;
import lansanex.com.completesmartscanner.utils.ColorOptionMenu;
import lansanex.com.completesmartscanner.utils.DrawOptionMenu;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.Constants;
import lansanex.com.movingedittext.customview.CustomDraw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

public class DrawActivity extends AppCompatActivity implements OnDrawSelectChangeListener,
        OnColorSelectChangeListener {

    /**
     * Holds either the text box or the drawing view, swapped by onDrawChange.
     */
    private FrameLayout container;
    /**
     * Page image path, read from Constants.DRAWING_PATH and handed on unchanged to MergeActivity
     * as BACKGROUND_IMAGE.
     */
    private String imagePath;
    private CustomPowerMenu colorPowerMenu;
    private CustomPowerMenu customPowerMenu;
    private CustomEditText customEditText;
    private CustomDraw customDraw;
    /**
     * False while the text box is shown, true while the drawing view is shown, despite the name.
     */
    private boolean isTypeState;
    /**
     * Last colour picked in either mode; it is the colour used when the typed text is rendered to
     * a bitmap on save.
     */
    private int changeTextColor = Color.BLACK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getSupportActionBar();
        String title = "Signature";
        setTitle(title);


        imagePath = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.DRAWING_PATH);
        container = findViewById(R.id.sign_container);
        customEditText = new CustomEditText(DrawActivity.this);
        customEditText.setTextColor(Color.BLACK);
        // This size applies only on screen; the saved text bitmap is rendered separately with a 60
        // pixel paint size.
        customEditText.setTextSize(40);
        customEditText.setHint(" Enter your name ");


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        customEditText.setLayoutParams(layoutParams);


        // Built now but put into the container only when the user picks Draw, so its strokes
        // survive switching back and forth.
        customDraw = new CustomDraw(DrawActivity.this);
        ViewGroup.LayoutParams drawParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        customDraw.setLayoutParams(drawParams);

        // Clears whatever the layout placed in the container so the screen starts with the text
        // box alone.
        container.removeAllViews();
        container.addView(customEditText);
        isTypeState = false;

        TextView clear = findViewById(R.id.clear_screen);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In text mode the typed name is emptied; in draw mode only a flag is set on the
                // drawing view, which does the clearing itself.
                if (!isTypeState) {
                    customEditText.setText("");
                }

                if(isTypeState){
                    customDraw.setCanClearCanvas(true);
                }

            }
        });


        TextView color = findViewById(R.id.color_screen);
        color.setTextColor(Color.BLACK);
        color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, with this activity serving both as context and
                // as the listener that receives onColorSelectChange.
                ColorOptionMenu colorOptionMenu = new ColorOptionMenu(DrawActivity.this, DrawActivity.this);
                colorOptionMenu.showColorOptions(v);
            }
        });


        TextView type = findViewById(R.id.type_screen);
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen mode comes back through onDrawChange, which swaps the views and sets
                // isTypeState.
                DrawOptionMenu drawOptionMenu = new DrawOptionMenu(DrawActivity.this, DrawActivity.this);
                drawOptionMenu.showSignatureOption(v, customEditText);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.save_menu_layout, menu);
        return  true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.done) {
            String signaturePath = "";
            if (!isTypeState) {
                // An empty name is refused here, because rendering it would give a zero-width
                // bitmap.
                String inputText = customEditText.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(DrawActivity.this, "Input text is empty", Toast.LENGTH_LONG).show();
                } else {
                    Bitmap textBitmap = saveTextAsBitmap(inputText, 60f, changeTextColor);
                    signaturePath = saveBitmapToFile(textBitmap);
                }
            } else {
                // A drawing cache exists only because onDrawChange enabled caching when the
                // drawing view was shown; null means there is nothing to capture.
                Bitmap drawing = customDraw.getDrawingCache();
                if (drawing == null) {
                    Toast.makeText(DrawActivity.this, "Draw signature is empty", Toast.LENGTH_LONG).show();
                } else {
                    // Keeps the transparent background in the PNG so only the ink covers the page
                    // when merged.
                    drawing.setHasAlpha(true);
                    signaturePath = saveBitmapToFile(drawing);
                }
                // Dropped after each save, so the next save captures the current strokes rather
                // than a stale cache.
                customDraw.destroyDrawingCache();
            }

            // Empty means nothing was produced: the text was empty, the cache was null or the
            // file could not be written.
            if(TextUtils.isEmpty(signaturePath)){
                Toast.makeText(DrawActivity.this, "Signature must not be empty", Toast.LENGTH_LONG).show();
            }else {
                Intent intent = new Intent(DrawActivity.this, MergeActivity.class);
                intent.putExtra("DRAW_INTENT", signaturePath);
                intent.putExtra("BACKGROUND_IMAGE", imagePath );
                startActivity(intent);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDrawChange(String drawType) {
        // The views are swapped only on a real change of mode, so picking the current mode again
        // leaves the container as it is.
        if(TextUtils.equals(drawType, "Type")) {
            if (isTypeState) {
                container.removeAllViews();
                container.addView(customEditText);
            }
            isTypeState = false;
        }

        if(TextUtils.equals(drawType, "Draw")) {
            if (!isTypeState) {
                container.removeAllViews();
                container.addView(customDraw);
                // Caching must be on for getDrawingCache in onOptionsItemSelected to return the
                // strokes.
                customDraw.setDrawingCacheEnabled(true);
                customDraw.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            }
            isTypeState = true;
        }
    }

    @Override
    public void onColorSelectChange(int color) {
        // Stored in every mode, but applied only to the view now shown: the text box's colour or
        // the drawing brush.
        changeTextColor = color;
        if (!isTypeState) {
            customEditText.setTextColor(color);
        }else {
            customDraw.setBrushColor(color);
        }
    }


    /**
     * Sizes the bitmap to the measured text with the same paint. If ascent is -56, descent 15 and
     * measureText gives 200.3, the baseline is 56, the height is (int)(71.5) = 71 and the width is
     * 200.
     */
    private Bitmap saveTextAsBitmap(String text, float textSize, int textColor) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(addTypefaceToPaint());
        // Drawing at y = -ascent puts the top of the tallest glyph on row 0.
        float baseline = -textPaint.ascent(); // ascent() is negative
        int width = (int) (textPaint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + textPaint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.setHasAlpha(true);
        // Erasing to zero and clearing with CLEAR leave every pixel fully transparent, so only the
        // glyphs are opaque.
        image.eraseColor(0);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawText(text, 0, baseline, textPaint);
        return image;
    }

    private Typeface addTypefaceToPaint() {
        return Typeface.createFromAsset(getAssets(), "fonts/Satisfy-Regular.ttf");
    }

    /**
     * Always writes to the same file, Scanner/image.png on external storage, overwriting the
     * previous signature. A failed write returns an empty path, which callers take as no signature.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String folderName = "/Scanner";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + folderName;
        File dir = new File(path);
        File file = new File(dir, "image.png");

        try {
            // A failed mkdir is only logged; the write below then fails and the method returns an
            // empty path.
            FileUtils.forceMkdir(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100 , fos);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
            return "";
        }

        return file.getAbsolutePath();
    }


}
