/*
 * Holds the app's custom permission name as a string constant for code use.
 */
package com.weldebex.app.vibrobandrc;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.weldebex.app.vibrobandrc.permission.C2D_MESSAGE";
    }
}
