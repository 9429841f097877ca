/*
 * Single-method callback that passes a list of CheckBox views to its implementer.
 */
package lansanex.com.completesmartscanner.interfaces;

import android.widget.CheckBox;

import java.util.List;

public interface ICountSelected {
    void onSelectedCount(List<CheckBox> checkBoxList);
}
