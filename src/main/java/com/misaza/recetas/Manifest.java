/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.misaza.recetas;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.misaza.recetas.permission.C2D_MESSAGE";
    }
}
