/*
 * Binds a list of Picture records to rows that show a thumbnail, name, display size and creation
 * date, and runs a multi-select mode over them. Every bound row's CheckBox is registered in
 * itemCheckBox under its picture id. The checked boxes are tracked in selectedCheckBoxes, and the
 * full list goes to ICountSelected on each change. A first long press shows all registered boxes,
 * checks the pressed one and reports editing mode through IEditingMode; setEditingOff undoes this.
 */
package lansanex.com.completesmartscanner.scannerItems;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import lansanex.com.completesmartscanner.ImageActivity;
import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.Picture;
import lansanex.com.completesmartscanner.interfaces.ICountSelected;
import lansanex.com.completesmartscanner.interfaces.IEditingMode;
import lansanex.com.completesmartscanner.utils.DateObject;
import lansanex.com.completesmartscanner.utils.FileObject;
import lansanex.com.completesmartscanner.utils.SerializeObject;
import lansanex.com.completesmartscanner.utils.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private static final String TAG = FolderAdapter.class.getSimpleName();
    private Context context;
    private List<Picture> pictureList;
    private IEditingMode iEditingMode;
    private ICountSelected iCountSelected;
    /**
     * Every CheckBox seen while binding, at most one per picture id; the bulk show, hide, check
     * and uncheck methods walk this list.
     */
    private List<CheckBox> itemCheckBox;
    /**
     * Boxes currently checked, kept in step by each box's change listener.
     */
    private List<CheckBox> selectedCheckBoxes;
    /**
     * Set by the first long press and cleared only in hideCheckBoxOnLongPress, so later long
     * presses do nothing until editing is turned off.
     */
    private boolean hasLongPress;

    public FolderAdapter(Context context, List<Picture> pictureList, IEditingMode iEditingMode, ICountSelected iCountSelected) {
        this.context = context;
        this.pictureList = pictureList;
        this.iEditingMode = iEditingMode;
        this.iCountSelected = iCountSelected;

        itemCheckBox = new ArrayList<>();
        itemCheckBox.clear();

        selectedCheckBoxes = new ArrayList<>();
        selectedCheckBoxes.clear();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.document_item_layout, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FolderViewHolder holder, int position) {
        final Picture picture = pictureList.get(position);

        // The thumbnail path is the picture's original directory plus its filename, and the image
        // is loaded only when the filename is non-empty.
        String imagePath = picture.getOriginalImagePath() + File.separator + picture.getFilename();
        if(!TextUtils.isEmpty(picture.getFilename())) {
            FileObject.resizeItemImage(context, imagePath, holder.pictureImage);
        }

        holder.pictureName.setText(picture.getFilename());
        // Commons IO rounds down to whole units, so 2,500,000 bytes shows as "2 MB".
        String pictureSize = FileUtils.byteCountToDisplaySize(picture.getFileSize());
        holder.pictureSize.setText(pictureSize);

        String pictureDate = DateObject.convertLongToDateString(picture.getCreated().getTime());
        holder.pictureDate.setText(pictureDate);

        holder.pictureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent documentPage = new Intent(context, ImageActivity.class);
                // The whole Picture travels to ImageActivity as a serialized string under the
                // "SINGLE_IMAGE" extra.
                String imageString = new SerializeObject().convertPictureToString(picture);
                documentPage.putExtra(Constants.SINGLE_IMAGE, imageString);
                context.startActivity(documentPage);
            }
        });

        // The box's view id is set to the picture id so that isCheckBoxExist can match boxes by
        // picture. A box recycled from another picture is unchecked first, through its old
        // listener, so the selection never takes this picture in the other's place.
        if(holder.selectBox.getId() != picture.getId()) {
            holder.selectBox.setChecked(false);
        }
        holder.selectBox.setId(picture.getId());
        if(!isCheckBoxExist(holder.selectBox)) {
            itemCheckBox.add(holder.selectBox);
        }

        // This replaces any listener from an earlier bind. It also fires on programmatic
        // setChecked calls, so checkAllBox, unCheckAllBox and the long press keep
        // selectedCheckBoxes and the reported count in step.
        holder.selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CheckBox checkBox = (CheckBox)compoundButton;
                if(b) {
                    selectedCheckBoxes.add(checkBox);
                }

                else {
                    selectedCheckBoxes.remove(checkBox);
                }
                iCountSelected.onSelectedCount(selectedCheckBoxes);
            }
        });

        holder.pictureImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!hasLongPress) {
                    showCheckBoxOnLongPress(holder.selectBox);
                    iEditingMode.onEditingMode(true);
                    hasLongPress = true;
                }

                // Returning true consumes the long press, so the image's click listener does not
                // also open ImageActivity.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return pictureList == null ? 0 : pictureList.size();
    }

    /**
     * A linear scan comparing view ids, which bind sets to picture ids; an empty registry returns
     * false.
     */
    private boolean isCheckBoxExist(CheckBox holderBox) {
        if(itemCheckBox.size() > 0) {
            for (CheckBox itemBox : itemCheckBox) {
                if(itemBox.getId() == holderBox.getId()) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Reveals registered boxes that are still hidden and leaves visible ones as they are.
     */
    public void showCheckBoxesOnScroll() {
        if(itemCheckBox.size() > 0) {
            for(CheckBox itemBox : itemCheckBox) {
                if(itemBox.getVisibility() == View.GONE) {
                    itemBox.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showCheckBoxOnLongPress(CheckBox selectedBox) {
        if(itemCheckBox.size() > 0) {
            for(CheckBox itemBox : itemCheckBox) {
                itemBox.setVisibility(View.VISIBLE);

                Log.d(TAG, " ID "+itemBox.getId());
            }

            // Checking the pressed box fires its listener, so the selection starts with that one
            // item.
            selectedBox.setChecked(true);
        }
    }

    private void hideCheckBoxOnLongPress() {
        if(itemCheckBox.size() > 0) {
            // Unchecking before hiding lets each listener remove its box from selectedCheckBoxes
            // and report the new count.
            unCheckAllBox();
            for(CheckBox itemBox : itemCheckBox) {
                itemBox.setVisibility(View.GONE);
            }
        }

        // This is reset even when no boxes are registered, so the next long press can enter
        // editing mode again.
        hasLongPress = false;
    }

    private void checkAllBox() {
        if(itemCheckBox.size() > 0) {
            for(CheckBox itemBox : itemCheckBox) {
                itemBox.setChecked(true);
            }
        }
    }

    private void unCheckAllBox() {
        if(itemCheckBox.size() > 0) {
            for(CheckBox itemBox : itemCheckBox) {
                itemBox.setChecked(false);
            }
        }
    }

    public void setScanObjectsList(List<Picture> pictureList) {
        // Boxes registered by earlier binds stay in itemCheckBox after the list is replaced.
        this.pictureList = pictureList;
        notifyDataSetChanged();
        Log.d(TAG, "Done changing " + this.pictureList.size());
    }

    public void setEditingOff() {
        hideCheckBoxOnLongPress();
    }

    public void setAllCheckBoxes() {
        checkAllBox();
    }

    public void deselectAllCheckBoxes() {
        unCheckAllBox();
    }
}
