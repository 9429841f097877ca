/*
 * Stand-in for the AdvancedLuban library: a small working replacement of the members this app
 * calls.
 */
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
