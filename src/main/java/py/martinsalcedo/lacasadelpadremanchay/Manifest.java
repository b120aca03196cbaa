/*
 * Holds the fully qualified name of the app's C2D_MESSAGE permission as a constant.
 */
package py.martinsalcedo.lacasadelpadremanchay;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "py.martinsalcedo.lacasadelpadremanchay.permission.C2D_MESSAGE";
    }
}
