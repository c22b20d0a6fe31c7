/*
 * Robolectric tests of the settings screen: logout confirmation and the visitor header, the screen
 * or page each grid item opens, and cache clearing.
 */
package cn.net.melrevik.portal.mobile.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.dao.Constants;
import cn.net.melrevik.portal.mobile.dao.SqliteHelper;
import cn.net.melrevik.portal.mobile.entity.User;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void logoutAsksThenShowsVisitor() {
        User user = new User();
        user.setUserId("1001");
        user.setUserName("李雷");
        // Stores a user before the screen starts, so the screen opens signed in.
        new SqliteHelper(RuntimeEnvironment.getApplication()).insertUser(user);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView name = splash.findViewById(R.id.tv_username);
        assertEquals("李雷", name.getText());

        splash.findViewById(R.id.iv_user_avatar).performClick();
        // Cancel leaves both the header and the stored user unchanged.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("李雷", name.getText());

        splash.findViewById(R.id.iv_user_avatar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户注销", shadowOf(dialog).getTitle());
        // Confirm clears the header. getCurrentUser then returns null, which shows the database
        // row is gone too and not only the in-memory copy.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("游客", name.getText());
        assertNull(((YLApplication) splash.getApplication()).getCurrentUser());
    }

    @Test
    public void gridOpensItsScreensAndPages() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        GridView grid = splash.findViewById(R.id.gv_settings);
        // Both arrays are indexed by grid position and give the expected page after the base URL
        // and the expected screen. Position 3 clears the cache and opens nothing, so the loop
        // skips it.
        String[] pages = {null, null, "update", null, "about", "help"};
        Class<?>[] screens = {AppManageActivity.class, PerSettingActivity.class, PublicWebActivity.class, null,
                PublicWebActivity.class, PublicWebActivity.class};
        Intent intent = null;
        for (int i : new int[]{0, 1, 2, 4, 5}) {
            // Passing i as both position and id makes the grid call its item listener as a tap
            // would.
            grid.performItemClick(grid.getChildAt(i), i, i);
            intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (pages[i] != null) {
                assertEquals("http://mobile.portal.example/" + pages[i], intent.getStringExtra("html"));
            }
        }
        // The last intent came from the help item, so the web screen built from it must load the
        // URL held in its html extra.
        ViewGroup content = Robolectric.buildActivity(PublicWebActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        assertEquals("http://mobile.portal.example/help", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void clearCacheDeletesBothFolders() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        for (String path : new String[]{Constants.CACHE_PATH, Constants.CACHE_PHOTO_PATH}) {
            // The nested folder and file check that the deletion is recursive.
            new File(path, "sub").mkdirs();
            new File(path, "sub/a.jpg").createNewFile();
        }
        GridView grid = splash.findViewById(R.id.gv_settings);
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        // The folders themselves must be removed, not just emptied.
        assertFalse(new File(Constants.CACHE_PATH).exists());
        assertFalse(new File(Constants.CACHE_PHOTO_PATH).exists());
        assertEquals(splash.getString(R.string.cache_clear_success), AppTest.toast());
    }
}
