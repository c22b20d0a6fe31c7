/*
 * Sets up the process-wide database helper and the shared image loader when the process starts. It
 * also keeps the signed-in user in memory and falls back to the database row when none is cached.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.app.Application;

import cn.net.melrevik.portal.mobile.dao.SqliteHelper;
import cn.net.melrevik.portal.mobile.entity.User;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class YLApplication extends Application {

    private User user;
    private SqliteHelper sqliteHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        sqliteHelper = new SqliteHelper(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Passing null clears only the in-memory copy. The next getCurrentUser call reloads the user
     * from the database, as the login test relies on.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * 当前登录的用户，内存中没有时从数据库恢复
     */
    public User getCurrentUser() {
        if (user == null) {
            user = sqliteHelper.getUser();
        }
        return user;
    }
}
