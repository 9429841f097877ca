/*
 * Fills each row of a PowerMenu list with the icon and title of its IconPowerMenuItem, then
 * returns what the base adapter's getView gives for that row.
 */
package lansanex.com.completesmartscanner.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.skydoves.powermenu.MenuBaseAdapter;

import lansanex.com.completesmartscanner.R;

public class IconMenuAdapter extends MenuBaseAdapter<IconPowerMenuItem> {
    @Override
    public View getView(int position, View view, ViewGroup container) {
        Context context = container.getContext();
        // A recycled row is reused as is; a new row is inflated against the container to get its
        // layout parameters but is not attached, since the list adds it itself.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_icon_menu, container, false);
        }

        IconPowerMenuItem item = (IconPowerMenuItem) getItem(position);
        ImageView itemIcon = view.findViewById(R.id.item_icon);
        itemIcon.setImageDrawable(item.getIcon());
        TextView itemTitle = view.findViewById(R.id.item_title);
        itemTitle.setText(item.getTitle());
        return super.getView(position, view, container);
    }
}
