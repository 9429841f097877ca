/*
 * Holds the views of one document_item_layout row, so FolderAdapter can fill them on each bind
 * without looking them up again.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = FolderViewHolder.class.getSimpleName();
    public ImageView pictureImage;
    public TextView pictureName;
    public TextView pictureSize;
    public TextView pictureDate;
    public FrameLayout imageFrame;
    public CheckBox selectBox;
    public View view;

    /**
     * Each view is found once here. FolderAdapter later overwrites selectBox's id with the picture
     * id, and view keeps the row's root.
     */
    public FolderViewHolder(View itemView) {
        super(itemView);
        pictureImage = itemView.findViewById(R.id.item_image);
        pictureName = itemView.findViewById(R.id.item_name);
        pictureSize = itemView.findViewById(R.id.item_size);
        pictureDate = itemView.findViewById(R.id.item_date);
        imageFrame = itemView.findViewById(R.id.image_frame);
        selectBox = itemView.findViewById(R.id.select_box);

        this.view = itemView;
    }
}
