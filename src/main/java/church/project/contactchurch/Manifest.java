/*
 * Holds the permission name string as a constant, grouped under a nested permission class.
 */
package church.project.contactchurch;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "church.project.contactchurch.permission.C2D_MESSAGE";
    }
}
