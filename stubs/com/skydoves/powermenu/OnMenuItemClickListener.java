/*
 * Stand-in for the PowerMenu library: a small working replacement of the members this app calls.
 */
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
