/*
 * Shows a popup menu with the two choices Draw and Type, anchored to a view. The choice is sent to
 * the listener as the string "Draw" or "Type". When the anchor is a TextView, the same word is
 * also set as its text. A fresh menu is inflated on every call.
 */
package lansanex.com.completesmartscanner.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import lansanex.com.completesmartscanner.R;
import lansanex.com.completesmartscanner.customviews.CustomEditText;
import lansanex.com.completesmartscanner.interfaces.OnDrawSelectChangeListener;

public class DrawOptionMenu {

    private static final String TAG = DrawOptionMenu.class.getSimpleName();
    private Context context;
    private OnDrawSelectChangeListener onDrawSelectChangeListener;

    public DrawOptionMenu(Context context, OnDrawSelectChangeListener drawSelectChangeListener) {
        this.context = context;
        this.onDrawSelectChangeListener = drawSelectChangeListener;
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted support-library classes, which is why the
     * lint check is suppressed.
     */
    @SuppressLint("RestrictedApi")
    public void showSignatureOption(final View view, final CustomEditText signatureEditText) {
        TextView clickedView = null;
        if (view instanceof TextView) {
            clickedView = (TextView) view;
        }
        // This is copied into a final local so the anonymous callback can capture it.
        final TextView finalClickedView = clickedView;
        MenuBuilder menuBuilder = new MenuBuilder(context);
        MenuInflater inflater = new MenuInflater(context);
        inflater.inflate(R.menu.draw_menu_layout, menuBuilder);
        MenuPopupHelper optionsMenu = new MenuPopupHelper(context, menuBuilder, view);
        optionsMenu.setForceShowIcon(true);
        menuBuilder.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.draw:
                        // The listener is told before the title changes, which is the reverse of
                        // ColorOptionMenu's order. The listener must match on these exact strings.
                        onDrawSelectChangeListener.onDrawChange("Draw");
                        changeTitle(finalClickedView, "Draw");
                        return true;
                    case R.id.type:
                        onDrawSelectChangeListener.onDrawChange("Type");
                        changeTitle(finalClickedView, "Type");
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
     * Does nothing when the anchor was not a TextView.
     */
    private void changeTitle(TextView textView, String title) {
        if (textView != null) {
            textView.setText(title);
        }
    }
}
