/*
 * Single-method callback that passes one boolean flag to its implementer.
 */
package lansanex.com.completesmartscanner.interfaces;

public interface IEditingMode {
    void onEditingMode(boolean enableEditing);
}
