/*
 * Base activity that the app's screens extend. In onCreate it can switch the window to fullscreen,
 * creates the SQLite and HTTP helpers, and sets a window background from the saved skin id. It
 * also registers the activity with the activity manager and listens for "change_app_skin"
 * broadcasts, which apply a new skin while the screen is open. A single static toast is shared by
 * every activity and hides itself 3 s after the latest call. If the activity was recreated from
 * saved state, onResume restarts the app at SplashActivity and finishes this activity.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.melrevik.portal.mobile.dao.SqliteHelper;
import cn.net.melrevik.portal.mobile.dao.XUtilsHttp;
import cn.net.melrevik.portal.mobile.entity.Skin;
import cn.net.melrevik.portal.mobile.util.MHActivityManager;
import cn.net.melrevik.portal.mobile.util.SharedPreferencesUtil;
import cn.net.melrevik.portal.mobile.util.Util;
import cn.net.melrevik.portal.mobile.view.CustomLoadingDialog;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

public class BaseActivity extends FragmentActivity {

    /**
     * These four fields are static, so one toast view is reused across all activities; the toast
     * and its text view are created lazily by the first showToastMsg call.
     */
    private static Handler mHandler;
    private static Runnable runnable;
    private static Toast toast;
    private static TextView tv_message;

    /**
     * When false, onCreate removes the title bar and goes fullscreen; a subclass must set it to
     * true before calling super.onCreate to keep the title.
     */
    protected boolean isTitle = false;
    protected CustomLoadingDialog customLoadingDialog;
    protected SqliteHelper sqliteHelper;
    protected XUtilsHttp xUtilsHttp;
    protected MHActivityManager mActivityManger = MHActivityManager.getInstance();
    protected YLApplication application;
    /* 当前页面是否已销毁，如果销毁就进行恢复 */
    private boolean isExceptionOccurred = false;

    static {
        // Created in the static initializer, so the Handler binds to the looper of the thread that
        // first initializes this class.
        mHandler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // This only runs after showToastMsg has posted it, and by then the toast is
                // non-null.
                toast.cancel();
            }
        };
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This callback fires only when the activity is rebuilt from saved state, so the flag
        // marks a recreation for onResume to handle.
        isExceptionOccurred = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which subclasses call after
        // super.onCreate returns.
        if (!isTitle) {
            // 应用程序全屏显示
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        sqliteHelper = new SqliteHelper(this);
        xUtilsHttp = XUtilsHttp.getInstance(this);
        // This must follow the creation of sqliteHelper, because a non-zero skin id is looked up
        // in the database.
        setAppSkin(SharedPreferencesUtil.getAppSkin(this));
        mActivityManger.addActivity(this);
        application = (YLApplication) getApplication();
        registerBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doWithException();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void finish() {
        mActivityManger.removeActivity(this);
        super.finish();
    }

    /**
     * 如果当前页面销毁过，处理页面逻辑
     */
    private void doWithException() {
        if (isExceptionOccurred) {
            // Restarts the app at SplashActivity and finishes this screen; the flag is reset first
            // so the restart happens only once.
            Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            isExceptionOccurred = false;
            finish();
        }
    }

    /**
     * Each call removes the pending hide and posts a new one, so the toast stays up 3000 ms after
     * the latest message. The view is inflated with the application context because it lives in
     * static fields.
     */
    public void showToastMsg(String msg, int textColor) {
        mHandler.removeCallbacks(runnable);
        if (toast != null) {
            tv_message.setText(msg);
        } else {
            View toast_view = View.inflate(getApplicationContext(), R.layout.item_toast, null);
            tv_message = (TextView) toast_view.findViewById(R.id.toast_tv);
            toast = new Toast(getApplicationContext());
            tv_message.setText(msg);
            toast.setView(toast_view);
        }
        mHandler.postDelayed(runnable, 3000);
        tv_message.setTextColor(textColor);
        toast.show();
    }

    /**
     * Any earlier dialog is dismissed first, so only one is tracked; a null or empty message falls
     * back to the default loading text.
     */
    protected void showWaiting(String message) {
        dismissWaiting();
        customLoadingDialog = new CustomLoadingDialog(this, TextUtils.isEmpty
                (message) ? getResources().getString(R.string.loading_text_default) :
                message);
        customLoadingDialog.setCancelable(true);
        customLoadingDialog.show();

    }

    protected void showWaitingUnCancelable(String message) {
        dismissWaiting();
        customLoadingDialog = new CustomLoadingDialog(this, TextUtils.isEmpty
                (message) ? getResources().getString(R.string.loading_text_default) :
                message);
        customLoadingDialog.setCancelable(false);
        customLoadingDialog.show();
    }

    protected void dismissWaiting() {
        if (customLoadingDialog != null) {
            customLoadingDialog.dismiss();
            customLoadingDialog = null;
        }
    }

    /**
     * If the service lookup throws, info stays null; the result is true only when an active
     * network exists and reports available.
     */
    public boolean checkNetWork() {
        NetworkInfo info = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            info = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null && info.isAvailable();
    }

    /**
     * 设置当前APP的皮肤
     *
     * @param skinId 皮肤的ID
     */
    private void setAppSkin(int skinId) {
        // Skin id 0 means the default background. Otherwise the skin's file path is decoded,
        // sampled down to the device size, and set as the window background. Any exception on that
        // path, such as a missing row or an unreadable file, also falls back to the default.
        if (skinId == 0) {
            setAppSkinDefault();
        } else {
            try {
                Skin skin = sqliteHelper.getSkinById(skinId);
                Log.d("", skin.getDirection());
                Bitmap bitmap = Util.decodeSampledBitmapFromFile(skin.getDirection(),
                        Util.getDeviceWidth(this), Util.getDeviceHeight(this));
                getWindow().setBackgroundDrawable(new BitmapDrawable(null, bitmap));
            } catch (Exception e) {
                e.printStackTrace();
                setAppSkinDefault();
            }
        }
    }

    private void setAppSkinDefault() {
        int themeValue = SharedPreferencesUtil.getHomeStyle(this);
        int resId = R.drawable.bg_default_1;
        // Home style 0, 1 or 2 selects one of three default drawables; any other value keeps
        // bg_default_1 from the initializer.
        switch (themeValue) {
            case 0:
                resId = R.drawable.bg_default_1;
                break;
            case 1:
                resId = R.drawable.bg_default_2;
                break;
            case 2:
                resId = R.drawable.bg_default_3;
                break;
        }
        getWindow().setBackgroundDrawableResource(resId);
    }

    // 创建广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without "skin_id" yields 0, which applies the default background.
            setAppSkin(intent.getIntExtra("skin_id", 0));
        }
    };

    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("change_app_skin");
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

}
