/*
 * Single-method callback that passes an int color value to its listener.
 */
package lansanex.com.completesmartscanner.interfaces;

public interface OnColorSelectChangeListener {
    void onColorSelectChange(int color);
}
