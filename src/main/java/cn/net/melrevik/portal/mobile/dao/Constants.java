/*
 * Folder paths under external storage for cached files and photos, fixed when the class first
 * loads.
 */
package cn.net.melrevik.portal.mobile.dao;

import android.os.Environment;

public class Constants {

    private static final String APP_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/zyygdxx";
    public static final String CACHE_PATH = APP_PATH + "/cache";
    public static final String CACHE_PHOTO_PATH = APP_PATH + "/photo";
}
