/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package de.belrivex.zombieclash.android;

public final class Manifest {
    public static final class permission {
            public static final String C2D_MESSAGE =
                 "de.belrivex.zombieclash.android.permission.C2D_MESSAGE";
    }
}
