/*
 * Shows a popup menu of three colours anchored to a view. When an item is picked, the anchor's
 * text is recoloured if the anchor is a TextView, and then the colour is passed to the listener
 * given at construction. Each call to showColorOptions inflates a fresh menu and helper, so no
 * menu state carries over between calls.
 */
package lansanex.com.completesmartscanner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.interfaces.OnColorSelectChangeListener;

public class ColorOptionMenu {

    private static final String TAG = ColorOptionMenu.class.getSimpleName();
    private Context context;
    private OnColorSelectChangeListener onColorSelectChangeListener;

    public ColorOptionMenu(Context context, OnColorSelectChangeListener colorSelectChangeListener) {
        this.context = context;
        this.onColorSelectChangeListener = colorSelectChangeListener;
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted support-library classes, which is why the
     * lint check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    public void showColorOptions(final View view) {
        // An anchor that is not a TextView still gets the menu; only the listener learns the
        // choice.
        TextView clickedView = null;
        if (view instanceof TextView) {
            clickedView = (TextView) view;
        }

        // This is copied into a final local so the anonymous callback can capture it.
        final TextView finalClickedView = clickedView;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.pop_menu_layout, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
        // This makes the popup draw the icons defined on the menu items.
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                // The colour is applied to the view before the listener is told. Each handled id
                // returns true to mark the selection as consumed.
                switch (item.getItemId()) {
                    case R.id.black:
                        changeColor(finalClickedView, Color.BLACK);
                        onColorSelectChangeListener.onColorSelectChange(Color.BLACK);
                        return true;
                    case R.id.blue:
                        changeColor(finalClickedView, Color.BLUE);
                        onColorSelectChangeListener.onColorSelectChange(Color.BLUE);
                        return true;
                    case R.id.red:
                        changeColor(finalClickedView, Color.RED);
                        onColorSelectChangeListener.onColorSelectChange(Color.RED);
                        return true;
                }
                // Any other item id returns false, leaving the selection unhandled.
                return false;
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {

            }
        });
        optionsMenu.show();
    }

    /**
     * Does nothing when the anchor was not a TextView, so callers need not check.
     */
    private void changeColor(TextView textView, int color) {
        if (textView != null) {
            textView.setTextColor(color);
        }
    }
}
