/*
 * Robolectric tests of signing in against the local portal server started from PortalServer on
 * port 80. They cover a successful login from the settings screen and the toasts for a blank
 * field, a wrong password, a stopped server and no network. They also check the cases where the
 * reply parser returns null. The server is started once for the class and stopped at the end, and
 * one test stops and restarts it partway through.
 */
package cn.net.melrevik.portal.mobile.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.parser.UserInformationParser;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reassigned when a test restarts the server, so stopPortal stops the current one.
     */
    private static HttpServer portal;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 80 is the default port for the app's http base URL.
        portal = PortalServer.start(80);
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop(0);
    }

    @Test
    public void loginFromSettingsShowsUserName() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With no user signed in, tapping the avatar opens the login screen instead of the logout
        // dialog.
        splash.findViewById(R.id.iv_user_avatar).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the login screen from the captured intent, so it starts with the extras the
        // settings screen sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login(login, "student", "123456");
        // Login runs in the background. The test waits until the screen finishes itself, which
        // happens only on success.
        AppTest.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("李雷", ((TextView) splash.findViewById(R.id.tv_username)).getText());

        YLApplication application = (YLApplication) splash.getApplication();
        // Clearing the cached user forces getCurrentUser to read the row that login stored in the
        // database.
        application.setUser(null);
        assertEquals("1001", application.getCurrentUser().getUserId());
        // A new login screen pre-fills the account saved by the successful login.
        login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("student", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void loginMistakesShowToastAndKeepScreen() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        View button = login.findViewById(R.id.rl_bottom);
        // A blank account or password is rejected with a toast before any request is sent.
        login(login, "", "123456");
        assertEquals(login.getString(R.string.account_not_null), AppTest.toast());
        login(login, "student", "");
        assertEquals(login.getString(R.string.password_not_null), AppTest.toast());
        login(login, "student", "wrong");
        // The button stays disabled while a request is in flight and is enabled again when the
        // reply arrives.
        assertFalse(button.isEnabled());
        AppTest.idleUntil(button::isEnabled);
        assertEquals(login.getString(R.string.login_failure), AppTest.toast());

        // With the server stopped, the request fails and the network message appears. The server
        // is started again so the later steps and stopPortal find it running.
        portal.stop(0);
        login(login, "student", "123456");
        AppTest.idleUntil(button::isEnabled);
        assertEquals(login.getString(R.string.please_check_network), AppTest.toast());
        portal = PortalServer.start(80);

        // With no active network, the check fails before field validation. The network toast
        // therefore appears even with an empty password, and the button stays enabled because no
        // request started.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        login(login, "x", "");
        assertEquals(login.getString(R.string.please_check_network), AppTest.toast());
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void parserRefusesRefusalsAndMalformedAnswers() {
        // Covers a refusal, a success code without fields, and a reply that is not JSON.
        assertNull(UserInformationParser.parser("{\"code\":0}"));
        assertNull(UserInformationParser.parser("{\"code\":1}"));
        assertNull(UserInformationParser.parser("<html>Bad Gateway</html>"));
    }

    /**
     * Fills both fields and taps the login button in one step.
     */
    private static void login(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.rl_bottom).performClick();
    }
}
