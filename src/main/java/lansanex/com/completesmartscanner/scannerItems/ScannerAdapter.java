/*
 * Binds a list of WrapperPicture records to rows that show a thumbnail, name, creation date, page
 * count, folder size and a selection checkbox. Tapping the thumbnail opens DocumentActivity for
 * that record's name and id. The first long press on any row starts editing mode: every tracked
 * checkbox becomes visible, the pressed one is checked, and IEditingMode is told. Two lists are
 * shared across all rows: itemCheckBox holds one checkbox per document id for bulk show, hide,
 * check and uncheck, and selectedCheckBoxes holds the checked ones. Every checkbox change passes
 * the whole selected list to ICountSelected. setEditingOff ends editing by unchecking and hiding
 * all boxes, so the next long press starts editing again.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import lansanex.com.completesmartscanner.DocumentActivity;
import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.WrapperPicture;
import lansanex.com.completesmartscanner.interfaces.ICountSelected;
import lansanex.com.completesmartscanner.interfaces.IEditingMode;
import lansanex.com.completesmartscanner.utils.DateObject;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.FolderObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScannerAdapter extends RecyclerView.Adapter<ScannerViewHolder>{

    private static final String TAG = ScannerAdapter.class.getSimpleName();

    private Context context;
    private List<WrapperPicture> scanObjectsList;
    private IEditingMode iEditingMode;
    /**
     * Every checkbox seen while binding, at most one per view id, because onBindViewHolder checks
     * isCheckBoxExist before adding; the bulk visibility and check methods walk this list.
     */
    private List<CheckBox> itemCheckBox;
    /**
     * Checkboxes that are checked right now, in the order they were checked; the checked-change
     * listener keeps it in step and hands the whole list to ICountSelected.
     */
    private List<CheckBox> selectedCheckBoxes;
    private ICountSelected iCountSelected;

    /**
     * Set by the first long press and cleared only in hideCheckBoxOnLongPress, so later long
     * presses do not notify editing mode again.
     */
    private boolean hasLongPress;

    public ScannerAdapter(Context context, List<WrapperPicture> scanObjectsList,
                          IEditingMode iEditingMode,
                          ICountSelected countSelected){
        this.context = context;
        this.scanObjectsList = scanObjectsList;
        this.iEditingMode = iEditingMode;
        this.iCountSelected = countSelected;
        itemCheckBox = new ArrayList<>();
        itemCheckBox.clear();
        selectedCheckBoxes = new ArrayList<>();
        selectedCheckBoxes.clear();
    }

    @NonNull
    @Override
    public ScannerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = inflater.inflate(R.layout.scan_doc_layout, parent, false);
        ScannerViewHolder viewHolder = new ScannerViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ScannerViewHolder holder, final int position) {
        final WrapperPicture scanObjects = scanObjectsList.get(position);

        // Built as original folder plus separator plus filename; it is only used below when
        // getOriginal() is non-null.
        String resizeImage = scanObjects.getOriginal() + File.separator + scanObjects.getFilename();

        // The thumbnail, name text and open-document click are set up only for records that have a
        // name.
        if(scanObjects.getName() != null){
            if(scanObjects.getOriginal() != null){
                FileObject.resizeItemImage(context, resizeImage, holder.scanImage);
            }

            holder.scanName.setText(scanObjects.getName());

            holder.scanImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DocumentActivity.class);
                    intent.putExtra(Constants.DOCUMENT_NAME, scanObjects.getName());
                    intent.putExtra(Constants.DOCUMENT_ID, scanObjects.getId());
                    context.startActivity(intent);
                }
            });
        }

        // getCreated() holds a long timestamp that DateObject turns into display text.
        String currentDate = DateObject.convertLongToDateString(scanObjects.getCreated());

        holder.scanDate.setText(currentDate);

        // Any count of 1 or less gets the singular label: 3 gives "3 pages", 1 gives "1 page", 0
        // gives "0 page".
        if(scanObjects.getPages() > 1){
            holder.scanPageNum.setText(String.format(Locale.ENGLISH,"%d pages",
                    scanObjects.getPages()));
        }else{
            holder.scanPageNum.setText(String.format(Locale.ENGLISH,"%d page",
                    scanObjects.getPages()));
        }

        // The size shown is computed from the folder that FolderObject resolves from the document
        // name.
        FolderObject folderObject = new FolderObject(context, scanObjects.getName());

        holder.scanPageSize.setText(String.format("Size %s", folderObject.getFolderSizeInClass()));

        // The checkbox view takes the document id so isCheckBoxExist can dedupe by id; rebinding
        // the row for id 7 adds no second entry for 7. A box recycled from another document is
        // unchecked first, through its old listener, so the selection never takes this document
        // in the other's place.
        if(holder.mCheckBox.getId() != scanObjects.getId()){
            holder.mCheckBox.setChecked(false);
        }
        holder.mCheckBox.setId(scanObjects.getId());
        if(!isCheckBoxExist(holder.mCheckBox)){
            itemCheckBox.add(holder.mCheckBox);
        }

        // The listener is replaced on every bind. Unchecking a box that is not in the list leaves
        // the list unchanged, and the count callback still fires.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckBox selectedCheck = (CheckBox) buttonView;
                if(isChecked){
                    selectedCheckBoxes.add(selectedCheck);
                }else{
                    selectedCheckBoxes.remove(selectedCheck);
                }
                iCountSelected.onSelectedCount(selectedCheckBoxes);
            }
        });

        // Returning true consumes the long press, so no ordinary click follows it on the row.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the first long press shows the boxes and reports editing mode; later ones
                // are consumed and change nothing.
                if(!hasLongPress){
                    showCheckBoxOnLongPress(holder.mCheckBox);
                    iEditingMode.onEditingMode(true);
                    hasLongPress = true;
                }
                return true;
            }
        });

    }

    /**
     * Linear scan that compares view ids, not object identity; it returns false for an empty list.
     */
    private boolean isCheckBoxExist(CheckBox box){
        boolean isAvailable = false;
        if(itemCheckBox.size() > 0){
            for(CheckBox mBox : itemCheckBox){
                if(mBox.getId() == box.getId()){
                    isAvailable = true;
                    break;
                }
            }
        }
        return isAvailable;
    }

    /**
     * The boxes are made visible first. Checking the pressed box then fires its listener, which
     * adds it to selectedCheckBoxes and reports a count of one.
     */
    private void showCheckBoxOnLongPress(CheckBox box){
        if(itemCheckBox.size() > 0){
            for(CheckBox checkBox : itemCheckBox){
                checkBox.setVisibility(View.VISIBLE);
            }
            box.setChecked(true);
        }
    }

    /**
     * Shows only boxes still GONE, such as rows bound after editing began; boxes that are already
     * visible are not touched.
     */
    public void showCheckBoxesOnScroll(){
        if(itemCheckBox.size() > 0){
            for(CheckBox checkBox: itemCheckBox){
                if(checkBox.getVisibility() == View.GONE){
                    checkBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Unchecks before hiding so that each box's listener removes it from selectedCheckBoxes and
     * the count is updated. The flag is reset even when no boxes are tracked.
     */
    private void hideCheckBoxOnLongPress(){
        if(itemCheckBox.size() > 0){
            unCheckAllBox();
            for(CheckBox checkBox : itemCheckBox){
                checkBox.setVisibility(View.GONE);
            }
        }
        hasLongPress = false;
    }

    /**
     * setChecked fires the listener only for boxes whose state changes, so boxes that are already
     * checked are not added twice.
     */
    private void checkAllBox(){
        if(itemCheckBox.size() > 0){
            for(CheckBox chkBox : itemCheckBox){
                chkBox.setChecked(true);
            }
        }
    }

    /**
     * Each box that changes from checked to unchecked fires its listener, which removes it from
     * the selection and reports the new count.
     */
    private void unCheckAllBox(){
        if(itemCheckBox.size() > 0){
            for(CheckBox chkBox : itemCheckBox){
                chkBox.setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return scanObjectsList == null ? 0 : scanObjectsList.size();
    }

    /**
     * Swaps the list reference and rebinds every row; list must be non-null because its size is
     * logged.
     */
    public void setScanObjectsList(List<WrapperPicture> list){
        scanObjectsList = list;
        notifyDataSetChanged();
        Log.d(TAG,"Done changing " + list.size());
    }

    public void setEditingOff(){
        hideCheckBoxOnLongPress();
    }

    public void setAllCheckBoxes(){
        checkAllBox();
    }

    public void deselectAllCheckBoxes(){
        unCheckAllBox();
    }
}
