/*
 * Holds two permission name strings as constants in a nested permission class for other code to
 * reference.
 */
package cn.sharesdk.demo;

public final class Manifest {
    public static final class permission {
        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fm.cs3.lg3.baidu";
        public static final String MIPUSH_RECEIVE = "com.fm.cs3.lg3.baidu.permission.MIPUSH_RECEIVE";
    }
}
