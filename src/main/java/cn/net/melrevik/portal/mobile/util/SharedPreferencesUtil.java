/*
 * Reads and writes a few values in the app's default shared preferences. The saved account and
 * user id default to empty strings, and the skin and home-style numbers default to 0.
 */
package cn.net.melrevik.portal.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtil {

    /**
     * Every accessor goes through the same default preferences file, so values written here can be
     * read by any screen.
     */
    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getUserAccount(Context context) {
        return get(context).getString("user_account", "");
    }

    /**
     * commit writes to disk before returning, so the saved account is there when a later login
     * screen pre-fills its account field.
     */
    public static void setUserAccount(Context context, String account) {
        get(context).edit().putString("user_account", account).commit();
    }

    public static String getUserId(Context context) {
        return get(context).getString("user_id", "");
    }

    public static void setUserId(Context context, String userId) {
        get(context).edit().putString("user_id", userId).commit();
    }

    /**
     * 0 is returned until some code stores "app_skin".
     */
    public static int getAppSkin(Context context) {
        return get(context).getInt("app_skin", 0);
    }

    public static int getHomeStyle(Context context) {
        return get(context).getInt("home_style", 0);
    }
}
