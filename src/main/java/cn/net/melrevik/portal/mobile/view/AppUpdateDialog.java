package cn.net.melrevik.portal.mobile.view;

/**
 * Declares only the callback for confirming an app update.
 */
public class AppUpdateDialog {

    public interface AppUpdateListener {
        void onUpdateEnsure();
    }
}
