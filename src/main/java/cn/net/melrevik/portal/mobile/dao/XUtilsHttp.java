/*
 * Sends form POSTs through one shared HttpUtils client to paths under a fixed base URL. The
 * context passed to getInstance is ignored.
 */
package cn.net.melrevik.portal.mobile.dao;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class XUtilsHttp {

    private static final String BASE_URL = "http://mobile.portal.example/";
    private static XUtilsHttp instance;
    private HttpUtils httpUtils = new HttpUtils();

    public static synchronized XUtilsHttp getInstance(Context context) {
        if (instance == null) {
            instance = new XUtilsHttp();
        }
        return instance;
    }

    public void post(String action, RequestParams params, RequestCallBack<String> callBack) {
        // The action is appended as is after the base URL's trailing slash, so "login" becomes the
        // base URL followed by login.
        httpUtils.send(HttpRequest.HttpMethod.POST, BASE_URL + action, params, callBack);
    }
}
