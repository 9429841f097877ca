/*
 * Shows the properties of one file in a dialog fragment that fills the screen. newInstance hands
 * out one shared static instance and replaces its FileProperties on each call. onCreate picks a
 * full-screen no-title theme and, when the system recreates the fragment, rebuilds the properties
 * from the path stored by onSaveInstanceState. onCreateView fills the information layout from
 * those properties, and onStart stretches the window to match its parent both ways.
 */
package lansanex.com.completesmartscanner.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.utils.FileProperties;

import java.util.Objects;

/**
 * A full screen dialog showing the properties of a file
 */

public class FullScreenDialog extends AppCompatDialogFragment  {


    private static final String TAG = FullScreenDialog.class.getSimpleName();
    /**
     * Static, so every newInstance call after the first returns this same object.
     */
    private static FullScreenDialog fullScreenDialog;
    /**
     * Bundle key for the file path, used to rebuild the properties after recreation.
     */
    private static final String FILE_PATH = "FILE_PATH";
    private FileProperties fileProperties;

    public static FullScreenDialog newInstance(FileProperties fProperties){
        if(fullScreenDialog == null){
            fullScreenDialog = new FullScreenDialog();
        }
        fullScreenDialog.setFileProperties(fProperties);
        return fullScreenDialog;
    }

    public void setFileProperties(FileProperties fileProperties){
        this.fileProperties = fileProperties;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Lollipop and later get the Material light full-screen theme; older versions use the
        // device default light theme without an action bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        } else {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. after rotation): the properties come from the saved path.
        if (fileProperties == null && savedInstanceState != null) {
            fileProperties = new FileProperties(getContext(), savedInstanceState.getString(FILE_PATH));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; the other values are read again from it when the fragment is
        // recreated.
        outState.putString(FILE_PATH, fileProperties.getFilePath());
    }

    @SuppressLint("SetTextI18n")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fileProperties is set by newInstance or, after recreation, from the saved path.
        View view = inflater.inflate(R.layout.information_layout, container, false);
        ((TextView)view.findViewById(R.id.name)).setText(fileProperties.getFilename());
        ((TextView)view.findViewById(R.id.path)).setText(fileProperties.getFilePath());
        ((TextView)view.findViewById(R.id.size)).setText(fileProperties.getFileSize());
        ((TextView)view.findViewById(R.id.permission)).setText(fileProperties.getFilePermission());
        ((TextView)view.findViewById(R.id.modified_date)).setText(fileProperties.getFileLastModifiedDate());
        ((TextView)view.findViewById(R.id.width_height)).setText(fileProperties.getImageWidthAndHeight());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, and then the resize
        // is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Done in onStart, once the window exists, so the dialog covers the full screen.
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }
}
