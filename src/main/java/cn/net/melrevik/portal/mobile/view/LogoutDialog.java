/*
 * Shows a confirm and cancel alert. The registered listener is called only on confirm, and cancel
 * just closes the alert.
 */
package cn.net.melrevik.portal.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认注销的对话框
 */
public class LogoutDialog {

    private Context context;
    private LogoutListener listener;

    public interface LogoutListener {
        void onLogoutEnsure();
    }

    public LogoutDialog(Context context) {
        this.context = context;
    }

    public void setOnLogoutListener(LogoutListener listener) {
        this.listener = listener;
    }

    /**
     * setOnLogoutListener must be called before the confirm button is pressed, because the click
     * calls the listener directly.
     */
    public void showDialog(String title, String message) {
        // Each call builds and shows a new AlertDialog. The context must be able to host a dialog,
        // such as an activity.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLogoutEnsure();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
