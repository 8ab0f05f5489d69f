/*
 * Holds the custom permission name used for push message delivery.
 */
package com.pelnofen.danci;

public final class Manifest {

    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.pelnofen.danci.permission.JPUSH_MESSAGE";
    }
}
