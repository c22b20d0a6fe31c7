/*
 * Login screen. onCreate sets the layout, wires the listeners, pre-fills the saved account and
 * shows the saved user's avatar. Tapping the bottom bar checks the network, disables the bar,
 * validates both fields and posts username, password and device id to "login" through xUtilsHttp.
 * On success the parsed user is stored in the application, SQLite and preferences, a
 * "user_or_system_operation_response" broadcast is sent, and the screen finishes after 500 ms. On
 * empty input, a parse result of null or an HTTP failure, the bar is re-enabled and a toast is
 * shown. When the layout shrinks because the soft keyboard opens, a Handler message scrolls the
 * form.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.entity.User;
import cn.net.melrevik.portal.mobile.parser.UserInformationParser;
import cn.net.melrevik.portal.mobile.util.SharedPreferencesUtil;
import cn.net.melrevik.portal.mobile.util.Util;
import cn.net.melrevik.portal.mobile.widget.ResizeLayout;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ResizeLayout resizeLayout;
    private ScrollView sv_login;
    private TextView tv_login;
    private EditText et_account;
    private EditText et_password;
    private ImageView iv_avatar;
    private ProgressBar pb_loading;
    private RelativeLayout rl_bottom;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * The message code that asks mHandler to scroll the form.
     */
    private final int TYPE_RESIZE = 3;
    /**
     * On TYPE_RESIZE the ScrollView scrolls to a y offset equal to the device width in pixels; for
     * example, a 1080 px wide screen scrolls to y = 1080.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_RESIZE:
                    sv_login.scrollTo(0, Util.getDeviceWidth(LoginActivity.this));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        initDataSet();
    }

    private void findViews() {
        sv_login = (ScrollView) findViewById(R.id.sv_login);
        resizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // 软键盘弹出时滚动登录界面
                if (h < oldh) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = TYPE_RESIZE;
                    msg.sendToTarget();
                }
            }
        });
        sv_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event consumes it, so the ScrollView's own touch
                // handling never runs; only ACTION_UP is turned into a click.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        v.performClick();
                        break;
                }
                return true;
            }
        });
        rl_bottom.setOnClickListener(this);
        // The progress bar stays hidden until a login request starts.
        pb_loading.setVisibility(View.GONE);
    }

    private void initDataSet() {
        imageLoader = ImageLoader.getInstance();
        application.getCurrentUser();
        // Empty or failed avatar loads show the default user icon; loaded images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.iconfont_ff_user)
                .showImageOnFail(R.drawable.iconfont_ff_user)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
        et_account.setText(SharedPreferencesUtil.getUserAccount(this));
        // Only the account is pre-filled; the password field always starts empty.
        et_password.setText("");
        setUserAvatar();
    }

    private void setUserAvatar() {
        // The avatar address is built from the user id saved in preferences, so it changes after a
        // successful login stores a new id.
        String userId = SharedPreferencesUtil.getUserId(this);
        String avatar = "http://mobile.portal.example/u/userhead?userid=" + userId + "&type=0";
        imageLoader.displayImage(avatar, iv_avatar, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bottom:
                if (checkNetWork()) {
                    // The bar is disabled before the request to block repeat taps; every path in
                    // userLogin that does not finish the screen enables it again.
                    rl_bottom.setEnabled(false);
                    userLogin();
                } else {
                    showToastMsg(getResources().getString(R.string.please_check_network),
                            getResources().getColor(R.color.color_toast_text));
                }
                break;
        }
    }

    private void userLogin() {

        final String account = et_account.getText().toString();
        final String password = et_password.getText().toString();
        // Only exactly empty input is rejected; whitespace-only text passes and is sent.
        if (account.equals("")) {
            showToastMsg(getResources().getString(R.string.account_not_null),
                    getResources().getColor(R.color.color_toast_text));
            rl_bottom.setEnabled(true);
        } else if (password.equals("")) {
            showToastMsg(getResources().getString(R.string.password_not_null),
                    getResources().getColor(R.color.color_toast_text));
            rl_bottom.setEnabled(true);
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("username", account);
            params.addBodyParameter("password", password);
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService
                    (TELEPHONY_SERVICE);
            // The device id is sent as the "imei" body parameter with the credentials.
            String imei = telephonyManager.getDeviceId();
            params.addBodyParameter("imei", imei);
            pb_loading.setVisibility(View.VISIBLE);
            xUtilsHttp.post("login", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                    Log.d("LoginActivity", stringResponseInfo.result);
                    User user = UserInformationParser.parser(stringResponseInfo.result);
                    // The parser returning null is treated as rejected credentials rather than a
                    // network error.
                    if (user == null) {
                        rl_bottom.setEnabled(true);
                        pb_loading.setVisibility(View.GONE);
                        showToastMsg(getResources().getString(R.string.login_failure), getResources()
                                .getColor(R.color.color_toast_text));
                    } else {
                        user.setAccount(account);
                        user.setPassword(password);
                        application.setUser(user);
                        // The stored user is cleared before the new one is inserted, together with
                        // the typed account and password.
                        sqliteHelper.deleteUser();
                        sqliteHelper.insertUser(user);
                        SharedPreferencesUtil.setUserId(LoginActivity.this, user.getUserId());
                        SharedPreferencesUtil.setUserAccount(LoginActivity.this, account);
                        // Both the action and the extra key are
                        // "user_or_system_operation_response", and the value 1 lets any receiver
                        // of that action learn of the login.
                        Intent intent = new Intent("user_or_system_operation_response");
                        intent.putExtra("user_or_system_operation_response", 1);
                        sendBroadcast(intent);
                        setUserAvatar();
                        pb_loading.setVisibility(View.GONE);
                        // The bar stays disabled while the screen waits 500 ms and then finishes.
                        rl_bottom.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginActivity.this.finish();
                            }
                        }, 500);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.d("LoginActivity", s);
                    rl_bottom.setEnabled(true);
                    pb_loading.setVisibility(View.GONE);
                    showToastMsg(getResources().getString(R.string.please_check_network),
                            getResources().getColor(R.color.color_toast_text));
                }
            });
        }
    }
}
