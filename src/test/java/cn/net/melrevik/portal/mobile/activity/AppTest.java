/*
 * Robolectric tests of the start screen. They cover the visitor header and six-item settings grid,
 * the window background set by the skin broadcast with its fallback to the home style, a restored
 * screen sending the user back to the splash, and the loading dialog. The helpers are shared with
 * the other tests: texts flattens a view tree into lines, toast reads the latest toast, and
 * idleUntil waits for background work to post back to the main thread.
 */
package cn.net.melrevik.portal.mobile.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.dao.SqliteHelper;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsSettingsScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With no stored user, the header shows the visitor label.
        assertEquals("游客", ((TextView) splash.findViewById(R.id.tv_username)).getText());
        GridView grid = splash.findViewById(R.id.gv_settings);
        // texts lists each cell's label followed by a newline, in grid order.
        assertEquals("应用管理\n个人设置\n版本更新\n清除缓存\n关于我们\n帮助说明\n", texts(grid));
        for (int i = 0; i < 6; i++) {
            // Index 1 of getCompoundDrawables is the top slot, where the adapter puts each icon.
            assertNotNull(((TextView) grid.getChildAt(i)).getCompoundDrawables()[1]);
        }
        // With home style at its default of 0, the window shows bg_default_1. Compare home style
        // 2, which gives bg_default_3 later in this class.
        assertEquals(R.drawable.bg_default_1, background(splash));
    }

    @Test
    public void skinBroadcastAppliesSkinOrFallsBackToHomeStyle() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Writes a real 40x80 PNG so the skin row can point to a file that decodes.
        File image = new File(splash.getCacheDir(), "skin.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Inserts skin id 7 with raw SQL, because SqliteHelper has no method that writes skins.
        new SqliteHelper(splash).getWritableDatabase().execSQL("INSERT INTO skin VALUES (?, ?)",
                new Object[]{7, image.getPath()});
        splash.sendBroadcast(new Intent("change_app_skin").putExtra("skin_id", 7));
        // Runs the queued main-thread work so the broadcast reaches its receiver before the check.
        shadowOf(getMainLooper()).idle();
        BitmapDrawable skin = (BitmapDrawable) shadowOf(splash.getWindow()).getBackgroundDrawable();
        // A width of 40 shows the background was decoded from that file.
        assertEquals(40, skin.getBitmap().getWidth());

        PreferenceManager.getDefaultSharedPreferences(splash).edit().putInt("home_style", 2).commit();
        // Id 99 has no skin row, so the background falls back to the home style stored just above.
        splash.sendBroadcast(new Intent("change_app_skin").putExtra("skin_id", 99));
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.bg_default_3, background(splash));
    }

    @Test
    public void restoredScreenGoesToSplash() {
        // A non-null saved state makes the activity start as if recreated by the system. It is
        // then expected to start SplashActivity and finish itself.
        AppManageActivity screen = Robolectric.buildActivity(AppManageActivity.class).setup(new Bundle()).get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadingDialogShowsMessageOrDefault() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // An empty message gets the default loading text.
        splash.showWaiting("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在加载…\n", texts(dialog.getWindow().getDecorView()));
        // showWaiting leaves the dialog cancelable, while showWaitingUnCancelable turns that off.
        assertTrue(shadowOf(dialog).isCancelable());
        splash.showWaitingUnCancelable("正在登录");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("正在登录\n", texts(dialog.getWindow().getDecorView()));
        assertFalse(shadowOf(dialog).isCancelable());
        // The same dialog instance is checked after dismissal, so the one shown last is the one
        // closed.
        splash.dismissWaiting();
        assertFalse(dialog.isShowing());
    }

    private static int background(BaseActivity activity) {
        // Reads the resource id the window background was created from, so a test can compare it
        // with R.drawable values.
        return shadowOf(shadowOf(activity.getWindow()).getBackgroundDrawable()).getCreatedFromResId();
    }

    /**
     * Depth-first: a TextView yields its text plus a newline, a group yields its children's texts
     * in order, and any other view yields an empty string.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes views that are not groups skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    static String toast() {
        // trim drops the trailing newline that texts adds.
        return texts(ShadowToast.getLatestToast().getView()).trim();
    }

    /**
     * Polls up to 500 times, about five seconds. Each round sleeps in real time so background
     * threads can progress, then advances the paused main looper by 10 ms so their posted
     * callbacks run. If the condition never holds, it returns quietly and the caller's assertion
     * fails.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
