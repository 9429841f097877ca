/*
 * Stand-in for the PowerMenu library: a small working replacement of the members this app calls.
 * A PopupWindow holding a ListView of the added rows; a tap on a row calls the listener.
 */
package com.skydoves.powermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

public class CustomPowerMenu<T> {

    private final PopupWindow popupWindow;

    private CustomPowerMenu(final Builder<T> builder) {
        float density = builder.context.getResources().getDisplayMetrics().density;
        ListView listView = new ListView(builder.context);
        listView.setAdapter(builder.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                builder.listener.onItemClick(position, (T) builder.adapter.getItem(position));
            }
        });
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(builder.menuRadius * density);
        popupWindow = new PopupWindow(listView, (int) (200 * density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setElevation(builder.menuShadow * density);
        popupWindow.setAnimationStyle(builder.menuAnimation.style);
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder<T> {

        private final Context context;
        private final MenuBaseAdapter<T> adapter;
        private MenuAnimation menuAnimation = MenuAnimation.SHOWUP_BOTTOM_RIGHT;
        private float menuRadius;
        private float menuShadow;
        private OnMenuItemClickListener<T> listener;

        public Builder(Context context, MenuBaseAdapter<T> adapter) {
            this.context = context;
            this.adapter = adapter;
        }

        public Builder<T> addItem(T item) {
            adapter.addItem(item);
            return this;
        }

        public Builder<T> setAnimation(MenuAnimation menuAnimation) {
            this.menuAnimation = menuAnimation;
            return this;
        }

        /**
         * Corner radius in dp.
         */
        public Builder<T> setMenuRadius(float menuRadius) {
            this.menuRadius = menuRadius;
            return this;
        }

        /**
         * Elevation in dp.
         */
        public Builder<T> setMenuShadow(float menuShadow) {
            this.menuShadow = menuShadow;
            return this;
        }

        public Builder<T> setOnMenuItemClickListener(OnMenuItemClickListener<T> listener) {
            this.listener = listener;
            return this;
        }

        public CustomPowerMenu<T> build() {
            return new CustomPowerMenu<>(this);
        }
    }
}
