/*
 * Stand-in for the PowerMenu library: a small working replacement of the members this app calls.
 * An adapter over the items added to the menu; subclasses fill in the row.
 */
package com.skydoves.powermenu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MenuBaseAdapter<T> extends BaseAdapter {

    private final List<T> itemList = new ArrayList<>();

    void addItem(T item) {
        itemList.add(item);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        return view;
    }
}
