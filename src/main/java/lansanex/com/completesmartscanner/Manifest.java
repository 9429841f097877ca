/*
 * Holds the name of the app's C2D_MESSAGE permission as a string constant.
 */
package lansanex.com.completesmartscanner;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lansanex.com.completesmartscanner.permission.C2D_MESSAGE";
    }
}
