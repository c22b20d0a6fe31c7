/* Stand-in for xUtils 2's HttpUtils (not served here): sends the request off the main thread, answers on it. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         RequestCallBack<T> callBack) {
        // Starts a new thread per call and returns nothing, where xUtils 2's send returns an
        // HttpHandler.
        new Thread(() -> {
            String failure;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                connection.setDoOutput(true);
                // Null params throw here with no callback, while xUtils 2 accepts null params.
                connection.getOutputStream().write(params.getBody().getBytes(StandardCharsets.UTF_8));
                if (connection.getResponseCode() < 300) {
                    ResponseInfo<T> info = new ResponseInfo<T>((T) new String(
                            connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                    mainHandler.post(() -> callBack.onSuccess(info));
                    return;
                }
                failure = "HTTP " + connection.getResponseCode();
            } catch (IOException e) {
                failure = String.valueOf(e);
            }
            String message = failure;
            mainHandler.post(() -> callBack.onFailure(new HttpException(message), message));
        }).start();
    }
}
