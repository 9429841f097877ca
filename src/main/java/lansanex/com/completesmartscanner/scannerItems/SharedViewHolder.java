package lansanex.com.completesmartscanner.scannerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;

/**
 * Holds the icon and label views of one share-target row; SharedAdapter fills them and attaches
 * its click listener to the icon.
 */
public class SharedViewHolder extends RecyclerView.ViewHolder{

    public ImageView icon;
    public TextView name;

    public SharedViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.share_icon);
        name = itemView.findViewById(R.id.share_name);

    }
}
