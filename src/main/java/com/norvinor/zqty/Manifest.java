/*
 * Holds the custom push-message permission name as a string constant.
 */
package com.norvinor.zqty;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norvinor.zqty.permission.JPUSH_MESSAGE";
    }
}
