/*
 * Shows a full-screen, portrait-only editor for the text note of one picture. The note is loaded
 * through NotePresenter and saved back when the save icon is tapped. The picture id comes from the
 * launching intent's extras, which must be present. Each save either writes the note to that
 * picture, returns it to the calling screen as a result, or reports failure, and the screen then
 * closes.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.presenter.NotePresenter;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.Constants;

import java.util.Objects;

public class AddTextActivity extends AppCompatActivity {
    private static final String TAG = AddTextActivity.class.getSimpleName();

    private EditText textContent;

    private NotePresenter presenter;
    private int picId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this call and
        // the fullscreen flags come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        presenter = new NotePresenter(this);

        // requireNonNull makes a launch without extras fail at once with a NullPointerException.
        // The bundle is also captured by the save listener, which checks it for
        // INTENT_TO_ADD_TEXT.
        Bundle b = Objects.requireNonNull(getIntent().getExtras());

        picId = IntentBundle.returnIntValue(b, Constants.PICTURE_NOTE_ID);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.hide();
        }

        textContent = findViewById(R.id.text_content);
        // The presenter gets the picture id and the editor, so that picture's stored note can
        // appear in the field before the user edits it.
        presenter.showPictureNote(picId, textContent);

        ImageView save = findViewById(R.id.save_text);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = textContent.getText().toString();
                if(TextUtils.isEmpty(text)){
                    text = "";
                }

                // A non-positive id means no picture was passed in, so nothing is written and the
                // screen still closes; the edit screen (TEXT_INTENT) gets the note back instead.
                if(picId <= 0 && b.containsKey(Constants.INTENT_TO_ADD_TEXT)){
                    setResult(RESULT_OK, new Intent().putExtra(Constants.IMAGE_NOTE, text));
                } else if(picId <= 0){
                    Toasty.error(AddTextActivity.this, "Add note action failed ").show();
                } else {
                    // Only a positive picture id reaches this branch, so the update always targets
                    // an existing picture id passed in by the caller.
                    presenter.updatePictureNote(picId, text);

                    Toasty.info(AddTextActivity.this, "Note added successfully").show();
                }

                // The result set in the first branch reaches the caller only after this finish
                // call.
                finish();
            }
        });
    }
}
