/*
 * Stand-in for the PowerMenu library: a small working replacement of the members this app calls.
 */
package com.skydoves.powermenu;

public enum MenuAnimation {
    // Grows from the anchor downwards, as a drop-down does.
    SHOWUP_BOTTOM_RIGHT(android.R.style.Animation_Dialog);

    final int style;

    MenuAnimation(int style) {
        this.style = style;
    }
}
