/*
 * Lets the user pick an output type and size, then shows every app that can receive several files
 * at once. onCreate reads the folder, the file list string and a scanner flag from the intent. It
 * queries activities for ACTION_SEND_MULTIPLE with any type and sorts them by label. It hands them
 * to SharedAdapter along with the current choices and the query intent. Later spinner choices are
 * pushed into that adapter through setFileExtension and setFileWeight rather than kept only here.
 */
package lansanex.com.completesmartscanner;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import lansanex.com.completesmartscanner.scannerItems.SharedAdapter;
import lansanex.com.completesmartscanner.utils.IntentBundle;
import lansanex.com.completesmartscanner.utils.Constants;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ShareFolderActivity extends AppCompatActivity {
    private static final String TAG = "ShareFolderActivity";
    /**
     * selectedFileExt and selectedFileSize start at a spinner label and supply the adapter's first
     * type and size.
     */
    private String folderPath, selectedFileExt = Constants.IMAGE_EXTENSION, selectedFileSize = "Default (80 KB)", filesInString, fromScanner;
    private SharedAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_folder);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle("Share");
        // Each requireNonNull throws if the intent carries no extras at all.
        folderPath = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.SHARE_FOLDER);
        filesInString = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), Constants.FILES_TO_SHARE);
        // This key is a literal while the other two come from Constants, so the sender must use
        // exactly this text.
        fromScanner = IntentBundle.returnStringValue(Objects.requireNonNull(getIntent().getExtras()), "FROM_SCANNER");
        Spinner fileType = this.findViewById(R.id.file_type);
        Spinner fileSize = this.findViewById(R.id.file_size);
        String[] fileObject = getResources().getStringArray(R.array.file_type);
        String[] fileWeight = getResources().getStringArray(R.array.file_size);
        //file extension process here
        ArrayAdapter<String> adp = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fileObject);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fileType.setAdapter(adp);
        fileType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFileExt = parent.getSelectedItem().toString();
                // Passes the new label straight to the list so that later choices there use it.
                adapter.setFileExtension(selectedFileExt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adpW = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, fileWeight);
        adpW.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fileSize.setAdapter(adpW);
        fileSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFileSize = parent.getSelectedItem().toString();
                // Turns the label into its number before the adapter gets it; for example "Small
                // (30 KB)" becomes 500.
                int customSize = getFileSize();
                adapter.setFileWeight(customSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // First size for the adapter, taken from the starting label, which gives 1500.
        int customSize = getFileSize();
        RecyclerView appRecyclerView = findViewById(R.id.shared_app);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appRecyclerView.setHasFixedSize(true);
        PackageManager pm = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        // Sorts the list in place by the label each app shows, which the package manager loads.
        Collections.sort(resInfo, new ResolveInfo.DisplayNameComparator(pm));
        adapter = new SharedAdapter(this, resInfo, pm, selectedFileExt, customSize, folderPath, filesInString, fromScanner, intent);
        appRecyclerView.setAdapter(adapter);

    }

    /**
     * Same label-to-number table as the email screen: 1000 for "Medium (50 KB)", 500 for "Small
     * (30 KB)", and 1500 for the default label or any other text.
     */
    private int getFileSize(){
        int customSize ;
        customSize = 1500;
        if(selectedFileSize.equals("Default (80 KB)")){}
        if(selectedFileSize.equals("Medium (50 KB)")){
            customSize = 1000;
        }
        if(selectedFileSize.equals("Small (30 KB)")){
            customSize = 500;
        }

        return customSize;
    }
}
