/*
 * Stand-in for the FileLister library: a small working replacement of the members this app calls.
 */
package yogesh.firzen.filelister;

import java.io.File;

public interface OnFileSelectedListener {
    void onFileSelected(File file, String path);
}
