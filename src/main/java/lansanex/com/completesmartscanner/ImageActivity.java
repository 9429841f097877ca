/*
 * Shows one saved picture and offers actions on it. onCreate decodes a Picture from a serialized
 * string in the extras, joins its folder and filename into imageEditPath and displays that file.
 * imageEditPath and fileObject are the state every button and menu handler reads. The bottom
 * buttons open the note editor, open DrawActivity, rotate the shown image, share it or show a file
 * popup. The options menu shows file information, moves, renames or deletes the file. A successful
 * rename replaces both fields, so later actions use the new path.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import es.dmoral.toasty.Toasty;

import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.dialog.DeleteDialog;
import lansanex.com.completesmartscanner.dialog.InformationDialog;
import lansanex.com.completesmartscanner.dialog.MoveFileDialog;
import lansanex.com.completesmartscanner.presenter.PicturePresenter;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.FilePopUp;
import lansanex.com.completesmartscanner.utils.FileProperties;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.LocalImage;
import lansanex.com.completesmartscanner.utils.SerializeObject;
import lansanex.com.completesmartscanner.utils.ShareObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

public class ImageActivity extends AppCompatActivity {

    private static final String TAG = "ImageActivity";
    private ImageView editImage;
    private Picture picture;
    /**
     * Kept when the picture's stored filename is empty, giving a path such as folder/Untitled.
     */
    private String selectedFilename = "Untitled";
    /**
     * The folder and filename joined with the platform separator; it is passed to drawing,
     * sharing, moving and information.
     */
    private String imageEditPath;
    private FileObject fileObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        String serializeValue = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.SINGLE_IMAGE);
        picture = new SerializeObject().getStringToPicture(serializeValue);
        if (!picture.getFilename().equals("")) {
            selectedFilename = picture.getFilename();
        }
        // Drops any folder and the extension for the title, so scan1.png is shown as scan1.
        setTitle(FilenameUtils.getBaseName(selectedFilename));

        editImage = findViewById(R.id.single_image);
        if (picture != null) {
            imageEditPath = picture.getOriginalImagePath() + File.separator + selectedFilename;
            LocalImage.getImageFileFromSDCard(editImage, imageEditPath);
        }

        // Rebuilt after a rename so that it always wraps the current imageEditPath.
        fileObject = new FileObject(ImageActivity.this, imageEditPath);

        TextView note = findViewById(R.id.note);
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageActivity.this, AddTextActivity.class);
                // The note screen gets the picture's database id rather than its file path.
                intent.putExtra(Constants.PICTURE_NOTE_ID, picture.getId());
                startActivity(intent);
            }
        });

        TextView draw = findViewById(R.id.draw_on_image);
        draw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageActivity.this, DrawActivity.class);
                // The merge screen reached from DrawActivity later writes the signed page back to
                // this same path.
                intent.putExtra(Constants.DRAWING_PATH, imageEditPath);
                startActivity(intent);
            }
        });

        TextView rotate = findViewById(R.id.rotate_image);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the bitmap now on screen by a further 90 degrees, so four taps
                // bring it back; the result is only set on the view.
                if (editImage.getDrawable() != null) {
                    Bitmap originalBitmap = LocalImage.bitmapFromImageView(editImage);
                    Bitmap dstBitmap = LocalImage.RotateBitmap(originalBitmap, 90);
                    editImage.setImageBitmap(dstBitmap);
                }
            }
        });

        TextView share = findViewById(R.id.share_image);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read at tap time, so sharing after a rename uses the new file.
                ShareObject shareObject = new ShareObject(ImageActivity.this, imageEditPath);
                shareObject.shareText(shareObject.getUriFromPath());
            }
        });

        TextView moreOption = findViewById(R.id.three_dot);
        moreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String folderRoot = fileObject.getRootDirectory();
                FilePopUp filePopUp = new FilePopUp(ImageActivity.this);
                filePopUp.rightMenuContext(v, folderRoot, selectedFilename);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_option, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // This item opens the file information dialog.
            case R.id.crop_file:
                openFileInformationDialog();
                return true;

            case R.id.move_file:
                moveFileToDestination();
                return true;

            case R.id.rename:
                showChangeOfNameDialog();
                return true;

            case R.id.delete_file:
                // The dialog receives both the file wrapper and the picture's database id.
                DeleteDialog.showMessageDialog(ImageActivity.this, fileObject, picture.getId());
                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }


    private void moveFileToDestination() {
        MoveFileDialog moveFileDialog = new MoveFileDialog(ImageActivity.this, imageEditPath);
        moveFileDialog.moveFileDialog();
    }

    private void openFileInformationDialog() {
        FileProperties fileProp = new FileProperties(ImageActivity.this, imageEditPath);
        InformationDialog informationDialog = new InformationDialog(ImageActivity.this, fileProp);
        informationDialog.showFileInformation();
    }

    private void pdfActivity() {
        Intent intent = new Intent(ImageActivity.this, PdfActivity.class);
        startActivity(intent);
    }

    private void showChangeOfNameDialog() {
        // The dialog is built from name_layout on a transparent background, and its save button is
        // wired before it is shown.
        final MaterialDialog eventDialog = new MaterialDialog.Builder(this)
                .customView(R.layout.name_layout, false)
                .backgroundColorRes(android.R.color.transparent)
                .build();

        View itemView = eventDialog.getCustomView();
        final EditText nameInput = itemView.findViewById(R.id.name_box);
        Button saveBtn = itemView.findViewById(R.id.save_name_btn);


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filename = nameInput.getText().toString();
                // A name is refused if it is empty or contains a dot, because the extension is
                // appended here: notes becomes notes plus Constants.IMAGE_EXTENSION, while a.b is
                // rejected.
                if (TextUtils.isEmpty(filename) || filename.contains(".")) {
                    Toasty.info(ImageActivity.this, getString(R.string.input_empty)).show();
                } else {
                    String oPath = picture.getOriginalImagePath();
                    // The file is renamed first; a failed rename leaves the name, title and
                    // database record as they were.
                    if (!fileObject.renameFilename(filename + Constants.IMAGE_EXTENSION)) {
                        return;
                    }
                    selectedFilename = filename + Constants.IMAGE_EXTENSION;
                    setTitle(filename);
                    // Later actions on this screen go on with the renamed file.
                    imageEditPath = oPath + File.separator + selectedFilename;
                    fileObject = new FileObject(ImageActivity.this, imageEditPath);

                    // The presenter, given the folder, updates the stored filename for this
                    // picture's id after the file itself was renamed.
                    PicturePresenter picturePresenter = new PicturePresenter(ImageActivity.this, oPath);
                    picturePresenter.updatePictureFilenameById(selectedFilename, picture.getId());
                    // The dialog closes only after a successful rename; refused input or a failed
                    // rename leaves it open.
                    eventDialog.dismiss();
                }
            }
        });

        eventDialog.show();
    }


}
