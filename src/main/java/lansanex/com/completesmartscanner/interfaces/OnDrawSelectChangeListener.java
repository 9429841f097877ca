/*
 * Single-method callback that passes a String to its listener.
 */
package lansanex.com.completesmartscanner.interfaces;

public interface OnDrawSelectChangeListener {
    void onDrawChange(String text);
}
