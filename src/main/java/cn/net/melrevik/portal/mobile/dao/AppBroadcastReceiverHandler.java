/*
 * Keeps a receiver registered for the "user_or_system_operation_response" action from construction
 * until unregisterBroadcastReceiver is called on the same context.
 */
package cn.net.melrevik.portal.mobile.dao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * 注册用户登录、注销等操作的广播接收器
 */
public class AppBroadcastReceiverHandler {

    private Context context;
    private BroadcastReceiver receiver;

    public AppBroadcastReceiverHandler(Context context, BroadcastReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
        context.registerReceiver(receiver, new IntentFilter("user_or_system_operation_response"));
    }

    public void unregisterBroadcastReceiver() {
        // Call this at most once, before the context goes away. Unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }
}
