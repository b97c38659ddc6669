/*
 * Holds the app's custom push-message permission name as a constant string.
 */
package com.zenteto.yikatong;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.zenteto.yikatong.permission.JPUSH_MESSAGE";
    }
}
