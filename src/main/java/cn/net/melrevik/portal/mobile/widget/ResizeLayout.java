/*
 * A FrameLayout that passes each size change, such as when the soft keyboard opens, to at most one
 * listener after the normal handling.
 */
package cn.net.melrevik.portal.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 尺寸变化（如软键盘弹出）时通知监听者的布局
 */
public class ResizeLayout extends FrameLayout {

    private OnResizeListener listener;

    public interface OnResizeListener {
        /**
         * Arguments come as new width and height, then old width and height.
         */
        void OnResize(int w, int h, int oldw, int oldh);
    }

    /**
     * This is the constructor used when the layout is inflated from XML.
     */
    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // When no listener is set, size changes are only handled by FrameLayout.
        if (listener != null) {
            listener.OnResize(w, h, oldw, oldh);
        }
    }
}
