/*
 * Permission name strings under the app's package, grouped in a nested permission class so code
 * can refer to them as constants.
 */
package com.daltetix.jcy;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.daltetix.jcy.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.daltetix.jcy.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.daltetix.jcy.permission.MIPUSH_RECEIVE";

    }

}
