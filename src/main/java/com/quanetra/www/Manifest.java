/*
 * Permission name strings kept as constants in a nested permission class, so code can refer to
 * them by field.
 */
package com.quanetra.www;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String FLASHLIGHT = "android.permission.FLASHLIGHT";
        public static final java.lang.String www =
                "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.chevron.www";
    }
}
