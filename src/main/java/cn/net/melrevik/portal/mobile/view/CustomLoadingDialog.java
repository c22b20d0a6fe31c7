/*
 * A dialog with no title that shows a spinner beside the given message in one row.
 */
package cn.net.melrevik.portal.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 显示进度圈和提示文字的加载对话框
 */
public class CustomLoadingDialog extends Dialog {

    public CustomLoadingDialog(Context context, String message) {
        super(context);
        // This must come before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in raw pixels, not dp.
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(message);
        layout.addView(textView);
        setContentView(layout);
    }
}
