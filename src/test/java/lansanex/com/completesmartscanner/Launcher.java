/*
 * Builds the main screen under Robolectric, pumps the main looper for about a second so database
 * results can arrive, and then prints the title, the folder count, the text of each attached
 * folder row, the bottom bar and the toolbar menu titles. texts flattens a view tree into the
 * texts of its TextViews in depth-first order. Nothing is asserted, so the run passes whenever the
 * screen builds.
 */
package lansanex.com.completesmartscanner;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (Robolectric) as Android does and prints the main screen.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws InterruptedException {
        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Twenty rounds of a 50 ms sleep and an idle, so results posted from the background thread
        // run on the main looper. With fewer rounds the list may still be empty.
        for (int i = 0; i < 20; i++) { // the database answers on a background thread
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getTitle());
        RecyclerView list = activity.findViewById(R.id.scan_items);
        // A missing adapter counts as zero folders.
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        System.out.println("Folders: " + rows);
        // Only attached children are printed, which can be fewer than the adapter's count.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        System.out.println("Bottom bar: " + texts(activity.findViewById(R.id.inner_bottom_layout)));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i > 0 ? " | " : "").append(menu.getItem(i).getTitle());
        }
        System.out.println("Menu: " + items);
    }

    /**
     * Each TextView gives its text plus a space. For example a row showing "Alpha" and "2 pages"
     * yields "Alpha 2 pages ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
