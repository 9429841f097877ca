/*
 * Offers a one-time sort choice for the scanned folders. Picking a radio button sorts the given
 * list with SortCategories by name or date, ascending or descending. The result goes into the
 * ScannerAdapter, and then the dialog closes. The list and adapter are captured by the listener,
 * so they should be the ones behind the items on screen.
 */
package lansanex.com.completesmartscanner.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.database.WrapperPicture;
import lansanex.com.completesmartscanner.scannerItems.ScannerAdapter;
import lansanex.com.completesmartscanner.utils.SortCategories;

import java.util.List;

public class SortDialog {

    private static final String TAG = SortDialog.class.getSimpleName();
    private Context context;

    public SortDialog(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the adapter unchanged, but a selection still closes the dialog.
     */
    public void sortFolders(final List<WrapperPicture> list, final ScannerAdapter adapter){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sort_layout, null);
        builder.setView(view);
        // Created before the listener is attached, so the listener can dismiss this same instance.
        final AlertDialog alertDialog = builder.create();

        RadioGroup radioGroup = view.findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                SortCategories sortCategories = new SortCategories();

                // The argument is the checked button's view id; an id that matches none of the
                // four sort options only logs.
                switch (i){
                    case R.id.name_ascending:
                        if(list !=null){
                            List<WrapperPicture> nameAsc = sortCategories.sortNameAscending(list);
                            adapter.setScanObjectsList(nameAsc);
                        }
                        break;
                    case R.id.name_descending:
                        if (list !=null){
                            List<WrapperPicture> nameDescending = sortCategories.sortNameDescending(list);
                            adapter.setScanObjectsList(nameDescending);
                        }
                        break;
                    case R.id.date_ascending:
                        if (list !=null){
                            List<WrapperPicture> dateAsc = sortCategories.sortDateAscending(list);
                            adapter.setScanObjectsList(dateAsc);
                        }
                        break;
                    case R.id.date_descending:
                        if (list !=null){
                            List<WrapperPicture> dateDesc = sortCategories.sortDateDescending(list);
                            adapter.setScanObjectsList(dateDesc);
                        }
                        break;
                    default:
                        Log.d(TAG, "Default output");
                        break;
                }

                // Closes after any selection, so each dialog applies exactly one sort.
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

}
