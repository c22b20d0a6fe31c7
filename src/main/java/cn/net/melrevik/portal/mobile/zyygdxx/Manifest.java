/*
 * Exposes a custom permission name as a compile-time string constant, grouped under a nested
 * permission class.
 */
package cn.net.melrevik.portal.mobile.zyygdxx;

public final class Manifest {
    public static final class permission {
        public static final String GetuiService="getui.permission.GetuiService";
    }
}
