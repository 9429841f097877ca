/*
 * Caches the views of one scan row so that binding does not search the layout again;
 * ScannerAdapter reads the public fields directly.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;

public class ScannerViewHolder extends RecyclerView.ViewHolder{

    private static final String TAG = ScannerViewHolder.class.getSimpleName();

    public TextView scanName, scanDate, scanPageNum, scanPageSize;
    public ImageView scanImage;
    public CheckBox mCheckBox;
    public LinearLayout linearLayout;

    public View view;

    public ScannerViewHolder(View itemView) {
        super(itemView);

        scanImage = itemView.findViewById(R.id.scan_image);
        scanName = itemView.findViewById(R.id.scan_name);
        scanDate = itemView.findViewById(R.id.scan_date);
        scanPageNum = itemView.findViewById(R.id.scan_page_num);
        scanPageSize = itemView.findViewById(R.id.scan_page_size);
        // Looked up but not read by ScannerAdapter, which works with mCheckBox itself.
        linearLayout = itemView.findViewById(R.id.check_box_wrapper);
        mCheckBox = itemView.findViewById(R.id.select_doc);
        // The row root is kept so the adapter can attach its long-press listener to the whole row.
        view = itemView;
    }

}
