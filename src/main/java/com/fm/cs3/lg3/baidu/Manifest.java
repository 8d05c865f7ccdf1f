/*
 * Holds the app's custom permission name strings for push receipt and the Baidu push info provider
 * as constants.
 */
package com.fm.cs3.lg3.baidu;

public final class Manifest {

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.fm.cs3.lg3.baidu.permission.MIPUSH_RECEIVE";
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fm.cs3.lg3.baidu";
    }
}
